/*
 * Loads the whole gallery once in onCreate into items, each picture with a selection flag, and
 * shows it in a grid whose adapter reads items directly. A tap flips a picture's flag unless the
 * paths already in ShareAddBimp.drr plus those ticked here would pass the limit. The finish button
 * copies the ticked paths into drr, skipping paths it already holds. Leaving with back leaves drr
 * unchanged.
 */
package com.lantavo.activity;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.lantavo.activity.engine.ShareAddBimp;
import com.lantavo.activity.entity.ImageItem;
import com.lantavo.activity.ui.MyToast;

import java.util.ArrayList;

/**
 * The album for a review's pictures (ShareAddActivity's "photo" choice): shows the pictures of the
 * phone's gallery, newest first, lets the user tick as many as the review still has room for
 * (nine in all) and, on "finish", adds their paths to ShareAddBimp.drr, which the review screen
 * decodes when it comes back to the front.
 */
public class ShareAddAlbumActivity extends BaseActivity {

	/**
	 * Counts the pictures already in the review as well as those ticked here.
	 */
	private static final int MAX_PICTURES = 9;

	private final ArrayList<ImageItem> items = new ArrayList<ImageItem>();
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_add_album);
		// The return value is unused; the call only routes the finish button's clicks to onClick.
		findViewById(R.id.btn_album_finish, true);
		loadImages();
		// Runs after loadImages, so the empty-state text shows only when the query gave no usable
		// picture.
		findViewById(R.id.tv_album_none).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		GridView grid = (GridView) findViewById(R.id.gridview_album);
		adapter = new AlbumAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = items.get(position);
				// Only a new tick is limited; removing a tick always goes through. Example: with 6
				// paths in drr and 3 ticked, 6 + 3 = 9 ≥ 9 blocks a fourth tick.
				if (!item.isSelected && ShareAddBimp.drr.size() + selectedCount() >= MAX_PICTURES) {
					MyToast.makeText(getString(R.string.older_share_album_full, MAX_PICTURES));
					return;
				}
				item.isSelected = !item.isSelected;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// super keeps the title bar's back button working.
		super.onClick(v);
		if (v.getId() == R.id.btn_album_finish) {
			for (ImageItem item : items) {
				// The contains check keeps a picture picked on an earlier visit from being added
				// twice.
				if (item.isSelected && !ShareAddBimp.drr.contains(item.imagePath)) {
					ShareAddBimp.drr.add(item.imagePath);
				}
			}
			finish();
		}
	}

	private int selectedCount() {
		int count = 0;
		for (ImageItem item : items) {
			if (item.isSelected) {
				count++;
			}
		}
		return count;
	}

	/** Reads the gallery's pictures, newest first. */
	private void loadImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null,
					null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				// The indexes follow the projection order: 0 is _ID and 1 is DATA.
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				item.thumbnailPath = item.imagePath;
				// Rows without a file path are skipped, so positions in items need not match
				// cursor rows.
				if (item.imagePath != null) {
					items.add(item);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; items does not change after onCreate.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, and each bind looks up its two children again.
			View view = convertView != null ? convertView
					: View.inflate(ShareAddAlbumActivity.this, R.layout.item_share_album, null);
			ImageItem item = items.get(position);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at one eighth of each side. Example: a 4000×3000 photo becomes 500×375.
			options.inSampleSize = 8;
			((ImageView) view.findViewById(R.id.iv_album_pic))
					.setImageBitmap(BitmapFactory.decodeFile(item.thumbnailPath, options));
			((CheckBox) view.findViewById(R.id.cb_album_check)).setChecked(item.isSelected);
			return view;
		}
	}
}
