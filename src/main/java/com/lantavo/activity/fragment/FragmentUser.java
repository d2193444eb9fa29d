/*
 * Drives the user-centre tab: it shows the signed-in member's name, avatar and counters, opens the
 * related screens on tap, and lets the member replace their avatar. onResume reads the cached
 * GuestInfo and, when logged in, posts a counts request whose callback fills the badges and may
 * broadcast a new unread total. MyMsgReceiver listens for that same broadcast and for a hide
 * action, and redraws the badges from the global MyApplication.NewMsgNum. The avatar flow runs
 * across three calls in order: chooseDialog starts the gallery or camera, onActivityResult sends
 * the picture to cropImage, and the crop result is passed to uploadHead.
 */
package com.lantavo.activity.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.LoginActivity;
import com.lantavo.activity.MainActivity;
import com.lantavo.activity.MessageListActivity;
import com.lantavo.activity.MyApplication;
import com.lantavo.activity.OfflineDownloadActivity;
import com.lantavo.activity.OrderListActivity;
import com.lantavo.activity.R;
import com.lantavo.activity.UserAccountActivity;
import com.lantavo.activity.UserCardBindActivity;
import com.lantavo.activity.UserCardUseActivity;
import com.lantavo.activity.UserCollectionActivity;
import com.lantavo.activity.UserHelpCenterActivity;
import com.lantavo.activity.UserHistoryActivity;
import com.lantavo.activity.UserInfoActivity;
import com.lantavo.activity.UserSettingActivity;
import com.lantavo.activity.engine.Update;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.MyCalender;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentUser extends BaseFragment{
	private TextView tv_userOrderUnpayNum;// 未付款订单数量
	private TextView tv_userOrderNotuseNum;// 未使用订单数量
	private TextView tv_userMsgNum;// 消息数量
	private TextView tv_cardNum;// 可用白金卡数量
	private TextView tv_history;// 历史记录数量
	private TextView tv_favour;// 收藏数量
	private TextView tv_name;
	private ImageView iv_head;
	private MyMsgReceiver msgReceiver;
	private ImageLoader imageLoader;
	private View root;
	/**
	 * The three request codes let onActivityResult tell which external activity returned; they
	 * must stay distinct from each other.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;// 从相册选择图片
	private static final int CAMERA_REQUEST_CODE = 1;// 拍照
	private static final int RESULT_REQUEST_CODE = 2;// 裁剪图片
	/**
	 * Holds the camera output path between chooseDialog and onActivityResult, then the cropped
	 * file path; it is saved in onSaveInstanceState so a recreated fragment can still find the
	 * photo.
	 */
	private String filePath;// 保存图片路径
	private final int REQUEST_LOGIN = 1;
	private String path = Params.sd_path_imageTmp;
	/**
	 * Set only in onResume when logged in; cropImage and onActivityResult read its user id, so
	 * they rely on that having run first.
	 */
	private GuestInfo guestInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		root=inflater.inflate(R.layout.fragment_user, null);
		// The saved path is taken only when the field is still null, so a value already set on
		// this instance is kept.
		if (savedInstanceState != null && filePath == null) {
			filePath = savedInstanceState.getString("filePath");
		}
		findViewById(R.id.layout_user_card, true);
		findViewById(R.id.layout_user_history, true);
		findViewById(R.id.layout_user_favour, true);
		findViewById(R.id.btn_order_all, true);
		findViewById(R.id.btn_order_unpaid, true);
		findViewById(R.id.btn_order_notused, true);
		findViewById(R.id.btn_user_bindcard, true);
		findViewById(R.id.btn_user_account, true);
		findViewById(R.id.btn_user_setting, true);
		findViewById(R.id.btn_user_help, true);
		findViewById(R.id.tv_user_favour, true);
		findViewById(R.id.btn_user_install, true);
		findViewById(R.id.btn_user_msg, true);
		findViewById(R.id.layout_user_msg, true);
		findViewById(R.id.btn_user_offline, true);
		tv_userMsgNum = (TextView) findViewById(R.id.tv_user_msgnum);
		tv_userOrderUnpayNum = (TextView) findViewById(R.id.tv_user_order_unpay_num);
		tv_userOrderNotuseNum = (TextView) findViewById(R.id.tv_user_order_notuse_num);
		tv_cardNum = (TextView) findViewById(R.id.tv_user_cardnum);
		tv_history = (TextView) findViewById(R.id.tv_user_history);
		tv_favour = (TextView) findViewById(R.id.tv_user_favour);
		tv_name = (TextView) findViewById(R.id.tv_user_name);
		iv_head = (ImageView) findViewById(R.id.iv_user_head,true);
		imageLoader = new ImageLoader(getActivity(),R.drawable.user_head_default);
		// Seeds the message badge from the global count, so it is correct before any network reply
		// arrives.
		if (MyApplication.NewMsgNum > 0) {
			tv_userMsgNum.setVisibility(View.VISIBLE);
			tv_userMsgNum.setText(MyApplication.NewMsgNum + "");
		}else {
			tv_userMsgNum.setVisibility(View.GONE);
		}
		msgReceiver = new MyMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lantavo.msg");
		filter.addAction("com.lantavo.activity.hide");
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment.
		getActivity().registerReceiver(msgReceiver, filter);
		
		/*********未读红点显示************/
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// After a 500 ms delay, and only while attached, shows the red dot once until the
				// "user_card" preference becomes true; isAdded guards against the fragment being
				// gone when the delayed task runs.
				if (isAdded() && !getActivity().getSharedPreferences("pointShow",
						getActivity().MODE_PRIVATE).getBoolean("user_card", false)){
					View v = findViewById(R.id.tv_user_cardnum);
					int[] location=new int[2];
					v.getLocationOnScreen(location);
					((MainActivity)getActivity()).showPointView(location[1] -Formula.getStatusHeight(getActivity()));
				}
			}
		},500);
		/*********未读红点显示************/
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (MyApplication.isLogin() && iv_head != null){
			guestInfo = MyApplication.getGuestInfo();
			// Shows the username, falling back to the Chinese name when the username is empty.
			tv_name.setText(!TextUtils.isEmpty(guestInfo.getUsername())?guestInfo.getUsername():guestInfo.getChineseName());
			// When the two names joined are empty, shows the member label plus the user id
			// instead, e.g. "" + "" gives the label followed by the id.
			if (TextUtils.isEmpty(guestInfo.getUsername() + guestInfo.getChineseName())){
				tv_name.setText(getString(R.string.member) + guestInfo.getUserId());
			}
			// The tag caches the last avatar URL so the image is reloaded only when the URL
			// changes; the logged-out branch resets it to "" so the next login loads again.
			if (iv_head.getTag()==null||!iv_head.getTag().toString().equals(guestInfo.getHead()))
			{
				 imageLoader.display(iv_head, guestInfo.getHead()); 
				 iv_head.setTag(guestInfo.getHead());
			}
			// Counts are fetched only for a logged-in user; the logged-out branch just zeroes the
			// three counters.
			getUserNum();
		}else{
			tv_name.setText(R.string.user_nologin);
			// The tag is reset here; this branch does not change the order badges.
			iv_head.setImageResource(R.drawable.user_head_default);
			iv_head.setTag("");
			tv_favour.setText("0");
			tv_history.setText("0");
			tv_cardNum.setText("0");
		}
	}
	
	@Override
	public void onDestroy() {
		if (msgReceiver != null){
			getActivity().unregisterReceiver(msgReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}
	
	/**
	 * Posts an empty parameter set and updates the counters from the reply; nothing is returned.
	 */
	private void getUserNum() {
		String url = "http://m.service.example/VirtualCard-v5/user/getUserNum";
		RequestParams params = new RequestParams();
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
		public void onSuccess(JSONObject jsonObject) {
				try {
					// All six fields are read before any view changes, so a missing field or a
					// JSONException leaves every badge as it was.
					String collectNum = jsonObject.getString("collectNum");
					String recordNum = jsonObject.getString("recordNum");
					String cardNum = jsonObject.getString("cardNum");
					String unreadMsgNum = jsonObject.getString("unreadMsgNum");
					String unPayNum=jsonObject.getString("unPayNum");
					String unPassNum=jsonObject.getString("unPassNum");
					tv_cardNum.setText(cardNum);
					tv_history.setText(recordNum);
					tv_favour.setText(collectNum);
					// A non-numeric count throws here and is caught below, after the three
					// counters above have already been set.
					if (MyApplication.NewMsgNum != Integer.valueOf(unreadMsgNum)){
						MyApplication.NewMsgNum = Integer.valueOf(unreadMsgNum);
						// The broadcast reaches this fragment's own receiver and any other
						// listener, which redraw from the updated global; it is sent only when the
						// total changed.
						Intent intent=new Intent();
						intent.setAction("com.lantavo.msg");
						getActivity().sendBroadcast(intent);
					}
					// The badge hides only on the exact string "0"; any other value is shown as
					// sent.
					if (unreadMsgNum.equals("0")) {
						tv_userMsgNum.setVisibility(View.GONE);
					} else {
						tv_userMsgNum.setVisibility(View.VISIBLE);
						tv_userMsgNum.setText(unreadMsgNum);
					}
					// Order badges are updated only if the user is still logged in when the reply
					// arrives.
					if(MyApplication.isLogin()){
						if (unPayNum.equals("0")){
							tv_userOrderUnpayNum.setVisibility(View.GONE);
						}else{
							tv_userOrderUnpayNum.setVisibility(View.VISIBLE);
							tv_userOrderUnpayNum.setText(unPayNum);
						}
						if (unPassNum.equals("0")){
							tv_userOrderNotuseNum.setVisibility(View.GONE);
						}else{
							tv_userOrderNotuseNum.setVisibility(View.VISIBLE);
							tv_userOrderNotuseNum.setText(unPassNum);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_user_install:
			intent=new Intent(getActivity(),UserInfoActivity.class);
			startActivity(intent);
			break;
		// 跳转到消息界面
		case R.id.btn_user_msg:
			intent = new Intent(getActivity(),	MessageListActivity.class);
			startActivity(intent);
			break;

		// A logged-out user is sent to login instead of the picker; return skips the break.
		case R.id.iv_user_head:// 头像信息
			if (!MyApplication.isLogin()) {
				intent = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intent);
				return;
			} 
			chooseDialog();
			break;

		case R.id.layout_user_card:// 跳转到白金卡使用界面
			intent = new Intent(getActivity(),	UserCardUseActivity.class);
			startActivity(intent);
			break;

		case R.id.layout_user_history:// 跳转到历史纪录列表
			intent = new Intent(getActivity(),UserHistoryActivity.class);
			startActivity(intent);
			break;

		case R.id.layout_user_favour:// 收藏列表
			intent = new Intent(getActivity(),	UserCollectionActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_order_all:// 所有的订单列表
			intent = new Intent(getActivity(),OrderListActivity.class);
			// The "type" extra selects the list: 0 for all orders, 1 for unpaid, 2 for unused.
			intent.putExtra("type", 0);
			startActivity(intent);
			break;

		case R.id.btn_order_unpaid:// 未付款的所有订单列表
			intent = new Intent(getActivity(),OrderListActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;

		case R.id.btn_order_notused:// 未使用订单列表
			intent = new Intent(getActivity(),	OrderListActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;

		case R.id.btn_user_bindcard:// 跳转到绑定白金卡界面
			intent = new Intent(getActivity(),UserCardBindActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_user_account:// 跳转到帐号安全中心
			intent = new Intent(getActivity(),UserAccountActivity.class);
			startActivity(intent);
			break;
		// 跳转到离线下载
		case R.id.btn_user_offline:
			intent = new Intent(getActivity(),OfflineDownloadActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_user_setting:// 跳转到设置中心
			intent = new Intent(getActivity(),UserSettingActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_user_help:// 跳转到帮助
			intent = new Intent(getActivity(),UserHelpCenterActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri;
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// A gallery pick is cropped to 100×100.
			if (resultCode == getActivity().RESULT_OK) {
				if (data != null) {
					uri = data.getData();
					cropImage(uri, 100, 100, RESULT_REQUEST_CODE);// 裁剪图片
				}
			}
			break;

		case CAMERA_REQUEST_CODE:
			if (resultCode == getActivity().RESULT_OK) {
				// chooseDialog created an empty file at filePath before the camera ran, so length
				// 0 means no photo was written and the crop is skipped.
				File file = new File(filePath);
				if (file.exists() && file.length() > 0l) {
					uri = Uri.fromFile(file);
					// A camera photo is cropped to 300×300.
					cropImage(uri, 300, 300, RESULT_REQUEST_CODE);// 裁剪图片
				}
			}
			break;

		case RESULT_REQUEST_CODE:
			// Rebuilds the same path cropImage gave as its output, based on the user id, and
			// uploads it; uploadHead does nothing if that file does not exist.
			filePath = path + guestInfo.getUserId().toString() + ".jpg";
			uploadHead(filePath);// 上传头像
			break;
		default:
				break;
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// The output name depends only on the user id, so each new crop overwrites that user's
		// previous one.
		File outFile = new File(path + guestInfo.getUserId().toString() + ".jpg");// 输出图片路径
		Intent intent = new Intent("com.android.camera.action.CROP");// 截取的动作
		intent.setDataAndType(uri, "image/*");
		// 开启裁剪
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后图片大小
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// 是否把数据返回
		intent.putExtra("return-data", true);
		// 图片格式
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// Both the returned data and a file output are requested; later steps read only the file
		// at outFile.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 上传头像
	 * 
	 * @param path
	 */
	private void uploadHead(String path) {
		String url = "http://m.service.example/VirtualCard-v4/user/uploadHeadImg";
		RequestParams params = new RequestParams();
		File file = new File(path);
		if (file.exists()) {
			Log.i("path", path);
			// The file is sent as the multipart field "imgFile".
			params.addBodyParameter("imgFile", file);
			MyHttpClient.post(url,true,params,new HttpCallBack() {
				
				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						// Shows the returned URL right away, then calls
						// Update.updateUserInfo(true).
						imageLoader.display(iv_head, jsonObject.getString("imgUrl"));
						Update.updateUserInfo(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 选择提示对话框
	 */
	private void chooseDialog() {
		// The item order sets the index checked below: 0 is the album, 1 is the camera.
		String[] item = {getString(R.string.dialog_album),
				getString(R.string.dialog_camera) };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.dialog_uploadhead));
		builder.setItems(item, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:// 从相册选取照片
					Intent getImage = new Intent(Intent.ACTION_PICK,	MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(getImage, IMAGE_REQUEST_CODE);
					break;

				case 1:// 拍照
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The photo name comes from MyCalender.getPhotoName, so each capture gets its
					// own file under the temp directory.
					String fileName = MyCalender.getPhotoName();// 获取照片文件名
					filePath = path + fileName + ".jpg";// 输出图片路径
					File file = new File(filePath);
					// The file is created beforehand; if creation fails the error is only printed
					// and the camera is still started.
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, CAMERA_REQUEST_CODE);
					break;

				default:
					break;
				}
			}

		});
		builder.create().show();
	}
	
	@Override
	public View getRootView() {
		return root;
	}
	
	/**
	 * Hides both order badges, as the hide broadcast does; the counts reappear only after the next
	 * getUserNum reply.
	 */
	public void HideView(){
		tv_userOrderUnpayNum.setVisibility(View.GONE);
		tv_userOrderNotuseNum.setVisibility(View.GONE);
	}
	
	/**
	 * Handles both registered actions: every broadcast redraws the message badge from the global
	 * count, and the hide action also clears the order badges.
	 */
	class MyMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MyApplication.NewMsgNum > 0) {
				tv_userMsgNum.setVisibility(View.VISIBLE);
				tv_userMsgNum.setText(MyApplication.NewMsgNum + "");
			}else {
				tv_userMsgNum.setVisibility(View.GONE);
			}
			if ("com.lantavo.activity.hide".equals(intent.getAction())){
				tv_userOrderUnpayNum.setVisibility(View.GONE);
				tv_userOrderNotuseNum.setVisibility(View.GONE);
			}
		}

	}
	
}
