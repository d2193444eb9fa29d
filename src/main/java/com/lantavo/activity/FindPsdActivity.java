/*
 * Handles the first step of password recovery by phone. The user enters a phone number and
 * requests a code; a background thread then counts down 60 seconds on the get-code button through
 * a main-thread Handler. The user then submits the code, and when the server accepts it, its
 * returned key and the phone number are passed to UserPasswordSettingActivity. flag2 keeps the
 * get-code button locked during the countdown, and flag stops the countdown once verification
 * succeeds.
 */
package com.lantavo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 *
 */
public class FindPsdActivity extends BaseActivity {

    private EditText userCode;
    private EditText userPhone;
    private Button  btn_sure;
    private TextView btn_get_code;
    private Context context;
    private String phone;
    /**
     * Is false while a countdown runs, which keeps the get-code button disabled even when the
     * phone text changes. The handler sets it back to true when the count reaches 0.
     */
    boolean flag2 = true;
    /**
     * The countdown thread runs only while this is true. checkCode's success callback clears it,
     * so the thread stops at its next tick.
     */
    boolean flag = true;
    private Handler handler;

    /**
     * The only message code the countdown sends.
     */
    private static int SET_TIME = 0;
    /**
     * Accepts exactly 11 digits that start with 1 and have 3, 5 or 8 second. "15000000000" passes,
     * while "12000000000" and the 10-digit "1500000000" fail.
     */
    String regexp = "^[1][358][0-9]{9}$";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_password_find);

        userPhone = (EditText) findViewById(R.id.user_phone, true);
        userCode = (EditText) findViewById(R.id.user_code, true);
        btn_sure = (Button) findViewById(R.id.user_password_sure, true);

        btn_get_code = (TextView) findViewById(R.id.user_get_code, true);
        context = this;

        userPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only while both fields have text. Both watchers run the same
                // check, so the order of typing doesn't matter.
                if (userCode.getText().length() > 0 && userPhone.getText().length() > 0) {
                    btn_sure.setEnabled(true);
                }
                else {
                    btn_sure.setEnabled(false);
                }

                // The get-code button needs a non-empty phone and no running countdown.
                if (userPhone.getText().length() > 0&&flag2) {
                    btn_get_code.setEnabled(true);
                }
                else {
                    btn_get_code.setEnabled(false);
                }
            }

        });

        userCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (userCode.getText().length() > 0 && userPhone.getText().length() > 0) {
                    btn_sure.setEnabled(true);
                }
                else {
                    btn_sure.setEnabled(false);
                }
            }
        });

        // Created in onCreate, this Handler is bound to the main looper, so handleMessage runs on
        // the UI thread and can change the button for the background countdown.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if(msg.what == SET_TIME){
                    // Shows the remaining seconds as the button text.
                    btn_get_code.setText(msg.obj+"");
                }
                // Zero is the last value the loop sends. It unlocks the button, restores its label
                // and allows a new request.
                if((Integer)(msg.obj)==0){
                    btn_get_code.setEnabled(true);
                    btn_get_code.setText(R.string.user_getCode);
                    flag2 = true;
                }
            }
        };

    }

    /**
     *
     * 界面点击事件监听
     **/
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_get_code:
                getCode();
                break;
            case R.id.user_password_sure:
                // There is no break here, so control falls into default, which only breaks.
                checkCode();
            default:
                break;
        }
    }


    /**
     * 获取验证码
     */
    public void getCode() {
        // Kept in the field because checkCode later passes it to the next screen.
        phone = userPhone.getText().toString().trim();
        if (!phone.matches(regexp)) {
            Toast.makeText(context, "手机号码有误", Toast.LENGTH_SHORT).show();
        } else {

            // Disabling before the thread starts stops repeated taps from starting a second
            // countdown.
            flag2 = false;
            btn_get_code.setEnabled(false);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    int a;
                    // Sends 61 messages, from 60 down to 0, one second apart, so the button
                    // unlocks after about 60 seconds. When flag is cleared the loop breaks and 0
                    // is never sent.
                    for(a = 60;a >= 0;a--) {
                        if (flag) {
                            Message msg = new Message();
                            msg.what = SET_TIME;
                            msg.obj = a;
                            handler.sendMessage(msg);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }else{
                            break;
                        }

                    }
                }
            }).start();

            // Sends type "0" and the phone number. The response is ignored, and the countdown has
            // already started whatever the result.
            String url = "https://m.app-backend.example/VirtualCard-v4/login/findPassword";
            RequestParams params = new RequestParams();

            params.addBodyParameter("type", "0");
            params.addBodyParameter("phone", phone);
            MyHttpClient.post(url, params, new HttpCallBack() {
                @Override
                public void onSuccess( JSONObject jsonObject) {

                }
            });
        }
    }

    /**
     * 检验验证码信息
     */
    public void checkCode(){
        phone = userPhone.getText().toString().trim();
        // This local shadows the field flag2, so the countdown lock is not touched here.
        boolean flag2 = phone.matches(regexp);
        if (!flag2) {
            Toast.makeText(context, "手机号码有误", Toast.LENGTH_SHORT)
                    .show();
        }else{
            // The confirm button is enabled only when both fields have text, so a click on it
            // never sends an empty code.
            final String code = userCode.getText().toString().trim();
            String url = "https://m.app-backend.example/VirtualCard-v4/login/findPasswordCheck";

            RequestParams params = new RequestParams();
            params.addBodyParameter("type", "0");
            params.addBodyParameter("code", code);
            params.addBodyParameter("phone", phone);
            MyHttpClient.post(url, params, new HttpCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {

                    try {
                        // Stops the countdown thread before this screen finishes.
                        flag = false;
                        // If "key" is missing, the catch leaves the user on this screen, with the
                        // countdown already stopped.
                        String key = jsonObject.getString("key");
                        Intent intent = new Intent(FindPsdActivity.this, UserPasswordSettingActivity.class);
                        intent.putExtra("key",key);
                        intent.putExtra("phone",phone);
                        startActivity(intent);
                        FindPsdActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }
}
