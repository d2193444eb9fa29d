/*
 * Builds a post from typed text, an optional place with a one-to-five star score, and pictures,
 * then uploads it on a background thread. Picture state lives in the static lists ShareAddBimp.drr
 * (file paths) and ShareAddBimp.bmp (scaled bitmaps) plus the counter ShareAddBimp.max, which
 * counts the paths already turned into bitmaps. The grid adapter reads these, and its update
 * thread fills bmp from drr until max catches up. Photos come from the camera through photo() and
 * onActivityResult, or from an album screen; the place comes back from ShareChooseAirport under
 * request code 2. Worker threads report to the main thread through handler messages 1 (refresh
 * grid) and 2 (upload finished).
 */
package com.lantavo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavo.activity.engine.ShareAddBimp;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.ui.MyProgressDialog;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.activity.utils.ShareBitmapUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * description:发布分享
 */
public class ShareAddActivity extends BaseActivity {

	/**
	 * Request code for the camera; it must differ from the 2 used when picking a place.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private ImageView imageView;
	private Button commitbtn;
	private GuestInfo guestInfo;
	/**
	 * The place fields come from the launch extras or the place picker; while code is empty, no
	 * place fields or score are sent.
	 */
	private String code = "";
	private String codeType = "";
	private String content = "";
	private String name = "";
	private TextView tv_airport;
	private EditText et_content;
	private LinearLayout layout_stars;
	/**
	 * Starts at 5 and is set by touching the star row to the number of stars filled.
	 */
	private int score = 5;
	private GridView imggridview;
	private GridviewAdapter gridviewAdapter;
	private MyProgressDialog myProgressDialog;
	private CheckBox cb_recommend;
	/**
	 * Written by the upload thread, then read on the main thread when message 2 arrives.
	 */
	private String note = "";
	private String state = "";
	/**
	 * Sent as "recommend"; it starts at 1 and changes only when the checkbox reports a change.
	 */
	private int cb_isChecked =1;

	/**
	 * Message 1 redraws the grid. Message 2 closes the progress dialog and shows the note, and
	 * only when state is "11" does it return RESULT_OK and leave the screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				gridviewAdapter.notifyDataSetChanged();
				break;

			case 2:
				myProgressDialog.dismissDialog();
				MyToast.makeText(note);
				if (state.equals("11")) {
					ShareAddActivity.this.setResult(RESULT_OK);
					onBackPressed();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera file path so onActivityResult can still load the photo if
		// the activity was recreated while the camera was open.
		if (savedInstanceState != null) {
			path = savedInstanceState.getString("path", "");
		}
		setContentView(R.layout.activity_share_addshare);
		if (!MyApplication.isLogin()) {
			LoginFailed.login();
			finish();
		} else {
			// The two-argument findViewById is used for exactly the two views whose ids onClick
			// handles.
			tv_airport = (TextView) findViewById(R.id.tv_addshare_location, true);
			cb_recommend = (CheckBox) findViewById(R.id.cb_recommend);
			cb_recommend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						cb_isChecked = 1;
					}else {
						cb_isChecked = 0;
					}
				}
			});
			Bundle bundle = getIntent().getExtras();
			// When the caller passes a place, the location text is filled in at once, and onResume
			// then shows the star row.
			if (bundle != null && bundle.containsKey("name")) {
				name = bundle.getString("name");
				codeType = bundle.getString("codeType");
				code = bundle.getString("code");
				tv_airport.setText(name);
			}
			findViewById(R.id.btn_addshare, true);
			layout_stars = (LinearLayout) findViewById(R.id.layout_stars);
			et_content = (EditText) findViewById(R.id.et_share_content);
			et_content.requestFocus();
			// The keyboard request waits 200 ms rather than running during onCreate, while the
			// window is still being set up.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et_content, 0);
				}
			}, 200);
			// The finger's screen x is event.getX() plus the row's screen x. Every star whose left
			// edge is at or left of it is filled, and score becomes the last filled index plus
			// one. Example: a touch over the third star fills stars 0 to 2 and gives score 3. A
			// touch left of the first star fills none and leaves score as it was. Returning true
			// takes the whole gesture, so dragging keeps updating.
			layout_stars.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int[] Location = new int[2];
					layout_stars.getLocationOnScreen(Location);
					for (int i = 0; i < 5; i++) {
						int[] loc = new int[2];
						ImageView iv = (ImageView) layout_stars.getChildAt(i);
						iv.getLocationOnScreen(loc);
						if ((event.getX() + Location[0]) >= loc[0]) {
							iv.setImageResource(R.drawable.share_big_star1);
							score = i + 1;
						} else {
							iv.setImageResource(R.drawable.share_big_star2);
						}
					}
					return true;
				}
			});

			imggridview = (GridView) findViewById(R.id.gridview_share_addshare);
			imggridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			imggridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position bmp.size() is the extra "add" cell after the pictures; only that
					// cell opens the picker, after hiding the keyboard so the popup is not
					// covered.
					if (position == ShareAddBimp.bmp.size()) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(et_content.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
						new PopupWindows(ShareAddActivity.this, parent);
					}
				}
			});

			// Running update before attaching the adapter loads any paths already in drr that have
			// no bitmap yet.
			gridviewAdapter = new GridviewAdapter();
			gridviewAdapter.update();
			imggridview.setAdapter(gridviewAdapter);
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		// The text is read and trimmed on every click, so text made only of spaces counts as
		// empty.
		content = et_content.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_addshare:
			// guestInfo is fetched here because the upload thread reads it.
			guestInfo = MyApplication.getGuestInfo();
			if (content.length() != 0) {
				uploadShare();
			} else {
				MyToast.makeText(R.string.toast_addshare_erro);
			}
			break;
		case R.id.tv_addshare_location:
			Intent intent = new Intent(this, ShareChooseAirport.class);
			intent.putExtra("isShare", true);
			// Request code 2 matches the place branch in onActivityResult.
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The star row's parent is shown only once a place name is set, since score is sent only
		// with a place.
		if (!TextUtils.isEmpty(name)) {
			((View)layout_stars.getParent()).setVisibility(View.VISIBLE);
		}else {
			((View)layout_stars.getParent()).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		// Picks up any paths added to ShareAddBimp.drr while another screen was in front, such as
		// the album screen.
		gridviewAdapter.update();
		gridviewAdapter.notifyDataSetChanged();
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清空图片缓存
		ShareAddBimp.drr.clear();
		ShareAddBimp.bmp.clear();
		ShareAddBimp.max = 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is taken in only while fewer than 9 pictures are held.
			if (ShareAddBimp.drr.size() < 9 && resultCode == RESULT_OK) {
				try {
					// The photo is scaled and a copy is saved under its base name, e.g.
					// ".../12345.JPEG" gives "12345". The bitmap, path and max then advance
					// together so the update thread does not load it again.
					Bitmap bm = ShareAddBimp.revitionImageSize(path);
					String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
					ShareBitmapUtil.saveBitmap(bm, "" + newStr);
					ShareAddBimp.bmp.add(bm);
					ShareAddBimp.drr.add(path);
					ShareAddBimp.max += 1;
					gridviewAdapter.update();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				code = data.getExtras().getString("code");
				codeType = data.getExtras().getString("codeType");
				name = data.getExtras().getString("name");
				tv_airport.setText(name);
			}
			break;
		}
	}

	/**
	 * Shows a progress dialog, then posts the form fields and picture files from a new thread; the
	 * result reaches the main thread as message 2.
	 */
	private void uploadShare() {
		myProgressDialog = new MyProgressDialog(ShareAddActivity.this, null);
		myProgressDialog.showDialog();
		new Thread() {
			final String url = "https://m.travelapp.example/VirtualCard-v5/share/save";
			HashMap<String, String> StrMap = new HashMap<String, String>();
			ArrayList<File> files = new ArrayList<File>();

			public void run() {
				StrMap.put("sid", Url.LANG);
				StrMap.put("userId", guestInfo.getUserId());
				StrMap.put("sessionId", guestInfo.getSessionId());
				StrMap.put("contextStr", content);
				StrMap.put("recommend", cb_isChecked+"");
				// Place code, type and score are sent together, and only when a place is chosen.
				if (!TextUtils.isEmpty(code)) {
					StrMap.put("code", code);
					StrMap.put("codeType", codeType);
					StrMap.put("score", score+"");
				}
				// Each picture is sent as the copy in the temp folder named after its base name,
				// e.g. ".../photo.jpg" becomes sd_path_imageTmp + "photo.JPEG".
				for (int i = 0; i < ShareAddBimp.drr.size(); i++) {
					String path = ShareAddBimp.drr.get(i);
					String tmppath = Params.sd_path_imageTmp
							+ path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")) + ".JPEG";
					files.add(new File(tmppath));
				}
				JSONObject jsonObject = MyHttpClient.postFiles(url, StrMap, "image", files);
				if (jsonObject != null) {
					try {
						// A reply without "state" counts as "11", so the screen closes; a reply
						// without "note" shows an empty toast.
						note = jsonObject.has("note") ? jsonObject.getString("note") : "";
						state = jsonObject.has("state") ? jsonObject.getString("state") : "11";
						handler.sendEmptyMessage(2);
					} catch (JSONException e) {
						e.printStackTrace();
						// On a parse failure, the handler still runs, but with the note and state
						// left from earlier.
						handler.sendEmptyMessage(2);
					}
				} else {
					// No reply clears state, so the handler shows the network error and keeps the
					// screen open.
					state = "";
					note = getString(R.string.neterror);
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}

	/**
	 * Output file of the most recent photo() call; it is read back when the camera returns.
	 */
	private String path = "";

	/**
	 * Makes the temp folder if needed, names the file after the current time in milliseconds,
	 * creates it empty, and gives its Uri to the camera as EXTRA_OUTPUT so the picture is written
	 * there; the result arrives under TAKE_PICTURE.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filePathCamera = Params.sd_path_imageTmp;
		File tmpshare = new File(filePathCamera);
		if (!tmpshare.exists()) {
			tmpshare.mkdir();
		}
		File file = new File(filePathCamera, String.valueOf(System.currentTimeMillis()) + ".JPEG");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	class GridviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Below nine pictures there is one more cell for the add tile; from nine on, the count
			// is 9 with no add tile. Example: 3 pictures give 4 cells, and 9 give 9.
			return ShareAddBimp.bmp.size() < 9 ? ShareAddBimp.bmp.size() + 1 : 9;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh view, so no state carries over between cells.
			View view = View.inflate(ShareAddActivity.this, R.layout.item_share_addshare_gridview, null);
			ImageView imageview = (ImageView) view.findViewById(R.id.share_imageview_pic);
			ImageView iv_delete = (ImageView) view.findViewById(R.id.share_imageview_delete);
			if (position == ShareAddBimp.bmp.size()) {
				imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.transparent));
				iv_delete.setImageBitmap(null);
				iv_delete.setVisibility(View.GONE);
				if (position == 9) {
					view.setVisibility(View.GONE);
				}
			} else {
				imageview.setImageBitmap(ShareAddBimp.bmp.get(position));
				iv_delete.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.share_pic_del));
			}
			// The tag carries the cell's position. Delete removes that index from both drr and bmp
			// and lowers max, keeping all three in step; e.g. deleting position 1 of 3 leaves 2
			// pictures and max 2.
			iv_delete.setTag(position);
			iv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareAddBimp.drr.remove(Integer.parseInt(v.getTag().toString()));
					ShareAddBimp.bmp.remove(Integer.parseInt(v.getTag().toString()));
					ShareAddBimp.max -= 1;
					gridviewAdapter.notifyDataSetChanged();
				}
			});
			return view;
		}

		/**
		 * Loops on a new thread while max is below drr.size(): it loads drr[max], appends its
		 * bitmap, saves the copy, raises max and asks for a redraw. A final redraw is sent once
		 * max equals the list size.
		 */
		public void update() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						if (ShareAddBimp.max == ShareAddBimp.drr.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							try {
								String path = ShareAddBimp.drr.get(ShareAddBimp.max);
								System.out.println(path);
								Bitmap bm = ShareAddBimp.revitionImageSize(path);
								ShareAddBimp.bmp.add(bm);
								String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
								ShareBitmapUtil.saveBitmap(bm, "" + newStr);
								ShareAddBimp.max += 1;
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} catch (IOException e) {
								e.printStackTrace();
								// bmp is larger than max only when the bitmap was added before
								// saving failed. Removing the failed path without raising max lets
								// the next path move into the same index for the next loop.
								if (ShareAddBimp.bmp.size() > ShareAddBimp.max) {
									ShareAddBimp.bmp.remove(ShareAddBimp.max);
								}
								ShareAddBimp.drr.remove(ShareAddBimp.max);
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Bottom popup offering camera, album or cancel; constructing it shows it straight away.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_share_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setContentView(view);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			setBackgroundDrawable(dw);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			setOutsideTouchable(true);
			setFocusable(true);
			// Focus and outside-touch were set after showAtLocation, so update() applies them to
			// the popup already on screen.
			update();
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The album screen is started without a result; its picks reach this screen
					// through ShareAddBimp and onRestart.
					Intent intent = new Intent(ShareAddActivity.this, ShareAddAlbumActivity.class);
					startActivity(intent);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
