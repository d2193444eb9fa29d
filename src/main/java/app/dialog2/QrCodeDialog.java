/*
 * Displays a QR bitmap supplied by the caller and closes when the image is tapped. setQrBitmap
 * writes to a view bound in onBindView, so it must be called only after onBindView has run.
 */
package app.dialog2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lantavo.activity.R;

import app.base.BaseScreenDialog;
import app.helper.DensityUtils;

/**
 * 显示二维码的弹窗
 */
public class QrCodeDialog extends BaseScreenDialog {
    Activity hostActivity;
    ImageView qrImageView;
    private int qrSize = 500;

    public QrCodeDialog(Activity activity) {
        super(activity);
        this.hostActivity = activity;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_qrcode;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        // Replaces the default of 500 with the screen width in pixels, read from the host
        // activity.
        qrSize = DensityUtils.getScreenWidth(hostActivity);

        qrImageView = findViewById(R.id.iv_qr);
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setQrBitmap(Bitmap bitmap) {
        qrImageView.setImageBitmap(bitmap);
    }
}
