/*
 * Shows share text, puts it on the clipboard as soon as the dialog is created, and offers a button
 * that opens an external app so the text can be pasted there. The window is a centred card as wide
 * as the screen minus 20 dp on each side and as tall as its content, over a heavy dim. The button
 * tries to launch the app and then dismisses the dialog whether or not the launch worked.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.OnekeyShareInfo;

import app.util.DensityUtil2;

public class ShareCopyDialog extends Dialog {

    private Context context;
    private OnekeyShareInfo shareInfo;


    public ShareCopyDialog(Context context, OnekeyShareInfo shareInfo) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.shareInfo = shareInfo;
        this.setCanceledOnTouchOutside(true);
    }

    public void openWeChat() {
        try {
            Intent intent = new Intent();
            // An explicit component is the target. If no such activity is installed, startActivity
            // throws and the catch shows a short toast instead.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the launch start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "打开微信失败！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copy_to_share);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Padding on the decor view keeps 20 dp clear on each side of the full-width window.
        getWindow().getDecorView().setPadding(DensityUtil2.dp2px(context, 20), 0,
                DensityUtil2.dp2px(context, 20), 0);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A dim amount of 0.8 darkens the content behind the dialog to 80 percent.
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);

        View copyBt = findViewById(R.id.tv_copy);
        copyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeChat();
                dismiss();
            }
        });
        TextView textView = findViewById(R.id.tv_share_content);
        // Copying happens here on creation, not on tap. With no share info or no content, the text
        // view keeps its layout text and the clipboard is left unchanged.
        if (shareInfo != null && shareInfo.getContent() != null) {
            textView.setText(shareInfo.getContent());
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            cmb.setPrimaryClip(ClipData.newPlainText("share", shareInfo.getContent()));
        }

    }

}
