/*
 * Asks for Android runtime permissions through a shared singleton and reports the outcome through
 * a two-method callback. showRationaleThenRequest first drops permissions already granted, then
 * holds back location if it was refused or dismissed within the last two days. For the remaining
 * ones it shows an explanation dialog before calling RxPermissions. The combined result goes to
 * onPermissionResult, which may open a dialog pointing to the app's settings screen and records
 * the time of a location refusal in SharedPreferences.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import core.AppContext;
import app.dialog.ConfirmDialog;
import com.lantavo.activity.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionHelper {
    /**
     * Ungranted permissions from the most recent showRationaleThenRequest call; each call
     * overwrites it.
     */
    private List<String> pendingPermissions;
    private static PermissionHelper instance;
    /**
     * Name of the preference file; each key is a permission name and each value is the time of its
     * last refusal in epoch milliseconds.
     */
    private static String prefsName = "permissionTime";

    /**
     * Created lazily on first call; every caller then shares the same instance and its
     * pendingPermissions list.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * 保存申请权限的时间
     */
    private void saveRequestTime(String permission) {
        // Only the location permission is recorded, so it is the only permission that
        // filterRecentlyRequested can ever hold back.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            SharedPreferences preferences = AppContext.getInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(permission, System.currentTimeMillis());
            // commit writes synchronously, so the time is stored before the next filter check
            // reads it.
            editor.commit();
        }
    }


    private long getRequestTime(String permission) {
        SharedPreferences preferences = AppContext.getInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A permission that was never recorded returns 0, which always counts as older than two
        // days.
        return preferences.getLong(permission, 0);
    }


    /**
     * Maps each permission to a bracketed label in list order, so WRITE and READ storage together
     * give "[存储][存储]". Unmapped permissions add nothing. Returns null when the list is empty or
     * nothing maps, and showSettingsDialog then skips its dialog.
     */
    private String buildPermissionMessage(Activity activity, List<String> permissions) {
        if (permissions.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < permissions.size(); i++) {
                final String item = permissions.get(i);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(item)) {
                    sb.append("[存储]");
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(item)) {
                    sb.append("[存储]");
                } else if (Manifest.permission.GET_ACCOUNTS.equals(item)) {
                    sb.append("[账户]");
                } else if (Manifest.permission.READ_PHONE_STATE.equals(item)) {
                    sb.append("[电话]");
                } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(item)) {
                    sb.append("[相册]");
                } else if (Manifest.permission.CAMERA.equals(item)) {
                    sb.append("[相机]");
                }
            }
            if (sb.length() > 0) {
                final String template = "功能运行需要获取%s权限,请在权限设置界面打开相关权限";
                return String.format(template, sb);
            }
        }
        return null;
    }

    /**
     * 没有被授予的权限
     */
    public List<String> getUngrantedPermissions(Activity activity, String... permissions) {
        // A null array gives an empty list, never null.
        List<String> result = new ArrayList<>();
        if (permissions != null) {
            for (String s : permissions) {
                if (activity.checkSelfPermission(s) != PackageManager.PERMISSION_GRANTED) {
                    // 未获权限
                    result.add(s);
                }
            }
        }
        return result;
    }

    public void showRationaleThenRequest(final FragmentActivity activity,
                                         final String[] permissions,
                                         final PermissionCallback callback) {
        pendingPermissions = getUngrantedPermissions(activity, permissions);
        // Taken before filtering, so permissions that were held back can still be reported as
        // denied.
        boolean ungranted = !pendingPermissions.isEmpty();
//        预先申请过定位权限,2天内不在弹框
        filterRecentlyRequested(pendingPermissions);
        if (pendingPermissions == null || pendingPermissions.size() <= 0) {
            // Permissions held back for two days are still missing: the caller hears they were denied.
            if (ungranted) {
                callback.onDenied();
            } else {
                callback.onGranted();
            }
        } else {
            final String title = activity.getString(R.string.dialog_permission_title);
            final StringBuilder message = new StringBuilder();
            boolean needsRequest = false;
            // Location, camera, audio, storage and media each add one line of rationale text. Any
            // other permission only sets needsRequest.
            for (String permission : pendingPermissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    message.append(activity.getString(R.string.dialog_permission_location_content));
                    message.append("\n");
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    message.append(activity.getString(R.string.dialog_permission_camera_content));
                    message.append("\n");
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    message.append(activity.getString(R.string.dialog_permission_audio_content));
                    message.append("\n");
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                        || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    message.append(activity.getString(R.string.dialog_permission_storage_content));
                    message.append("\n");
                } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                        || Manifest.permission.READ_MEDIA_VIDEO.equals(permission)) {
                    message.append(activity.getString(R.string.dialog_permission_media_content));
                    message.append("\n");
                } else {
                    needsRequest = true;
                }
            }

            if (message.length() > 0) {
                // Removes the trailing newline left by the last appended line.
                message.replace(message.length() - 1, message.length(), "");
            }
            if (message.length() > 0) {
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.getTitleView().setText(title);
                dialog.getContentView().setText(message);
                dialog.getCancelButton().setText(R.string.dialog_permission_cancel);
                dialog.getConfirmButton().setText(R.string.dialog_agree);
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Requests the full original array, not only the filtered pending list.
                        requestPermissions(activity, callback, permissions);
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling records a location refusal even when location was not asked
                        // for, which suppresses location prompts for two days.
                        saveRequestTime(Manifest.permission.ACCESS_FINE_LOCATION);
                        dialog.dismiss();
                    }
                });
            } else if (needsRequest) {
                requestPermissions(activity, callback, permissions);
            }
        }
    }

    /** Same as {@link #showRationaleThenRequest(FragmentActivity, String[], PermissionCallback)}. */
    public void requestPermissions(FragmentActivity activity, String[] permissions, PermissionCallback callback) {
        showRationaleThenRequest(activity, permissions, callback);
    }

    private void filterRecentlyRequested(List<String> permissions) {
        if (permissions != null) {
            Iterator<String> iterator = permissions.iterator();
            while (iterator.hasNext()) {
                String permission = iterator.next();
                long curTime = System.currentTimeMillis();
                long beforeTime = getRequestTime(permission);
//                判断时间是否超出两天
                if (curTime - beforeTime < 1000 * 60 * 60*24*2) {
                    iterator.remove();
                }
            }
        }
    }

    private void requestPermissions(final FragmentActivity activity, final PermissionCallback callback, String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // requestEachCombined emits a single Permission that stands for the whole array. Its
        // granted flag is true only when every permission is granted.
        rxPermissions.requestEachCombined(permissions)
                .subscribe(permission -> onPermissionResult(callback, activity, permissions, permission));
    }

    private void onPermissionResult(PermissionCallback callback, Activity activity, String[] permissions, Permission permission) throws Exception {
        // Branches run in order: all granted, then at least one denied that can still be asked
        // again, then only "never ask again" denials, which also lead to the settings prompt.
        if (permission.granted) {
            // All permissions are granted !
            callback.onGranted();
        } else if (permission.shouldShowRequestPermissionRationale) {
            // At least one denied permission without ask never again
            callback.onDenied();
        } else {
            // At least one denied permission with ask never again
            // Need to go to the settings
            callback.onDenied();
            // Checks again which permissions are still missing, so the message names only those.
            String message = buildPermissionMessage(activity, getUngrantedPermissions(activity, permissions));
            showSettingsDialog(activity, message);
        }
        if (!permission.granted) {
            final String permissionName = permission.name;
            if (permissionName != null) {
//                手动拒绝了定位权限
                if (permissionName.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    saveRequestTime(Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }
    }

    private void showSettingsDialog(final Activity activity, String message) {
        // A null or empty message from buildPermissionMessage means no dialog is built.
        if (!StringUtils.isEmpty(message)) {
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setContentText(message);
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI makes the settings screen open on this app's own details
                    // page.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Exactly one of the two methods is called for each result that reaches onPermissionResult or
     * the filtered early return in showRationaleThenRequest.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
