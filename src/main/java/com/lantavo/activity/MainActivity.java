/*
 * Hosts a bottom bar fragment and swaps content fragments inside R.id.layout_content by hiding the
 * current one and showing or adding the next, so each content fragment keeps its state. Content
 * fragments are cached in fields and looked up by their class-name tag, so instances restored by
 * the system are reused. The getters also fill the listener fields that later callbacks depend on.
 * About 1.5 s after creation, periodic location updates start. Each "com.lantavo.location"
 * broadcast refreshes the network fragment and, when the located airport differs from the selected
 * one, prepares a dialog that can switch the selected airport.
 */
package com.lantavo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lantavo.activity.engine.Update;
import com.lantavo.activity.entity.Airport;
import com.lantavo.activity.fragment.FragmentBottom;
import com.lantavo.activity.fragment.FragmentIndex;
import com.lantavo.activity.fragment.FragmentNetwork;
import com.lantavo.activity.fragment.FragmentShare;
import com.lantavo.activity.fragment.FragmentUser;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.ui.PopWinowPoint;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页
 *
 */
public class MainActivity extends BaseActivity implements FragmentNetwork.OnNetWorkFragmentListener {

	private FragmentManager fm;
	/**
	 * mFragment is the content fragment currently shown; it stays null until the first
	 * switchFragment call.
	 */
	private Fragment fragmentIndex, fragmentNetwork, fragmentShare, fragmentUser, mFragment;
	private OnMainListener bottomListener;
	/**
	 * These are the same objects as the matching fragments, cast to OnMainListener; each stays
	 * null until its getter has run.
	 */
	private OnMainListener indexListener, networkListener, shareListener;

	private TextView tv_share, tv_index, tv_network, tv_user;

	private LocationClient mLocationClient;
	private DialogNormal locDialog;

	/**
	 * Battery-saving mode and the "gcj02" coordinate type are applied by InitLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private String tempcoor = "gcj02";

	// 标识
	private final int FLAG_LOCATION_INDEX = 0; // 定位刷新
	/**
	 * These flag values are passed to onMainAction; FLAG_BOTTOM goes to the bottom bar on every
	 * switch.
	 */
	private final int FLAG_NETWORK_INDEX = 1; // 切换至机场网络
	private final int FLAG_BOTTOM = 4; // 更改底部按钮选中状态

	private MyLocationBroadcast myLocationBroadcast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Update.getProvisionState(this, true);
		fm = getSupportFragmentManager();

		// After the system recreates the screen, the fragments it restored are used again.
		Fragment fragment_bottom = fm.findFragmentById(R.id.layout_bottom);
		if (fragment_bottom == null) {
			fragment_bottom = new FragmentBottom();
			fm.beginTransaction().add(R.id.layout_bottom, fragment_bottom).commit();
		}
		// The bottom fragment must implement OnMainListener or this cast throws
		// ClassCastException.
		this.bottomListener = (OnMainListener) fragment_bottom;

		// 首次初始化

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The delayed task can run after the user has left, so it checks isFinishing
				// before starting location; showPointView(0) shows a hint only if a matching
				// content fragment is already current by then.
				if (!isFinishing()) {
					InitLocation();
					showPointView(0);
				}

			}
		}, 1500);

		// 广播接收器
		myLocationBroadcast = new MyLocationBroadcast();
		// Registered here and unregistered in onDestroy, so each activity instance owns exactly
		// one registration.
		registerReceiver(myLocationBroadcast, new IntentFilter("com.lantavo.location"));

		Update.getVersion(false);
		//判断版本更新
		Update.getNoReadMsg();//查询未读消息
		//已登录则同步用户信息
		if(MyApplication.isLogin()){
			Update.updateUserInfo(false);
		}
	}

	/**
	 * 重写按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when the network fragment is shown with its search open; that
		// search is closed instead of leaving the screen.
		boolean isBack = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mFragment == fragmentNetwork) {
				if (((FragmentNetwork) fragmentNetwork).getSearchState()) {
					((FragmentNetwork) fragmentNetwork).CloseSearch();
					isBack = true;
				}
			}
		}
		return isBack || super.onKeyDown(keyCode, event);
	}

	public void switchFragment(Fragment to) {
		try {

			// When to is already current, no transaction or page event happens, but mFragment and
			// the bottom bar state are still set below.
			if (mFragment != to) {
				FragmentTransaction transaction = fm.beginTransaction();

				if (mFragment == null) {
					if (!to.isAdded()) {
						// The class name is used as the tag so the getters' findFragmentByTag can
						// find this instance after recreation.
						transaction.add(R.id.layout_content, to, to.getClass().getName()).commitAllowingStateLoss();
					} else {
						transaction.show(to).commitAllowingStateLoss();
					}
				} else {

					if (!to.isAdded()) { // 先判断是否被add过
						transaction.hide(mFragment).add(R.id.layout_content, to, to.getClass().getName()).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
					} else {
						transaction.hide(mFragment).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
						// FragmentShow is called only when an already-added network fragment is
						// shown again, not on its first add.
						if (to instanceof FragmentNetwork) {

							((FragmentNetwork) to).FragmentShow();
						}
					}

				}
				// Analytics page start for the new fragment comes before the page end of the one
				// being hidden.
				MobclickAgent.onPageStart(to.getClass().getName());
				if (mFragment != null) {
					MobclickAgent.onPageEnd(mFragment.getClass().getName());
				}
			}
			mFragment = to;
			bottomListener.onMainAction(FLAG_BOTTOM, to);
		} catch (Exception e) {
			// Any failure while switching restarts this screen as a fresh activity and finishes
			// the current one.
			e.printStackTrace();
			// 重新打开首页
			Intent i = new Intent(MainActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The client is null until InitLocation runs, so the first start happens there and later
		// starts happen here.
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mFragment != null) {
			MobclickAgent.onPageStart(mFragment.getClass().getName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mFragment != null) {
			MobclickAgent.onPageEnd(mFragment.getClass().getName());
		}
	}

	@Override
	protected void onStop() {
		// Stopping in onStop pauses updates while the screen is not visible.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myLocationBroadcast);
	}

	/**
	 * 定位
	 */
	private void InitLocation() {
		// The client is owned by the application object; the options built here replace its
		// previous settings.
		mLocationClient = ((MyApplication) getApplication()).mLocationClient;
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// 1000 × 60 × 10 = 600000 ms, so a location is requested every 10 minutes.
		int span = 1000 * 60 * 10;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(false);
		option.setIgnoreKillProcess(false);
		option.setEnableSimulateGps(false);
		option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
		option.setIsNeedLocationPoiList(true);// 可选，设置是否需要周边POI信息
		mLocationClient.setLocOption(option);

		mLocationClient.start();

	}

	/**
	 * 回调接口
	 */
	public interface OnMainListener {
		public void onMainAction(int flag, Object param);
	}

	// 初始化fragment实例
	public Fragment getFragmentIndex() {
		// Lookup order is the cached field, then the fragment registered under the class-name tag,
		// then a new instance; a new instance is not added until switchFragment is called.
		if (fragmentIndex == null) {
			fragmentIndex = fm.findFragmentByTag(FragmentIndex.class.getName());
			indexListener = (OnMainListener) fragmentIndex;
		}
		if (fragmentIndex == null) {
			fragmentIndex = new FragmentIndex();
			// The listener is set only when the fragment is first created or found restored, so
			// indexListener stays null until this getter has run.
			indexListener = (OnMainListener) fragmentIndex;
		}
		return fragmentIndex;
	}

	/**
	 * Same lookup as getFragmentIndex; this also sets networkListener, which the location receiver
	 * checks for null.
	 */
	public Fragment getFragmentNetwork() {
		if (fragmentNetwork == null) {
			fragmentNetwork = fm.findFragmentByTag(FragmentNetwork.class.getName());
			networkListener = (OnMainListener) fragmentNetwork;
		}
		if (fragmentNetwork == null) {
			fragmentNetwork = new FragmentNetwork();
			networkListener = (OnMainListener) fragmentNetwork;
		}
		return fragmentNetwork;
	}

	/**
	 * Same lookup as getFragmentIndex; this also sets shareListener.
	 */
	public Fragment getFragmentShare() {
		if (fragmentShare == null) {
			fragmentShare = fm.findFragmentByTag(FragmentShare.class.getName());
			shareListener = (OnMainListener) fragmentShare;
		}
		if (fragmentShare == null) {
			fragmentShare = new FragmentShare();
			shareListener = (OnMainListener) fragmentShare;
		}
		return fragmentShare;
	}

	/**
	 * Same lookup as the other getters, but no listener field is set for the user fragment.
	 */
	public Fragment getFragmentUser() {
		if (fragmentUser == null) {
			fragmentUser = fm.findFragmentByTag(FragmentUser.class.getName());
		}
		if (fragmentUser == null) {
			fragmentUser = new FragmentUser();
		}
		return fragmentUser;
	}

	/**
	 * 接受FragmentNetwork 的回调
	 */
	@Override
	public void onFragmentAction(int flag, Object object) {
		// Flag 1 from the network fragment switches to the index fragment and forwards the object
		// with FLAG_NETWORK_INDEX; getFragmentIndex runs first, so indexListener is set.
		switch (flag) {
		case 1:
			switchFragment(getFragmentIndex());
			indexListener.onMainAction(FLAG_NETWORK_INDEX, object);
			break;
		default:
			break;
		}
	}

	public void showPointView(int top) {
		// Each first-run hint keeps a boolean in "pointShow"; it is written true before the hint
		// is shown, so it appears at most once.
		SharedPreferences share = getSharedPreferences("pointShow", MODE_PRIVATE);
		PopWinowPoint pw;
		if (mFragment instanceof FragmentIndex) {
			if (!share.getBoolean("index", false)) {
				SharedPreferences.Editor editor = share.edit();
				editor.putBoolean("index", true);
				editor.commit();
				pw = new PopWinowPoint(MainActivity.this, R.layout.pw_point_index);
				pw.show(findViewById(R.id.layout_main));
			}

		}
		if (mFragment instanceof FragmentUser) {
			if (!share.getBoolean("user_card", false)) {
				SharedPreferences.Editor editor = share.edit();
				editor.putBoolean("user_card", true);
				editor.commit();
				// top is passed to PopWinowPoint together with three zeros; only this user card
				// hint uses it.
				pw = new PopWinowPoint(MainActivity.this, R.layout.pw_point_user_card, 0, top, 0, 0);
				pw.show(findViewById(R.id.layout_main));
			}

		}
	}

	/**
	 * Runs on the main thread for each location broadcast.
	 */
	class MyLocationBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// networkListener is null until getFragmentNetwork has run, so the network refresh is
			// skipped before that.
			if (networkListener != null) {
				networkListener.onMainAction(FLAG_LOCATION_INDEX, null);
			}
			// Airports are compared by id with equals, so the located airport's id must not be
			// null.
			if (!MyApplication.getLocAirport().getAirportId().equals(MyApplication.getAirport().getAirportId())) {
				// While a dialog object exists no new one is built; it is cleared back to null
				// after OK.
				if(locDialog ==null){
					locDialog = new DialogNormal(MainActivity.this);
					locDialog.getTitle().setText(R.string.dialog_tip_title);
					locDialog.getContent().setText(
							String.format(getString(R.string.dialog_location), MyApplication.getLocAirport()
									.getAirportName()));
					locDialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 切换机场
							Airport airport = MyApplication.getAirport();
							// The located airport's name, id and code are copied into the current
							// airport object, which is then stored back; the index fragment then
							// gets flag 0, with indexListener needing to be set by then.
							Airport airportLoc = MyApplication.getLocAirport();
							airport.setAirportName(airportLoc.getAirportName());
							airport.setAirportId(airportLoc.getAirportId());
							airport.setAirportCode(airportLoc.getAirportCode());
							MyApplication.setAirport(airport);
							indexListener.onMainAction(0, null);
							locDialog.dismiss();
							locDialog = null;
						}
					});
				}
			}
		}

	}

}
