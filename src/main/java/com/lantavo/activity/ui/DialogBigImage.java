/*
 * Full-screen dialog that pages through image entries, starting at a given index; each map's
 * "bigPic" value is the image address. onCreate builds one page per entry, a loading text under an
 * empty ImageView, and passes the pages to MyPagerAdapter. It asks the ImageLoader to fill a
 * page's image each time that page becomes current, and the index label tracks it as "n/total".
 * The download button saves the current image from the loader's cache under
 * Params.sd_path_pic_download and broadcasts a media scan. Tapping the pager or the close button
 * dismisses the dialog.
 */
package com.lantavo.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.ImageTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DialogBigImage extends Dialog {
	private Context context;
	/**
	 * Page i matches urlList entry i. Child 0 is the loading text and child 1 the ImageView, an
	 * order the getChildAt(1) calls depend on.
	 */
	private ArrayList<View> childView;
	private ArrayList<HashMap<String, String>> urlList;
	private ImageLoader imageLoader;
	/**
	 * Zero-based and must be a valid index into urlList; position 2 of 5 entries is labelled
	 * "3/5".
	 */
	private int position;
	private ViewPager viewPager;
	private TextView tv_index;
	private ImageButton btn_dwonload;

	public DialogBigImage(Context context, ArrayList<HashMap<String, String>> urlList, ImageLoader imageLoader, int position) {
		super(context, R.style.MyDialog);
		setCanceledOnTouchOutside(false);
		this.context = context;
		this.urlList = urlList;
		this.position = position;
		this.imageLoader = imageLoader;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_bigimage);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewPager = (ViewPager) findViewById(R.id.viewpager_bigimage);
		ImageButton btn_close = (ImageButton) findViewById(R.id.btn_bigimage_colse);
		tv_index = (TextView) findViewById(R.id.tv_bigimage_index);
		btn_dwonload = (ImageButton) findViewById(R.id.btn_download);
		tv_index.setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(urlList.size()).toString());
		childView = new ArrayList<View>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		for (int i = 0; i < urlList.size(); i++) {
			FrameLayout layout = new FrameLayout(context);
			TextView textView = new TextView(context);
			textView.setText(R.string.dialog_loading);
			textView.setTextColor(Color.rgb(255, 255, 255));
			textView.setTextSize(15.0f);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER);
			ImageView bigView = new ImageView(context);
			bigView.setScaleType(ImageView.ScaleType.FIT_CENTER);// FIT_CENTER:保持比例居中显示
			bigView.setLayoutParams(lp);
			// The ImageView is added last, so it draws over the loading text, which stays visible
			// until an image covers it.
			layout.addView(textView, 0);
			layout.addView(bigView, 1);
			layout.setLayoutParams(lp);
			childView.add(i, layout);
		}
		viewPager.setAdapter(new MyPagerAdapter(childView));
		// The page listener is attached only after this call, so the first page is loaded by the
		// explicit display call below rather than by onPageSelected.
		viewPager.setCurrentItem(position);
		imageLoader.display((ImageView) ((FrameLayout) childView.get(position)).getChildAt(1), urlList.get(position).get("bigPic"));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Runs on every selection, including pages shown before.
				imageLoader.display((ImageView) ((FrameLayout) childView.get(position)).getChildAt(1), urlList.get(position).get(
						"bigPic"));
				tv_index.setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(urlList.size()).toString());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		viewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		btn_dwonload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					// Takes the bitmap for the current page from the loader's cache. Any exception
					// in this handler ends the click with no message.
					Bitmap bm = imageLoader.getCache(urlList.get(viewPager.getCurrentItem()).get("bigPic"));
					// hh is the 12-hour field with no AM/PM marker, so 21:15:00 formats as
					// 09-15-00.
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss");
					// Final so the scan thread can rebuild the same name with ".jpg" appended.
					final String date = sDateFormat.format(new Date());
					if (ImageTools.savePhotoToSDCard(bm, Params.sd_path_pic_download, "lantavo_" + date)) {
						MyToast.makeText(R.string.save_download);
						// The scan broadcast is sent from a new background thread.
						new Thread(new Runnable() {

							@Override
							public void run() {
								scanFileAsync(Params.sd_path_pic_download + "lantavo_" + date + ".jpg");
							}
						}).start();
					} else {
						MyToast.makeText("保存图片失败");
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * If the file does not exist, the broadcast is sent with no data URI.
	 */
	private void scanFileAsync(String filePath) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(filePath);
		if (file.exists()) {
			scanIntent.setData(Uri.fromFile(file));
		}
		context.sendBroadcast(scanIntent);
	}

	private void scanDirAsync(String dir) {
		Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_DIR");
		scanIntent.setData(Uri.fromFile(new File(dir)));
		context.sendBroadcast(scanIntent);
	}
}
