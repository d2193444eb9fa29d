/*
 * Runs the first-run guide: four images in a ViewFlipper that the user pages through with
 * horizontal swipes. onTouchEvent feeds touches to a GestureDetector, and only onFling acts on
 * them, moving the flipper and currage together. isShow then shows the skip button on pages 0 to
 * 2, and the start button with animated figures on the last page. Both buttons end in toMain,
 * which records that the guide has run and opens MainActivity.
 */
package com.lantavo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.io.InputStream;
import com.lantavo.mvp.view.activity.MainActivity;

/**
 * Of the gesture callbacks, only onFling acts. The others return false or do nothing.
 */
public class GuideActivity extends BaseActivity implements GestureDetector.OnGestureListener{
	// 引导页图片
	private int[] imgID = {R.drawable.first_01, R.drawable.first_02,
			R.drawable.first_03, R.drawable.first_04 };
	private Button btn_start;
	private LinearLayout btn_leap;
	private ImageView image_man;
	private ImageView image_moon;
	private Context context;
	private Animation translate;
	private Animation scale;
	private Resources resources;
	private ViewFlipper flipper;
	/**
	 * Index of the page shown, from 0 to 3. It changes only when the flipper actually moves, so it
	 * stays in step with it.
	 */
	private int currage = 0;
	private GestureDetector detector;
	BitmapFactory.Options opt;
	private final int REQUEST_LOGIN = 1;
	ViewPager pager ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		context = this;
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_leap = (LinearLayout) findViewById(R.id.btn_leep);
		image_man = (ImageView) findViewById(R.id.image_man);
		image_moon = (ImageView) findViewById(R.id.image_moon);
		translate = AnimationUtils.loadAnimation(context, R.anim.shake);
		translate.setRepeatMode(Animation.REVERSE);
		scale = AnimationUtils.loadAnimation(context, R.anim.moon_animo);
		// This activity is the listener. The detector only gets events that onTouchEvent passes to
		// it.
		detector = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		resources = context.getResources();
		opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves the memory of
		// the full-screen images.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// One stretched ImageView per image, added in imgID order, which becomes the page order.
		for (int i = 0; i < imgID.length; i++) {
			ImageView imageView = new ImageView(this);
			Bitmap bitMap = readBitMap(imgID[i]);
			imageView.setImageBitmap(bitMap);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			flipper.addView(imageView,new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		}
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stops and hides the man, plays the moon animation, then opens the main screen
				// after 2000 ms so the animation can run.
				image_man.clearAnimation();
				image_man.setVisibility(View.INVISIBLE);
				image_moon.startAnimation(scale);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						toMain();
					}
				}, 2000);
			}
		});
		
		btn_leap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toMain();
			}
		});
		
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
						   float velocityX, float velocityY) {
		// A swipe counts only past 120 pixels. Moving from x=500 to x=300 gives 200, so the guide
		// goes forward; moving from 300 to 500 gives -200, so it goes back. Shorter moves change
		// nothing but still return true.
		if(e1.getX() - e2.getX() > 120){
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			// ViewFlipper's showNext wraps from the last child to the first. Comparing against the
			// last child stops that wrap and keeps currage at no more than 3; the check on child 0
			// does the same when going back.
			View view = flipper.getChildAt(imgID.length-1);
			View view1 = flipper.getCurrentView();
			if(view != view1){
				flipper.showNext();
				currage ++;
			}	
			isShow();
		}else if(e1.getX() - e2.getX() < -120){
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			if(flipper.getChildAt(0) != flipper.getCurrentView()){
				flipper.showPrevious();
				currage --;
			}
			isShow();
		}
		return true;
	}
	private void isShow(){
		// Page 3 is the last, since imgID has four images.
		if(currage == 3){
			btn_start.setVisibility(View.VISIBLE);
			image_man.setVisibility(View.VISIBLE);
			image_man.startAnimation(translate);
			image_moon.setVisibility(View.VISIBLE);
			btn_leap.setVisibility(View.GONE);
		}else{
			image_man.clearAnimation();
			image_moon.clearAnimation();
			btn_start.setVisibility(View.GONE);
			btn_leap.setVisibility(View.VISIBLE);
			image_man.setVisibility(View.GONE);
			image_moon.setVisibility(View.GONE);
		}
	}
	/**
	 * commit writes the firstrun flag before MainActivity starts. overridePendingTransition,
	 * called after startActivity, replaces the transition with fades, and finish takes the guide
	 * off the back stack.
	 */
	private void toMain(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		preferences.edit().putBoolean("firstrun", false).commit();
		Intent intent=new Intent(context, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent v) {
		// Every touch goes to the detector, and its result is returned as whether the touch was
		// handled.
		return detector.onTouchEvent(v);
	}
	/**
	 * Decodes a raw image resource with the shared RGB_565 options.
	 */
	private Bitmap readBitMap(int resId) {
		InputStream is = resources.openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

}
