package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.mvp.model.result.UpdateVersionResult;
import com.lantavo.service.UpdateService;
import com.lantavo.widget.MyTextView;
import com.lantavo.ui.RoundAngleImageView;

import java.util.List;

import core.AppContext;
import app.network2.ApiClient;
import app.http.observer.ApiObserver;
import api.ApiRequest;
import app.util.DensityUtil;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView versionView;
    private LinearLayout contentLayout;
    private TextView okView, laterView;

    private Context context;
    private int updateType;
    private int needUpdate;
    private String downloadUrl, latestVersion;

    private String title, fileSize;
    private List<String> contentLines;
    private boolean forceUpdate;

    public UpdateDialog(Context context, UpdateVersionResult data, int updateType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.updateType = updateType;
        setCanceledOnTouchOutside(false);
        try {
            needUpdate = data.getNeedUpdate();
            latestVersion = data.getLatestVersion();
            downloadUrl = data.getDownloadUrl();
            title = data.getTitle();
            fileSize = data.getSize();
            contentLines = data.getContent();
            forceUpdate = data.isForceUpdate();
            // A forced update can't be put away with the back key; only its buttons close it.
            setCancelable(!forceUpdate);
            if (1 == needUpdate) {
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // 下载新版本: UpdateService downloads the APK and offers to install it.
                Intent intent = new Intent(context, UpdateService.class);
                intent.putExtra("versionName", latestVersion);
                intent.putExtra("updateUrl", downloadUrl);
                context.startService(intent);
                dismiss();
                break;
            case R.id.tv_tip3:
                requestLaterUpgrade();
                dismiss();
                if (forceUpdate) {
                    AppContext.getInstance().exitApp();
                }
                break;
        }
    }

    private void requestLaterUpgrade() {
        ApiRequest request = ApiClient.newRequest("/VirtualCard-v7/index/upgradeLater");
        request.execute(Object.class).subscribe(new ApiObserver<Object>() {
            @Override
            public void onApiError(ApiException e) {

            }
        });
    }

    private void renderContent() {
        int dp = DensityUtil.dp2px(context, 1.0f);
        contentLayout.removeAllViews();
        try {
            for (int i = 0; i < contentLines.size(); i++) {
                // 添加根布局
                LinearLayout root = new LinearLayout(context);
                root.setOrientation(LinearLayout.HORIZONTAL);

                // 添加子布局
                RoundAngleImageView iv = new RoundAngleImageView(context, 2);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(4 * dp, 4 * dp);
                iv.setLayoutParams(params1);
                iv.setImageDrawable(new ColorDrawable(0xFF0A2333));
                params1 = (LinearLayout.LayoutParams) iv.getLayoutParams();
                params1.setMargins(0, dp * 12, dp * 6, 0);

                MyTextView tv = new MyTextView(context);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params2);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tv.setTextColor(0xFF0A2333);
                tv.setPadding(0, 0, 0, dp * 3);
                tv.setText(contentLines.get(i));
                tv.setLineSpacing(0, 1.1f);

                root.addView(iv);
                root.addView(tv);
                contentLayout.addView(root);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update1);
        versionView = (TextView) findViewById(R.id.tv_version);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        okView = (TextView) findViewById(R.id.tv_ok);
        laterView = (TextView) findViewById(R.id.tv_tip3);

        okView.setOnClickListener(this);
        laterView.setOnClickListener(this);

        versionView.setText(latestVersion);
        renderContent();
    }
}
