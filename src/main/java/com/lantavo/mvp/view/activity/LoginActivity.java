/*
 * Drives the login screen as a stepwise flow. loginStep picks which of three lazily created
 * fragments is shown in fl_login, and each fragment reports through the one shared
 * loginFragmentListener, which forwards input to the presenter. Presenter callbacks such as
 * onAccountLogin, onLoginSuccess and onBindCheckResult move the step forward or finish the
 * activity. Third-party login goes through ShareSDK: the platform authorizes, its user id is
 * checked by the presenter, and an unknown user is sent to LoginPhoneBindActivity, whose result
 * returns through onActivityResult. Successful logins are also saved as JSON records in a
 * SharedPreferences file that loadLoginRecords reads back.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.AppContext;
import app.data.AnalyticsTracker;
import app.contract.LoginView;
import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;
import app.event.ResultCallbacks;
import app.ui.fragment.LoginCodeFragment;
import app.ui.fragment.LoginPasswordFragment;
import app.ui.fragment.LoginPhoneFragment;
import app.util.ActivityUtils;
import app.util.Analytics;
import app.util.SpanUtils;
import app.util.StringUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.LoginRecordInfo;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.presenter.LoginPresenter;
import com.mob.tools.utils.UIHandler;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, PlatformActionListener, Handler.Callback {

    private CheckBox clauseCheckBox;
    private ImageView backButton;
    private TextView rightTitle;

    /**
     * showFragment reads this through updateBackButton, so every caller sets the step before
     * showing a fragment.
     */
    private int loginStep = 1; //1-开始输入手机号，2-输入验证码，3-注册

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private LoginPhoneFragment phoneLoginFragment;
    private LoginCodeFragment accountLoginFragment;
    private LoginPasswordFragment registerFragment;
    /**
     * One callback object shared by all three fragments; initViews builds it before the first
     * showFragment because the getters hand it to each fragment.
     */
    private ResultCallbacks loginFragmentListener;

    /**
     * 第三方登陆用户信息
     */
    private String thirdPartyType;
    /**
     * Filled by reportThirdPartyLogin when authorization completes and read later by
     * onBindCheckResult for the bind screen's extras, so they hold the latest platform's values.
     */
    private String thirdPartyUid;
    private String thirdPartyUnionId;
    private String thirdPartyUserName;

    /**
     * 登陆输入的账号及区号
     */
    private String accountName;
    /**
     * Passed to sendVerifyCode in the same position as onGetCode's areaCode and stored by
     * saveLoginRecord under "code"; set together with accountName in onAccountLogin.
     */
    private String accountSecret;

    public MessageDialog singleButtonDialog;
    public ConfirmDialog tipDialog;

    private UserInfo currentUser;

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initViews(Bundle savedInstanceState) {
        // Also rerun by onNewIntent, so each new intent resets the flow to the phone step and
        // rebuilds the clause text.
        setTitle("");
        backButton = (ImageView) findView(R.id.iv_back, true);
        rightTitle = (TextView) findView(R.id.tv_right_title, true);
        findView(R.id.login_wechat, true);
        findView(R.id.login_qq, true);
        findView(R.id.login_weibo, true);
        clauseCheckBox = (CheckBox) findViewById(R.id.cb_clause);

        loginStep = 1;
        fragmentManager = getSupportFragmentManager();
        initLoginCallback();

        showFragment(getPhoneFragment());

        // Builds the agreement label: a grey lead-in, then two clickable segments that each open
        // WebActivity on its own page, joined by a dark separator.
        CharSequence clauseSpan = SpanUtils.create(getResources().getString(R.string.sure_clause), context)
                .setForegroundColor(Color.parseColor("#9B9B9B"))
                .append(getResources().getString(R.string.sure_clause1))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", "https://m.service.example/info/clause");
                        startActivity(intent);
                    }
                })
                .setUnderlineSpan(new UnderlineSpan() {
                    // Overrides the default link look so the clickable segment is drawn dark and
                    // without an underline.
                    public void updateDrawState(TextPaint tp) {
                        super.updateDrawState(tp);
                        tp.setColor(Color.parseColor("#202020"));
                        tp.setUnderlineText(false);
                    }
                })
                .append("、").setForegroundColor(Color.parseColor("#202020"))
                .append(getResources().getString(R.string.sure_clause2))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", "https://m.service.example/info/Privacy");
                        startActivity(intent);
                    }
                })
                .setUnderlineSpan(new UnderlineSpan() {
                    public void updateDrawState(TextPaint tp) {
                        super.updateDrawState(tp);
                        tp.setColor(Color.parseColor("#202020"));
                        tp.setUnderlineText(false);
                    }
                })
                .build();
        clauseCheckBox.setText(clauseSpan);
        // LinkMovementMethod lets the ClickableSpans receive taps inside the checkbox label; the
        // transparent highlight hides the press colour on them.
        clauseCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        clauseCheckBox.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Starts ShareSDK authorization for the given platform; a null platform only shows the waiting
     * message. Removing the stored account and cookies makes the platform authorize afresh, and
     * the outcome arrives later in onComplete, onCancel or onError on this activity.
     */
    private void thirdPartyLogin(Platform plat) {
        showMessage("跳转到第三方登陆，请稍等...");
        if (plat != null) {
            plat.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
            plat.setPlatformActionListener(this); // 设置事件回调
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(false);
            // Requests the platform user info; on completion reportThirdPartyLogin reads the user
            // id from the platform's stored data.
            plat.showUser(null);
        }
    }

    /**
     * Step 1 shows a close icon and the right-hand title that opens registration; steps 2 and 3
     * show a back icon and hide that title. Any other value leaves both unchanged.
     */
    private void updateBackButton() {
        switch (loginStep) {
            case 1:
                backButton.setImageResource(R.drawable.ico_close);
                rightTitle.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                backButton.setImageResource(R.drawable.ico_back);
                rightTitle.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Unlike the other getters, phone and listener are set on every call, so the code page shows
     * the account stored by the latest onAccountLogin.
     */
    private Fragment getAccountFragment() {
        if (accountLoginFragment == null) {
            accountLoginFragment = new LoginCodeFragment();
        }
        accountLoginFragment.setPhone(accountName);
        accountLoginFragment.setListener(loginFragmentListener);
        return accountLoginFragment;
    }

    private Fragment getPhoneFragment() {
        if (phoneLoginFragment == null) {
            phoneLoginFragment = new LoginPhoneFragment();
            phoneLoginFragment.setListener(loginFragmentListener);
        }
        return phoneLoginFragment;
    }

    private Fragment getRegisterFragment() {
        if (registerFragment == null) {
            registerFragment = new LoginPasswordFragment();
            registerFragment.setListener(loginFragmentListener);
        }
        return registerFragment;
    }

    /**
     * Hides the current fragment and shows the new one, adding it to fl_login only on first use,
     * so each fragment keeps its state between steps. The header is updated from loginStep first,
     * so callers change the step before calling.
     */
    private void showFragment(Fragment newFragment) {
        updateBackButton();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment == null) {
            if (newFragment.isAdded()) {
                transaction.show(newFragment).commit();
            } else {
                transaction.add(R.id.fl_login, newFragment).commit();
            }
        } else {
            if (newFragment.isAdded()) {
                transaction.hide(currentFragment).show(newFragment).commit();
            } else {
                transaction.hide(currentFragment).add(R.id.fl_login, newFragment).commit();
            }
        }
        currentFragment = newFragment;
    }

    private void initLoginCallback() {

        loginFragmentListener = new ResultCallbacks() {
            @Override
            public void onForgetPassword() {
                Intent intent = new Intent(LoginActivity.this, FindPsdActivity.class);
                startActivity(intent);
            }

            @Override //获取验证码
            public void onGetCode(String areaCode, String phone) {
                // Returns to the code page without sending a new code when the same phone is
                // entered again, the code page exists and its countdown label is not the reLoad
                // text; otherwise a code is requested.
                if (accountName != null && accountName.equals(phone) && accountLoginFragment != null && !accountLoginFragment.getCountdownView().getText().toString().equals(getResources().getString(R.string.reLoad))) {
                    loginStep = 2;
                    showFragment(getAccountFragment());
                } else {
                    presenter.sendVerifyCode(phone, areaCode);
                }
            }

            @Override //验证码
            public void onCodeLogin(String code) {
                presenter.loginByVerifyCode(accountName, code, accountSecret);
            }

            @Override
            public void onLogin(String phone, String code, String areaCode) {
                // 16位账号不带区号
                if (phone == null || phone.length() >= 16) {
                    // So a 16-character account reaches loginByIndex with an empty area code,
                    // while an 11-digit phone keeps the one the fragment passed.
                    areaCode = "";
                }
                presenter.loginByIndex(phone, code, areaCode);
            }

            @Override
            public void onResendCode() {
                // Resends to the account and area value saved by onAccountLogin, not to the
                // fragment's current input.
                presenter.sendVerifyCode(accountName, accountSecret);
            }
        };
    }

    /**
     * Maps QQ, Wechat and SinaWeibo to types "0", "1" and "2"; only Wechat supplies a unionid, the
     * others send "". For any other platform type stays null, so nothing is stored or sent. The
     * fields are set before checkUidExists because onBindCheckResult reads them.
     */
    private void reportThirdPartyLogin(Platform plat) {
        String type = null;
        String uid = null;
        String unionId = "";
        if (plat.getName().equals(QQ.NAME)) { // QQ登录
            type = "0"; //QQ
            uid = plat.getDb().getUserId();
        } else if (plat.getName().equals(Wechat.NAME)) { // 微信登录
            type = "1"; //微信
            uid = plat.getDb().getUserId();
            unionId = plat.getDb().get("unionid");
        } else if (plat.getName().equals("SinaWeibo")) { // 微博登录
            type = "2"; //微博
            uid = plat.getDb().getUserId();
        }
        // Name and icon are read for every platform but used only when the type matched.
        String usrName = plat.getDb().getUserName();
        String header = plat.getDb().getUserIcon();

        if (type != null) {
            thirdPartyType = type;
            thirdPartyUid = uid;
            thirdPartyUnionId = unionId;
            thirdPartyUserName = usrName;
            presenter.checkUidExists(type, uid, unionId, usrName, header);
        }
    }

    @Override
    public void onLoginSuccess(JSONObject data, String accountName, String accountSecret) {
        // Saved before finishLoginSuccess because that method reads the user back through
        // ActivityUtils.getUser.
        ActivityUtils.saveUser(data);
        finishLoginSuccess();

        // Runs after finish(), which only schedules the close, so the record is still written.
        saveLoginRecord(accountName, accountSecret);
    }

    /**
     * Reads the nested data object; a missing exist field counts as "1". "0" opens the bind screen
     * with the stored third-party fields under request code 2, "1" saves the returned user and
     * finishes, and any other value does nothing. A parse error is only printed.
     */
    @Override
    public void onBindCheckResult(JSONObject data) {
        try {
            data = data.getJSONObject("data");
            String existStatus = "1";
            if (data.has("exist")) {
                existStatus = data.getString("exist");
            }
            if (existStatus.equals("0")) {//用户不存在
                Intent intent = new Intent(LoginActivity.this, LoginPhoneBindActivity.class);
                intent.putExtra("type", thirdPartyType);//第三方类型
                intent.putExtra("uid", thirdPartyUid);
                intent.putExtra("unionId", thirdPartyUnionId);
                intent.putExtra("username", thirdPartyUserName);
                startActivityForResult(intent, 2);
            } else if (existStatus.equals("1")) {//用户存在，进行自动登录
                ActivityUtils.saveUser(data);//需要返回用户信息
                finishLoginSuccess();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 with RESULT_OK and a data extra carries the bind failure tips, shown through
        // showTips; without the extra the bind screen already saved the user, so login finishes.
        // Result code 6 sends the flow back to the phone step.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                if (data != null && data.hasExtra("data")) {
                    try {
                        JSONObject result = new JSONObject(data.getStringExtra("data"));
                        showTips(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finishLoginSuccess();
                }
            }
        } else if (resultCode == 6) {
            loginStep = 1;
            showFragment(getPhoneFragment());
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * On the first step back closes the screen; from steps 2 or 3 it returns straight to phone
     * entry.
     */
    private void handleBack() {
        if (loginStep == 1) {
            finish();
        } else {
            loginStep = 1;
            showFragment(getPhoneFragment());
        }
    }

    /**
     * Reads the user just saved, sets its id as the MiPush alias and records the login event. The
     * activity closes with RESULT_OK only when ActivityUtils.isLogin() confirms the login;
     * otherwise it stays open.
     */
    private void finishLoginSuccess() {
        currentUser = ActivityUtils.getUser();
        MiPushClient.setAlias(getApplicationContext(), currentUser.getUserId(), null);

        AnalyticsTracker.onLogin(null);
        if (ActivityUtils.isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only action 8 is reported; messages 3, 4 and 5 are the cases handleMessage logs as
        // cancel, error and complete.
        if (action == 8) {
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == 8) {
            UIHandler.sendEmptyMessage(5, this);
            // Posts the success note first, then reports the platform user to the presenter.
            reportThirdPartyLogin(platform);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == 8) {
            UIHandler.sendEmptyMessage(4, this);
        }

        // The stack trace is printed for every action, not only action 8.
        throwable.printStackTrace();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                System.out.println("-------MSG_AUTH_CANCEL--------");
                Log.e(TAG, "---------->授权操作已取消...");
                break;
            case 4:
                System.out.println("-------MSG_AUTH_ERROR--------");
                Log.e(TAG, "---------->授权操作遇到错误，请阅读Logcat输出...");
                break;
            case 5:
                System.out.println("--------MSG_AUTH_COMPLETE-------");
                showMessage("授权成功，正在跳转登陆操作...");
                Log.e(TAG, "---------->授权成功，正在跳转登陆操作...");
                break;
        }
        return false;
    }

    /**
     * The right title enters registration as step 3; each social button logs the same analytics
     * event before starting that platform's authorization.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right_title:
                loginStep = 3;
                showFragment(getRegisterFragment());
                break;
            case R.id.iv_back:
                handleBack();
                break;
            case R.id.login_wechat: {
                Analytics.onEvent(this, "8.0Third-partyLogin");
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                thirdPartyLogin(wechat);
                break;
            }
            case R.id.login_qq: {
                Analytics.onEvent(this, "8.0Third-partyLogin");
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                thirdPartyLogin(qq);
                break;
            }
            case R.id.login_weibo: {
                Analytics.onEvent(this, "8.0Third-partyLogin");
                Platform weibo = ShareSDK.getPlatform("SinaWeibo");
                thirdPartyLogin(weibo);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Restarts the flow at the phone step when the activity receives a new intent.
        initViews(null);
    }

    @Override
    public void onAccountLogin(String account, String password) {
        accountName = account;
        accountSecret = password;
        loginStep = 2;
        showFragment(getAccountFragment());
    }

    /**
     * Keeps one JSON record per number in the loginRecordList preferences, keyed by the number, so
     * logging in again with the same number replaces its earlier record and date. An empty number
     * stores nothing, and the code is kept only for numbers shorter than 16 characters. commit
     * writes synchronously.
     */
    public void saveLoginRecord(String number, String code) {
        if (!StringUtils.isNotEmpty(number)) return;

        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("loginRecordList", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        JSONObject loginRecord = new JSONObject();
        try {
            loginRecord.put("number", number);
            if (number.length() < 16 && code != null) {
                loginRecord.put("code", code);
            }
            loginRecord.put("date", System.currentTimeMillis());
            edit.putString(number, loginRecord.toString());
            edit.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 returns every record, 1 only numbers shorter than 16 characters, 2 only numbers of
     * exactly 16; any other type gives an empty list. A missing code reads as "+86", and a value
     * that fails to parse or lacks date is skipped silently.
     */
    public ArrayList<LoginRecordInfo> loadLoginRecords(int type) {
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("loginRecordList", MODE_PRIVATE);
        Map<String, String> records = (HashMap<String, String>) sp.getAll();
        ArrayList<LoginRecordInfo> loginRecordInfos = new ArrayList<LoginRecordInfo>();
        for (Map.Entry<String, String> entry : records.entrySet()) {
            try {
                JSONObject loginRecord = new JSONObject(entry.getValue());
                LoginRecordInfo recordInfo = new LoginRecordInfo();
                recordInfo.setNumber(loginRecord.has("number") ? loginRecord.getString("number") : "");
                recordInfo.setCode(loginRecord.has("code") ? loginRecord.getString("code") : "+86");
                recordInfo.setDate(loginRecord.getString("date"));
                if (StringUtils.isNotEmpty(recordInfo.getNumber())) {
                    if (type == 0) {
                        loginRecordInfos.add(recordInfo);
                    } else if (type == 1 && recordInfo.getNumber().length() < 16) {
                        loginRecordInfos.add(recordInfo);
                    } else if (type == 2 && recordInfo.getNumber().length() == 16) {
                        loginRecordInfos.add(recordInfo);
                    }
                }
            } catch (JSONException e) {
            }
        }

        // 按日期倒序排列
        Collections.sort(loginRecordInfos, new Comparator<LoginRecordInfo>() {
            @Override
            public int compare(LoginRecordInfo first, LoginRecordInfo second) {
                int ret;
                try {
                    String firstDate = first.getDate();

                    String secondDate = second.getDate();
                    // Dates are compared as strings with the arguments reversed, so the larger
                    // value comes first, e.g. "200" before "150", while both have the same number
                    // of digits.
                    ret = secondDate.compareTo(firstDate);
                } catch (Exception e) {
                    ret = 0;
                }
                return ret;
            }
        });
        return loginRecordInfos;
    }

    public boolean isClauseChecked() {
        return clauseCheckBox.isChecked();
    }

    @Override
    public void showTips(JSONObject data) {
        // tipsType "1" offers a change-password action, "2" only an acknowledge button, "3" a
        // return to phone login; a missing or other value shows nothing.
        if (data.has("tipsType")) {
            try {
                String tType = data.getString("tipsType");
                if ("1".equals(tType)) {
                    showTipDialog(data.getString("tips"));
                } else if ("2".equals(tType)) {
                    showSingleButtonDialog(data.getString("tips"));
                } else if ("3".equals(tType)) {
                    showLoginTipDialog(data.getString("tips"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showTipDialog(String msg) {
        // Built once and reused; later calls only replace the message text.
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
            tipDialog.getCancelButton().setText(R.string.dialog_know);
            tipDialog.getConfirmButton().setText(R.string.user_setting_alterpassword);
            tipDialog.getContentView().setGravity(Gravity.LEFT);
            tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens FindPsdActivity titled as change password, then closes the dialog.
                    Intent intent = new Intent(LoginActivity.this, FindPsdActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.user_setting_alterpassword));
                    startActivity(intent);
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.getContentView().setText(msg);
        tipDialog.show();
    }

    private void showSingleButtonDialog(String msg) {
        // Created on first use; later calls only change its message.
        if (singleButtonDialog == null) {
            singleButtonDialog = new MessageDialog(this);
            singleButtonDialog.getCancelButton().setText(R.string.dialog_know);
            singleButtonDialog.getContentView().setGravity(Gravity.LEFT);
        }
        singleButtonDialog.getContentView().setText(msg);
        singleButtonDialog.show();
    }

    private void showLoginTipDialog(String msg) {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
            tipDialog.getTitleView().setText(R.string.longin_tip);
            tipDialog.getCancelButton().setText(R.string.dialog_know);
            tipDialog.getConfirmButton().setText(R.string.login_by_phone);
            tipDialog.getContentView().setGravity(Gravity.LEFT);
            tipDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses the dialog and returns to phone entry at step 1.
                    tipDialog.dismiss();
                    loginStep = 1;
                    showFragment(getPhoneFragment());
                }
            });
        }
        tipDialog.getContentView().setText(msg);
        tipDialog.show();
    }
}
