/*
 * Runs a two-step password change for a logged-in user. Step one enables Next only when the old
 * password is filled in and the new one has at least six characters. Next reveals the second step
 * after a 200 ms delay, and there the confirm field must exactly match the new password to enable
 * Submit. Submit encrypts both passwords with PasswordEncrypt, posts them, and closes the screen
 * on success. Pressing Back while the second step is shown returns to step one instead of leaving.
 */
package com.lantavo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.deprecated.http.HttpCallback;
import com.lantavo.deprecated.http.HttpRequest;
import com.lantavo.deprecated.http.RequestParams;
import com.lantavo.ui.SecurityLevelView;
import com.lantavo.util.InputUtil;
import com.lantavo.util.LoadingUtil;
import com.lantavo.util.PasswordEncrypt;
import com.lantavo.util.PasswordStrength;

import org.json.JSONObject;

/**
 *
 * 修改密码(UserPasswordAlterActivity)
 *
 */

@Deprecated
public class UserPasswordAlterActivity extends BaseActivity {

    private EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    private Button nextButton, submitButton;
    private TextView errorText;
    private String oldPassword, newPassword, confirmPassword;
    private SecurityLevelView securityLevelView;
    private LinearLayout firstStepLayout, secondStepLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password_alter);

        oldPasswordEdit = (EditText) findViewById(R.id.et_password_old);
        newPasswordEdit = (EditText) findViewById(R.id.et_password_new1);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password_new2);

        nextButton = (Button) bindView(R.id.btn_password_next, true);
        submitButton = (Button) bindView(R.id.btn_password_submit, true);

        errorText = (TextView) findViewById(R.id.tv_passwork_erro);
        errorText.setVisibility(View.INVISIBLE);

        firstStepLayout = (LinearLayout) findViewById(R.id.layout1);
        secondStepLayout = (LinearLayout) findViewById(R.id.layout2);

        securityLevelView = (SecurityLevelView) findViewById(R.id.securityLevelView);
        // Starts at level zero; refreshFirstStep updates it from the new password after every
        // edit.
        securityLevelView.setSecurityLevel(0);

        // The login check comes after the views are bound, so a logged-out user gets the layout
        // set up briefly before the screen finishes.
        if (!LoadingUtil.isLoggedIn()) {
            LoadingUtil.startLogin();
            finish();
            return;
        }

        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 老密码为空则不可以下一步
                refreshFirstStep();
            }
        });

        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshFirstStep();
            }
        });

        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 新密码两次不一样提示，错误提示，取消提交按钮
                validateConfirm();
            }
        });

        InputUtil.showKeyboard(this, oldPasswordEdit);
    }

    @Override
    public void onBackPressed() {
        // 点击退回键
        if (secondStepLayout.getVisibility() == View.VISIBLE) {
            secondStepLayout.setVisibility(View.GONE);
            // Clearing the confirm field fires its watcher, so validateConfirm runs again and
            // Submit is disabled unless the new password is also empty.
            confirmPasswordEdit.setText("");
            newPasswordEdit.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // All three fields are read and trimmed on every click, so the stored strings match what
        // is on screen at that moment.
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_password_next:
                // The second step appears 200 ms later; the null check guards the layout, and
                // focus then moves to the confirm field.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (secondStepLayout != null) {
                            secondStepLayout.setVisibility(View.VISIBLE);
                            confirmPasswordEdit.requestFocus();
                        }
                    }
                }, 200);
                break;
            case R.id.btn_password_submit:
                submitPassword();
                break;
            default:
        }
    }

    /**
     * 前一页情况
     */
    private void refreshFirstStep() {
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        // Trimmed lengths decide: the old password must be non-empty and the new one at least 6
        // characters. For example, "abc12" keeps Next off and "abc123" turns it on.
        if (oldPassword.length() > 0 && newPassword.length() > 5) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
        securityLevelView.setSecurityLevel(PasswordStrength.getLevel(newPassword));
    }

    /**
     * 后一页操作
     */
    private void validateConfirm() {
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();

        // The error shows only when the confirm text is not contained in the new password, so
        // typing a prefix such as "abc" for "abc123" shows no error, while Submit still waits for
        // an exact match.
        if (!newPassword.contains(confirmPassword)) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.INVISIBLE);
        }
        if (newPassword.equals(confirmPassword)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }

    }

    /**
     * 提交
     */
    private void submitPassword() {
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        //加密
        String encrypNewPassword = "";
        // If encryption throws, both strings stay empty and the request is still sent with them.
        String encrypOldPassword = "";
        try {
            //新密码
            encrypNewPassword = PasswordEncrypt.encrypt(newPassword);
            //老密码
            encrypOldPassword = PasswordEncrypt.encrypt(oldPassword);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //加密后的数据
        RequestParams params = new RequestParams();
        params.put("oldPassword", encrypOldPassword);
        params.put("newPassword", encrypNewPassword);
        //接口地址
        String url = "https://api.test.example/VirtualCard-v4/user/updatePassword";
        //发送请求
        HttpRequest.request(url, true, params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                finish();
            }
        });
    }
}
