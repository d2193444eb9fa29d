package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.ImageBean;
import com.mabeijianxi.smallvideorecord2.MediaPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ViewListPagerAdapter;
import app.helper.FileUtils;

import app.image.ImageLoader2;

import app.data.AlbumStorage;

public class BigImageDialog extends Dialog {

	private ViewPager viewPager;
	private ArrayList<View> pageViews;
	private Context context;
	private List<ImageBean> images;
	private int position;
	private String url;
	/**
	 * Set once by the constructors; onCreate uses it to show or hide the download button.
	 */
	private boolean showDownload = false;
	private TextView indexText;
	private ImageButton downloadButton;

	/**
	 * Shared by the close button and every page image, so tapping an image closes the dialog.
	 */
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	public BigImageDialog(Context context, List<ImageBean> images, int position) {
		super(context, R.style.MyDialog);
		// Only the list constructors turn off cancel on outside touch; the single-URL ones keep
		// the Dialog default.
		setCanceledOnTouchOutside(false);
		this.context = context;
		this.images = images;
		this.position = position;
		this.showDownload = false;
	}

	public BigImageDialog(Context context, List<ImageBean> images, int position, boolean showDownload) {
		super(context, R.style.MyDialog);
		setCanceledOnTouchOutside(false);
		this.context = context;
		this.images = images;
		this.position = position;
		this.showDownload = showDownload;
	}

	public BigImageDialog(Context context, String url) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.showDownload = false;
		setSingleImage(url);
	}

	public BigImageDialog(Context context, String url, boolean showDownload) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.showDownload = showDownload;
		setSingleImage(url);
	}

	private void setSingleImage(String url) {
		if (url != null && !url.contains("file://") && !url.startsWith("http")) {
			url = "file://" + url;
		}
		this.url = url;

		this.position = 0;
		this.images = new ArrayList<ImageBean>();
		ImageBean image = new ImageBean();
		image.setUrl(this.url);
		images.add(image);
	}

	/**
	 * Runs on a new thread because future.get() blocks until Glide has the file. The copy goes to
	 * AlbumStorage.albumDir, named by the current milliseconds plus ".jpg". A toast is posted only
	 * when context is an Activity that is not finishing. Any exception ends the thread with no
	 * message.
	 */
	public void saveImage(final String url) {

		new Thread() {
			public void run() {
				AlbumStorage.createAlbumDir();

				try {
					// SIZE_ORIGINAL in both dimensions makes Glide fetch the full-size file into
					// its cache rather than a scaled bitmap.
					FutureTarget<File> future = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL,
							Target.SIZE_ORIGINAL);
					File cacheFile = future.get();
					File outputSaveFile = new File(AlbumStorage.albumDir, System.currentTimeMillis() + ".jpg");
					FileUtils.copyFile(cacheFile, outputSaveFile.getPath());

					if (context instanceof Activity) {
						if (!((Activity) context).isFinishing()) {
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The saved file's existence picks the success string resource
									// or the inline failure text.
									if (outputSaveFile != null && outputSaveFile.exists()) {
                                        Toast.makeText(context, R.string.save_download,
												Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(context, "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_LONG).show();
									};
								}
							});

						}
					}
				} catch (Exception ignored) {
				}
			};
		}.start();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_bigimage);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		viewPager = (ViewPager) findViewById(R.id.viewpager_bigimage);
		ImageButton btnClose = (ImageButton) findViewById(R.id.btn_bigimage_colse);
		indexText = (TextView) findViewById(R.id.tv_bigimage_index);
		downloadButton = (ImageButton) findViewById(R.id.btn_download);

		btnClose.setOnClickListener(closeListener);
        // The close button is hidden, so the dialog closes through taps on an image or the pager.
        btnClose.setVisibility(View.GONE);
		// The counter is 1-based: starting at position 2 of 5 images shows "3/5"; it is hidden
		// when there is only one image.
		indexText.setText((position + 1) + "/" + images.size());
		if (images == null || images.size() == 1) {
			indexText.setVisibility(View.GONE);
		} else {
			indexText.setVisibility(View.VISIBLE);
		}

		if (showDownload == true) {
			downloadButton.setVisibility(View.VISIBLE);
		} else {
			downloadButton.setVisibility(View.GONE);
		}

		pageViews = new ArrayList<View>();
		for (int i = 0; i < images.size(); i++) {
			// Pages are inflated without images and added at index i, so pageViews and images keep
			// matching indexes.
			FrameLayout pageView = (FrameLayout) View.inflate(context, R.layout.viewpager_bigimage, null);
			ImageView iv = (ImageView) pageView.findViewById(R.id.iv_big);
			pageViews.add(i, pageView);
			iv.setOnClickListener(closeListener);
		}

		ViewListPagerAdapter adapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.setOffscreenPageLimit(3);
		// The page-change listener is added after setCurrentItem, so the starting page never
		// reaches onPageSelected and is loaded here.
		ImageLoader2.load(pageViews.get(position).findViewById(R.id.iv_big), images.get(position).getUrl()).placeholder(com.lantavo.activity.R.color.transparent).build().start();

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Loads the image each time a page is selected, including pages seen before, and
				// updates the counter with the same 1-based rule.
				ImageLoader2.load(pageViews.get(position).findViewById(R.id.iv_big), images.get(position).getUrl()).placeholder(com.lantavo.activity.R.color.transparent).build().start();
				indexText.setText((position + 1) + "/" + images.size());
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
			public void onClick(View v) {
				dismiss();
			}
		});

		downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the pager's current item rather than the constructor position, so the saved
				// image is the one on screen.
				String currentUrl = images.get(viewPager.getCurrentItem()).getUrl();
				saveImage(currentUrl);
			}
		});
	}

	@Override
	public void show() {
		// Only the first URL is checked, and only the exact endings "mp4" and "MP4": "clip.mp4"
		// opens the player, "clip.Mp4" shows the dialog. For a video the dialog is dismissed and
		// never shown.
		String url = images.get(0).getUrl();

		if (url != null
				&& (url.endsWith("mp4") 
				|| url.endsWith("MP4"))) {
			Intent i = new Intent(context, MediaPlayerActivity.class);
			i.putExtra("path", images.get(0).getUrl());
			context.startActivity(i);
			dismiss();
		} else {
			super.show();
		}
	}

}
