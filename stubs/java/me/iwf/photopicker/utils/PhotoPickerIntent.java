/* Stand-in for PhotoPicker by donglua (not served by Maven Central): only the members this app calls. */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Intent for PhotoPickerActivity. Start it for a result; the chosen photos come back as local
 * file paths in the string-array-list extra PhotoPickerActivity.KEY_SELECTED_PHOTOS
 * ("SELECTED_PHOTOS").
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /** Grid column count of the picker. */
    public void setColumn(int columnCount) {
        putExtra(PhotoPickerActivity.EXTRA_GRID_COLUMN, columnCount);
    }

    /** Most photos the user may pick. */
    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }
}
