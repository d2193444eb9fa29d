/*
 * Offers camera, album or cancel and asks for the matching runtime permission through
 * PermissionHelper. The listener's onCamera or onAlbum runs only once that permission is granted.
 * The dialog dismisses right after starting each request, so the callbacks arrive after it has
 * closed, and a denial does nothing.
 */
package app.dialog2;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lantavo.activity.R;

import app.base.BaseDialog;
import app.util.PermissionHelper;

/**
 * 选择拍照或相册弹窗
 */

public class PhotoSelectDialog extends BaseDialog implements PermissionHelper.PermissionCallback {
    private TextView tvAlbum;
    private TextView tvCamera;
    private TextView tvCancel;
    private OnPhotoSelectListener listener;

    public PhotoSelectDialog(FragmentActivity activity, OnPhotoSelectListener listener) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
    }

    private String getStoragePermission() {
        // On API 33 and above image access uses READ_MEDIA_IMAGES; below that it falls back to
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33)
            return Manifest.permission.READ_MEDIA_IMAGES;
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_photo_select;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        tvCamera = (TextView) findView(R.id.tv_camera, true);
        tvAlbum = (TextView) findView(R.id.tv_album, true);
        tvCancel = (TextView) findView(R.id.tv_cancel, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_camera:
                // The request needs a FragmentActivity, which the constructor's parameter type
                // guarantees for this cast.
                PermissionHelper.getInstance().requestPermissions((FragmentActivity) activity, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (listener != null) listener.onCamera();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                // Dismissal does not wait for the permission result; the callback still reaches
                // the listener held by this object.
                dismiss();
                break;
            case R.id.tv_album:
                PermissionHelper.getInstance().requestPermissions((FragmentActivity) activity, new String[]{getStoragePermission()}, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (listener != null) listener.onAlbum();
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * The dialog's own PermissionCallback methods forward a grant to onCamera and ignore a denial.
     */
    @Override
    public void onGranted() {
        if (listener != null) listener.onCamera();
    }

    @Override
    public void onDenied() {
    }

    public interface OnPhotoSelectListener {
        void onCamera();

        void onAlbum();
    }
}
