/*
 * Owns one loading dialog for an activity, built once in the constructor and shown or dismissed
 * only while the activity is not finishing. The dialog starts non-cancelable. A back press on it
 * always closes the dialog, and while it is non-cancelable it also passes the back press on to the
 * activity, so back leaves the screen as well.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.lantavo.activity.R;

import app.progress.DialogHolder;

public class LoadingDialogController implements DialogHolder {
    final int type = 1;
    Dialog dialog;
    Activity activity;

    public LoadingDialogController(Activity activity){
        this.activity = activity;
        dialog = createDialog();
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Written by the overridden setCancelable below and read by the overridden onBackPressed, so
     * it always holds the last flag passed in.
     */
    boolean cancelable;
    public Dialog createDialog(){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        Dialog dialog = new Dialog(activity, R.style.MyDialogTrans) {
            @Override
            public void onBackPressed() {
                // cancel() runs whatever the flag is, so back always closes the loading dialog.
                cancel();
                if (!cancelable) {

                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }

            }

            @Override
            public void setCancelable(boolean flag) {
                super.setCancelable(flag);
                cancelable = flag;
            }

        };
        // Goes through the override, so cancelable also becomes false here.
        dialog.setCancelable(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void dismissDialog(){
        // Both methods do nothing when the activity is gone or finishing, so the window is never
        // shown or dismissed for a finishing activity.
        if(dialog != null && activity != null && !activity.isFinishing()){
            dialog.dismiss();
        }
    }

    public void showDialog(){
        if(dialog != null && activity != null && !activity.isFinishing()){
            dialog.show();
        }
    }
}
