package com.lantavo.mvp.view.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;


/** Test support: the device's media store saying that a screenshot was just saved. */
public class ScreenShots extends ContentProvider {

    private static long addedAt;

    /** A screenshot saved now, as the system's screenshot tool adds it to the media store. */
    static void take(Activity onScreen) {
        Robolectric.setupContentProvider(ScreenShots.class, MediaStore.AUTHORITY);
        addedAt = System.currentTimeMillis() / 1000;
        onScreen.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        cursor.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_" + addedAt + ".png",
                "Screenshot_" + addedAt + ".png", addedAt});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
