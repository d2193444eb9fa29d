/*
 * Collects free-text feedback and posts it when the submit button is pressed with non-blank input.
 * The screen closes only after the server answers with success.
 */
package com.lantavo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

public class UserFeedbackActivity extends BaseActivity {

    private EditText et_content;// 反馈内容
    private String content;// 反馈内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);

        et_content = (EditText) findViewById(R.id.et_feedback);

        // 点击事件注册
        findViewById(R.id.btn_feedback_submit, true);
    }

    // 按钮点击事件
    public void onClick(View v) {
        super.onClick(v);
        content = et_content.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_feedback_submit:// 提交
                // Trimmed text is checked, so input made only of spaces counts as empty and shows
                // a toast.
                if (content.length() == 0) {
                    MyToast.makeText(R.string.toast_inputempty);
                } else {
                    submit();
                }
                break;
        }
    }

    private void submit() {
        String url = "http://m.lounge-app.example/VirtualCard-v4/question/addAdvise";

        RequestParams params = new RequestParams();
        params.addBodyParameter("content", content);
        MyHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onSuccess(JSONObject json) {
                // The activity closes only on success; on failure the typed text stays in the
                // field so it can be sent again.
                finish();
            }

        });
    }
}
