/*
 * An AsyncTask that extracts a zip archive into a folder. onPreExecute shows an optional
 * horizontal progress dialog. doInBackground first sums the entry sizes, then writes each entry
 * and publishes a percentage of bytes written. onPostExecute only closes the dialog. The resulting
 * byte count goes to whoever overrides or reads the task result.
 */
package com.lantavo.activity.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip file (the offline data package) into a folder in the background. With a context
 * it shows a progress dialog; with {@code replaceAll} false, files already present are kept.
 * The result is the number of bytes written.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
	private static final String TAG = "ZipExtractorTask";
	private final File mInput;
	private final File mOutput;
	private final Context mContext;
	private final boolean mReplaceAll;
	/**
	 * Stays null when no context is given. Every dialog step checks for that.
	 */
	private ProgressDialog mDialog;

	public ZipExtractorTask(String in, String out, Context context, boolean replaceAll) {
		mInput = new File(in);
		mOutput = new File(out);
		mContext = context;
		mReplaceAll = replaceAll;
	}

	@Override
	protected void onPreExecute() {
		if (mContext != null) {
			// Created in onPreExecute, which runs on the UI thread before doInBackground starts.
			mDialog = new ProgressDialog(mContext);
			mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDialog.setCancelable(false);
			mDialog.show();
		}
	}

	@Override
	protected Long doInBackground(Void... params) {
		return unzip();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The value is the percentage from unzip, 0 to 100 when the entry sizes are known.
		if (mDialog != null && values.length > 0) {
			mDialog.setProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Long result) {
		// The dialog is dismissed whether or not extraction succeeded.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private long unzip() {
		long written = 0;
		ZipFile zip = null;
		try {
			zip = new ZipFile(mInput);
			long total = 0;
			// A first pass over the entries gives the total size the progress percentage is based
			// on.
			Enumeration<? extends ZipEntry> counting = zip.entries();
			while (counting.hasMoreElements()) {
				long size = counting.nextElement().getSize();
				// Entries of unknown size report -1. They are left out of the total rather than
				// lowering it.
				if (size > 0) {
					total += size;
				}
			}
			if (!mOutput.exists()) {
				mOutput.mkdirs();
			}
			// The canonical path with a trailing separator is the prefix every extracted file must
			// start with. The separator stops a sibling folder such as "out2" from matching "out".
			String outRoot = mOutput.getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(mOutput, entry.getName());
				// Keep every entry inside the output folder.
				if (!target.getCanonicalPath().startsWith(outRoot)) {
					continue;
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// With replaceAll false, files already present are kept, and their bytes are not
				// counted in written.
				if (target.exists() && !mReplaceAll) {
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = new BufferedInputStream(zip.getInputStream(entry));
				OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						written += n;
						if (total > 0) {
							// Example: with 2048 bytes in total, 512 bytes written gives 512 * 100
							// / 2048 = 25.
							publishProgress((int) (written * 100 / total));
						}
					}
				} finally {
					// Closing the output flushes its buffer. Both streams close for each entry,
					// even when a read or write fails.
					out.close();
					in.close();
				}
			}
		} catch (IOException e) {
			// An I/O error ends extraction early. Files already written stay in place.
			Log.e(TAG, "unzip failed", e);
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException ignored) {
				}
			}
		}
		// The count covers only bytes written by this run, so it is 0 when every file was skipped
		// or the archive could not be opened.
		return written;
	}
}
