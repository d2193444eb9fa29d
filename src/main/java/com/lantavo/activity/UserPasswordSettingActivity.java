/*
 * Lets the user enter a new password in two steps and sends it to one of two endpoints. The first
 * field drives a strength meter and enables Next at six or more trimmed characters. Next reveals a
 * second layout for confirmation, and Submit is enabled only while both trimmed fields are equal.
 * The intent extra "type" chooses the flow: "2" posts a first-time password, and any other value
 * posts a forgotten-password reset using the "key" and "phone" extras.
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

import com.lantavo.common.UserSettings;
import com.lantavo.deprecated.http.HttpCallback;
import com.lantavo.deprecated.http.HttpRequest;
import com.lantavo.deprecated.http.RequestParams;
import com.lantavo.util.InputUtil;
import com.lantavo.util.LoadingUtil;
import com.lantavo.util.PasswordEncrypt;
import com.lantavo.util.PasswordStrength;
import com.lantavo.ui.SecurityLevelView;
import com.lantavo.ui.TitleBar;

import org.json.JSONObject;

@Deprecated
public class UserPasswordSettingActivity extends BaseActivity {
    private EditText etPassword1, etPassword2;
    private Button btnNext, btnSubmit;
    /**
     * Trimmed copies of the two inputs; each method that uses them overwrites both from the inputs
     * first, so no value is carried between calls.
     */
    private String password, confirmPassword;
    private LinearLayout firstLayout, secondLayout;
    private SecurityLevelView securityLevelView;
    private TextView tipText, errorText;
    private TitleBar titleBar;

    // 1:忘记密码 2:首次设置密码
    private String type = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password_setting);

        etPassword1 = (EditText) findView(R.id.et_password1, true);
        etPassword2 = (EditText) findView(R.id.et_password2, true);

        btnNext = (Button) findView(R.id.btn_password_next, true);
        btnSubmit = (Button) findView(R.id.btn_password_submit, true);

        firstLayout = (LinearLayout) findViewById(R.id.layout1);
        secondLayout = (LinearLayout) findViewById(R.id.layout2);

        securityLevelView = (SecurityLevelView) findViewById(R.id.securityLevelView);

        errorText = (TextView) findViewById(R.id.tv_passwork_erro);
        errorText.setVisibility(View.INVISIBLE);

        tipText = (TextView) findViewById(R.id.tv_password_tip);
        tipText.setVisibility(View.GONE);

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {
                type = extras.getString("type");
                // Only "2" changes the screen, showing the tip and the set-password title; the
                // value is also kept for the submit choice in onClick.
                if (type.equals("2")) {
                    tipText.setVisibility(View.VISIBLE);
                    titleBar.setTitle(getString(R.string.user_setpassword_title));
                }
            }
        }

        // Every edit of the first field re-runs the Next check and the strength meter.
        etPassword1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButton();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });

        etPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                validateConfirmPassword();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });

        InputUtil.showSoftInput(this, etPassword1);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the confirmation step instead of leaving. Clearing the confirmation
        // field fires its watcher, so validateConfirmPassword runs again and Submit is disabled
        // unless the first field is also empty.
        if (secondLayout.getVisibility() == View.VISIBLE) {
            secondLayout.setVisibility(View.GONE);
            etPassword2.setText("");
            etPassword1.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_password_next:
                // The confirmation layout appears after a 200 ms delay rather than at once, and
                // the null check guards the delayed run.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (secondLayout != null) {
                            secondLayout.setVisibility(View.VISIBLE);
                            etPassword2.requestFocus();
                        }
                    }
                }, 200);
                break;
            case R.id.btn_password_submit:
                // Type "2" is first-time setting; every other type, including the default "1",
                // goes to the reset request.
                if ("2".equals(type)) {
                    submitSetPassword();
                } else {
                    submitFindPassword();
                }

                break;
        }
    }

    private void updateNextButton() {
        password = etPassword1.getText().toString().trim();
        confirmPassword = etPassword2.getText().toString().trim();

        // Length must exceed 5: "12345" keeps Next disabled and "123456" enables it. The meter is
        // updated on every edit, even below the minimum.
        if (password.length() > 5) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }

        securityLevelView.setSecurityLevel(PasswordStrength.getSecurityLevel(password));
    }


    private void validateConfirmPassword() {
        password = etPassword1.getText().toString().trim();
        confirmPassword = etPassword2.getText().toString().trim();

        // The hint uses a substring test so partial typing stays quiet. With "abcdef", a
        // confirmation of "abc" or an empty one hides it, while "abx" shows it.
        if (!password.contains(confirmPassword)) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.INVISIBLE);
        }

        // Submit needs an exact match, so "abc" above hides the hint but still leaves Submit
        // disabled.
        if (password.equals(confirmPassword)) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }

    }


    public void submitFindPassword() {
        password = etPassword1.getText().toString().trim();
        confirmPassword = etPassword2.getText().toString().trim();

        // The reset needs the "key" and "phone" extras from the launching intent; they are sent as
        // given, together with the fixed type "0".
        String key = getIntent().getStringExtra("key");
        String phone = getIntent().getStringExtra("phone");
        RequestParams params = new RequestParams();
        params.put("type", "0");
        params.put("key", key);
        params.put("phone", phone);
        // Only the confirmation is encrypted and sent, since Submit is enabled only when it equals
        // the first field.
        params.put("password", PasswordEncrypt.encrypt(confirmPassword));

        HttpRequest.post("https://test.api.example/VirtualCard-v5/login/findPasswordSave", params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                // Only success is handled here: the loading indicator is hidden and the screen
                // closes without setting a result code.
                LoadingUtil.hide();
                finish();
            }
        });
    }

    private void submitSetPassword() {
        password = etPassword1.getText().toString().trim();
        confirmPassword = etPassword2.getText().toString().trim();

        RequestParams params = new RequestParams();
        // One encrypted value fills both fields because Submit is only enabled when the two inputs
        // match.
        String pwd = PasswordEncrypt.encrypt(confirmPassword);
        params.put("firstPwd", pwd);
        params.put("secondPwd", pwd);
        HttpRequest.post("https://test.api.example/VirtualCard-v6/user/setPwd",
                true, params, new HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Success records locally that a password now exists and returns RESULT_OK
                        // to the caller before closing.
                        UserSettings.setPasswordSet(true);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
