/*
 * Runs a screen for buying a number of lounge passes identified by the "code" intent extra.
 * initView binds the views and picks a logged-in layout (userType 0) or a guest layout (1, or 2
 * when buying for someone else), then asks the presenter to load details. showBuyResult fills in
 * the name, price and limits, and every quantity change reruns recalculateOrder, which shows
 * quantity times unit price and, only for logged-in users, asks OrderApi for usable cash coupons.
 * Logged-in submission goes straight to presenter.submitOrder. Guests must tick the agreement and
 * pass presenter.verifyPurchase, and setLoading(true) builds the guest order from the filled-in
 * fields. showError takes an order number and pays it through OrderApi with the same amount and
 * chosen coupon, while picker and coupon screens report back through onActivityResult by request
 * code.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.LoungeBuyView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.Contact;
import com.lantavo.mvp.model.bean.KeyValueBean;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.params.CalcOrderParams;
import com.lantavo.mvp.model.result.CalcOrderAmountResult;
import com.lantavo.mvp.model.result.DeductionResult;
import com.lantavo.mvp.model.result.LoungeBuyResult;
import com.lantavo.mvp.presenter.LoungeBuyPresenter;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.NumberView;
import com.lantavo.widget.PhoneCodeView;
import com.lantavo.widget.TimerButton;

import app.util.ContactReader;

import app.util.OrderApi;

import app.dialog.LoungerBuyTipDialog;

import app.helper.DensityUtils;

import app.image.ImageLoader2;

import java.util.HashMap;
import java.util.List;

/**
 * 休息室购买页面
 */
public class LoungeBuyActivity extends BaseActivity<LoungeBuyPresenter> implements LoungeBuyView {

    /**
     * Starts as the intent's "code" extra, is replaced by the loaded result's code in
     * showBuyResult, and is sent as "loungeCode" with every order.
     */
    String loungeCode;
    TextView loungeNameView, loungeDescView;
    TextView priceView;
    ImageView loungeImage;
    ImageView noticeIcon;
    TextView amountView;

    CheckBox agreementCheck;//阅读协议勾选框

    CheckBox otherCheck;//是否是为他人购买
    NumberView numberView;

    Button submitButton;// 提交按钮

    /**
     * Created near the end of initView and used for the coupon lookup, the amount recalculation
     * and payment.
     */
    private OrderApi orderCalculator;
    final private int typeOther = 2;// 为别人购买，填写相关信息
    final private int typeThird = 3;

    LinearLayout membershipLayout;//购买非会员提示
    TextView membershipView;

    LinearLayout otherLayout;//为别人购买选择
    LinearLayout otherInfoLayout;//为他人购买时填写的信息
    LinearLayout purchaserLayout;//未登陆时，购买者信息填写
    LinearLayout userLayout;//已登陆时，使用者信息填写
    LinearLayout couponLayout;//已登陆时，现金券信息填写
    LinearLayout agreementLayout;//未登陆时，购买协议

    TextView couponView;//现金券信息

    EditText otherNameEdit;//为他人购买时，使用者信息填写
    TimerButton purchaserTimer;//购买者发送验证码按钮
    LinearLayout limitsLayout;
    private int userType = 0;// 0: 已登录；1：未登录；2：未登录，且为别人购买

    private UserInfo userInfo3;
    String rmbSign;//货币标识
    LoungeBuyResult buyResult;
    /**
     * Number of passes; starts at 1 and is updated only by the NumberView listener, and it
     * multiplies salePrice wherever an order amount is built.
     */
    int quantity = 1;
    double salePrice;// 商品单价
    private boolean hasCashCoupon = false;//是否有可用现金券
    EditText purchaserNameEdit;//购买者姓名
    EditText purchaserCodeEdit;//购买者输入的验证码
    EditText userNameEdit;//已登录情况下使用者的姓名

    PhoneCodeView otherPhoneView;//为他人购买时使用者的手机号码
    PhoneCodeView purchaserPhoneView;//购买者手机号码
    PhoneCodeView userPhoneView;//使用者手机号码
    /**
     * Set only by showError, from the order number it receives.
     */
    private String orderNo;
    /**
     * Id of the chosen cash coupon; null or empty means no coupon. It is set by the coupon screen
     * result (request 11) and cleared by every recalculateOrder.
     */
    private String couponId;

    @Override
    public LoungeBuyPresenter createPresenter() {
        return new LoungeBuyPresenter(this);
    }

    @Override
    public void showBuyResult(LoungeBuyResult result) {
        // Must be stored before recalculateOrder, which only shows an amount once buyResult is
        // non-null; onClick also ignores every click until it is set.
        this.buyResult = result;
        loungeCode = buyResult.getLoungeCode();
        salePrice = buyResult.getSaleprice();
        rmbSign = buyResult.getRmbSign();
        loungeNameView.setText(result.getLoungeName());
        loungeDescView.setText(Html.fromHtml(result.getExpiryDes()));
        priceView.setText(result.getSalepriceDisp());
        ImageLoader2.load(loungeImage, result.getImgUrl()).centerCrop().into();
        // Reruns the price and coupon query with the loaded unit price, e.g. quantity 1 and
        // saleprice 120.0 give rmbSign followed by "120.0".
        recalculateOrder(quantity);
        showMembershipGuide(result.getGuide());
        setSubmitEnabled(true);
        showLimits(result.getLimits());
    }

    @Override
    public void setBuyEnabled(boolean enabled) {
        // Only the false case does anything: the purchaser's code timer is reset so another code
        // can be requested; true leaves the screen unchanged.
        if (!enabled) {
            purchaserTimer.resetTimer();
        }
    }


    @Override
    public void setLoading(boolean depend) {
        // With depend true, builds the guest order from the purchaser fields; a false value does
        // nothing.
        if (depend) {
            String userName = purchaserNameEdit.getText().toString().trim();
            String userPhone = purchaserPhoneView.getPhone();
            String userTelCode = purchaserPhoneView.getCode();
            // The purchaser's name and phone are required in both guest modes; an empty value
            // shows an error toast and nothing is sent.
            if (userName.length() == 0 || userPhone.length() == 0) {
                showToast(R.string.toast_info_input_erro);
                return;
            }
            HashMap<String, String> params = new HashMap<>();

            // Buying for oneself: the purchaser is also the lounge user, marked by "self" = "1".
            if (userType == 1) {//未登录时，购买者购买自己的休息室
                params.put("loungeUserName", userName);
                params.put("loungeUserPhone", userPhone);
                params.put("loungeTelCode", userTelCode);
                params.put("self", "1");
            } else if (userType == 2) {//未登录时，购买者为别人购买休息室
                String otherName = otherNameEdit.getText().toString().trim();
                String otherPhone = otherPhoneView.getPhone();
                String otherTelCode = otherPhoneView.getCode();
                if (otherName.length() == 0 || otherPhone.length() == 0) {
                    showToast(R.string.toast_info_input_erro);
                    return;
                }
                params.put("loungeUserName", otherName);
                params.put("loungeUserPhone", otherPhone);
                params.put("loungeTelCode", otherTelCode);
                params.put("userName", userName);
                params.put("userPhone", userPhone);
                params.put("telCode", userTelCode);
                params.put("self", "0");
            }
            // Quantity goes as a decimal string, e.g. 2 becomes "2".
            params.put("num", "" + quantity);
            params.put("loungeCode", loungeCode);
            presenter.submitOrder(params);
        }
    }

    private void submitOrder() {
        // Logged-in users submit at once with the user name and phone from the user section, which
        // are prefilled from the account and can be replaced from the contact list.
        if (userType == 0) {//已登录
            String userName = userNameEdit.getText().toString().trim();
            String userPhone = userPhoneView.getPhone();
            String userTelCode = userPhoneView.getCode();
            if (userName.length() == 0 || userPhone.length() == 0) {
                showToast(R.string.toast_info_input_erro);
                return;
            }
            HashMap<String, String> params = new HashMap<>();

            params.put("loungeUserName", userName);//姓名
            params.put("loungeUserPhone", userPhone);//电话
            params.put("loungeTelCode", userTelCode);//区号
            params.put("num", "" + quantity);//休息室数量
            params.put("loungeCode", loungeCode);
            presenter.submitOrder(params);
        } else {//未登录
            // Guests cannot go on without ticking the agreement box.
            boolean isAgreed = agreementCheck.isChecked();
            if (!isAgreed) {
                showMessage(getString(R.string.rules_check));
                return;
            }
            String phone = purchaserPhoneView.getPhone();
            String telCode = purchaserPhoneView.getCode();
            String code = purchaserCodeEdit.getText().toString().trim();
            // Only the typed code is checked here; the order itself is sent from setLoading, which
            // rebuilds the parameters from the guest fields.
            presenter.verifyPurchase(phone, telCode, code);//购买前效验购买者信息
        }
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_lounge_buy;
    }

    @Override
    public void initView(Bundle bundle) {
        setTitle(R.string.restroom_card_buy);
        Bundle extras = getIntent().getExtras();
        // With no extras, loungeCode stays null when the details are requested.
        if (extras != null) {
            loungeCode = extras.getString("code");
        }
        loungeNameView = (TextView) findViewById(R.id.tv_loungeName);
        loungeDescView = (TextView) findViewById(R.id.tv_des);

        priceView = (TextView) findViewById(R.id.tv_price);
        loungeImage = (ImageView) findViewById(R.id.iv_lounge);
        noticeIcon = (ImageView) findViewAndBindClick(R.id.iv_notice, true);
        amountView = (TextView) findViewById(R.id.tv_amount);
        agreementCheck = (CheckBox) findViewById(R.id.cb_agreement);
        otherCheck = (CheckBox) findViewById(R.id.cb_other);

        numberView = (NumberView) findViewById(R.id.numberView);
        findViewAndBindClick(R.id.iv_phoneBook, true);
        findViewAndBindClick(R.id.tv_contact, true);
        findViewAndBindClick(R.id.tv_agreement, true);

        // 提交按钮
        submitButton = (Button) findViewAndBindClick(R.id.btn_submit, true);
        membershipLayout = (LinearLayout) findViewAndBindClick(R.id.layout_membership, true);
        membershipView = (TextView) findViewById(R.id.tv_membership);
        otherLayout = (LinearLayout) findViewById(R.id.layout_other);
        otherInfoLayout = (LinearLayout) findViewById(R.id.layout_other_info);

        purchaserLayout = (LinearLayout) findViewById(R.id.layout_purchaser);
        userLayout = (LinearLayout) findViewById(R.id.layout_user);
        couponLayout = (LinearLayout) findViewAndBindClick(R.id.layout_coupon, true);
        agreementLayout = (LinearLayout) findViewById(R.id.layout_agreement);
        couponView = (TextView) findViewById(R.id.tv_coupon);

        otherNameEdit = (EditText) findViewById(R.id.et_other_name);
        purchaserNameEdit = (EditText) findViewById(R.id.et_purchaser_name);
        purchaserCodeEdit = (EditText) findViewById(R.id.et_purchaser_code);
        userNameEdit = (EditText) findViewById(R.id.et_user_name);

        otherPhoneView = (PhoneCodeView) findViewById(R.id.phone_other);
        purchaserPhoneView = (PhoneCodeView) findViewById(R.id.phone_purchaser);
        userPhoneView = (PhoneCodeView) findViewById(R.id.phone_user);

        purchaserTimer = (TimerButton) findViewById(R.id.timer_purchaser);
        limitsLayout = (LinearLayout) findViewById(R.id.layout_limits);

        // The logged-in layout hides the guest, "for someone else" and agreement sections and
        // shows the user and coupon sections; the guest branch does the reverse.
        if (isLoggedIn()) {//已登录购买
            userType = 0;
            userInfo3 = getUserInfo();
            otherLayout.setVisibility(View.GONE);
            purchaserLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.GONE);
            // Prefills the lounge user with the account's real name, phone and phone area code.
            userNameEdit.setText(userInfo3.getRealname());
            userPhoneView.setPhone(userInfo3.getPhone());
            userPhoneView.setCode(userInfo3.getTelCode());
        } else {//未登录购买
            userType = 1;
            otherLayout.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.GONE);
            purchaserLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.VISIBLE);
            // The code button is wired only for guests, because only the guest flow verifies the
            // purchaser by code.
            purchaserTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = purchaserPhoneView.getPhone();//请求购买验证码
                    String telCode = purchaserPhoneView.getCode();
                    // Both the phone number and its area code must be present before a code is
                    // requested.
                    if (phone.length() <= 0 || telCode.length() <= 0) {
                        showMessage("请填写手机号");
                        return;
                    }
                    // The countdown starts before the request is sent, so repeated taps during it
                    // are held off by the timer button.
                    purchaserTimer.startTimer();
                    presenter.sendVerificationCode(phone, telCode);
                }
            });
        }
        // The checkbox only switches between guest modes 1 and typeOther (2); for logged-in users
        // (0) it changes nothing.
        otherCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//为他人购买控制
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (userType != 0) {  //未登录购买时
                    if (isChecked) {
                        userType = typeOther;
                        otherInfoLayout.setVisibility(View.VISIBLE);
                    } else {
                        userType = 1;
                        otherInfoLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Each change stores the new count and reruns the price and coupon lookup, which also
        // drops any chosen coupon.
        numberView.setNumberChangeListener(new NumberView.NumberChangeListener() {
            @Override
            public void onNumberChanged(int newValue) {//数量改变监听事件
                quantity = newValue;
                recalculateOrder(newValue);
            }
        });
        // Must exist before loadDetail, because showBuyResult calls recalculateOrder, which uses
        // it.
        orderCalculator = new OrderApi(this);
        presenter.loadDetail(loungeCode);//加载休息室详细信息
    }

    @Override
    public void showError(String orderNo) {
        this.orderNo = orderNo;
        CalcOrderParams params = new CalcOrderParams();
        params.setOrderNo(orderNo);
        params.setOrderType("8");
        // Amount is quantity times unit price, e.g. 3 × 50.0 = 150.0, not a server-reduced total.
        params.setOrderAmount(quantity * salePrice);
        // With no chosen coupon the payment is flagged "0"; otherwise the coupon id is sent and
        // the flag is "1".
        if (TextUtils.isEmpty(couponId)) {
            params.setUseCashCoupon("0");
        } else {
            params.setCouponId(couponId);
            params.setUseCashCoupon("1");
        }

        orderCalculator.pay(params);//支付
    }

    /*
        @param quantity 数量
     */
    private void recalculateOrder(final int quantity) {
        // Re-enables submit, shows the plain total and resets the coupon state (grey "无可用", no
        // couponId, hasCashCoupon false), then for logged-in users asks OrderApi for the best
        // deduction on this amount.
        setSubmitEnabled(true);
        if (buyResult != null) {
            // Concatenates the sign with a double, so 2 × 88.0 shows rmbSign followed by "176.0".
            amountView.setText(rmbSign + (quantity * salePrice));
        }

        CalcOrderParams params = new CalcOrderParams();
        params.setOrderType("8");
        params.setOrderAmount(quantity * salePrice);
        couponView.setTextColor(0xFF9B9B9B);
        couponView.setText("无可用");
        couponId = null;
        hasCashCoupon = false;

        // Guests never get a coupon lookup, so for them hasCashCoupon stays false.
        if (userType == 0) { // 登录状态下获取可用代金券
            orderCalculator.getDeduction(params, new OrderApi.DeductionCallback() {
                @Override
                public void onSuccess(DeductionResult result) {
                    // A coupon with a label is shown in red and unlocks the coupon screen only
                    // when its count is above zero; a label with a count of zero is shown grey. On
                    // failure the reset "无可用" state stays.
                    if (result.getCoupon() != null && result.getCoupon().getLabel() != null) {
                        if (result.getCoupon().getNum() > 0) {
                            couponView.setTextColor(0xFFFA4A3D);
                            hasCashCoupon = true;
                        } else {
                            couponView.setTextColor(0xFF9B9B9B);
                        }
                        couponView.setText(result.getCoupon().getLabel());
                    } else {
                        couponView.setTextColor(0xFF9B9B9B);
                        couponView.setText("无可用");
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Hides the limits section when there are none; otherwise appends one 13sp line per item,
     * written as key, a full-width colon and value.
     */
    private void showLimits(List<KeyValueBean> limits) {
        if (limits == null || limits.size() == 0) {
            limitsLayout.setVisibility(View.GONE);
            return;
        }

        for (KeyValueBean item : limits) {
            MyTextView textView = new MyTextView(this);
            textView.setTextColor(0xFF0A2333);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setText(item.getKey() + "：" + item.getValue());
            limitsLayout.addView(textView);
            // Layout params exist only after addView, and the cast holds because the parent is a
            // LinearLayout; each line then gets a 5dp bottom margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(this, 5);
        }
    }

    /**
     * The guide title is rendered as HTML; with no guide the membership prompt is hidden.
     */
    private void showMembershipGuide(LoungeBuyResult.GuideBean guide) {
        if (guide == null) {
            membershipLayout.setVisibility(View.GONE);
            return;
        }
        membershipLayout.setVisibility(View.VISIBLE);
        membershipView.setText(Html.fromHtml(guide.getTitle()));
    }

    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 comes back from the system contact picker and fills the "someone else" name
        // and mobile.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri contactUri = data.getData();//从手机联系人选择返回
            // An empty cursor is reported as a permission error; otherwise the first row is read
            // by ContactReader.
            Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
            if (cursor.getCount() <= 0) {
                showToast(R.string.toast_permission_erro);
                return;
            }
            cursor.moveToFirst();
            Contact item = ContactReader.readContact(this, cursor);
            if (item != null) {
                otherNameEdit.setText(item.getName());
                otherPhoneView.setPhone(item.getMobile());
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {//从联系人列表选择返回
            // Request 3 comes back from ContactListActivity with "name", "phone" and "telCode"
            // extras for the logged-in user fields.
            Bundle bundle = data.getExtras();
            userNameEdit.setText(bundle.getString("name"));
            userPhoneView.setPhone(bundle.getString("phone"));
            userPhoneView.setCode(bundle.getString("telCode"));
        } else if (requestCode == 14 && resultCode == RESULT_OK) {//购买返回
            finish();
        } else if (requestCode == 11 && resultCode == RESULT_OK) {//获取现金券使用信息
            // Submit stays disabled until the server amount comes back; onFailure does nothing, so
            // it stays disabled then.
            setSubmitEnabled(false);
            CalcOrderParams params = new CalcOrderParams();
            if (data != null) {
                couponId = data.getStringExtra("id");
            }
            // An empty id means no coupon is used, which is sent as flag "0".
            if (TextUtils.isEmpty(couponId)) {
                params.setUseCashCoupon("0");
            } else {
                params.setUseCashCoupon("1");
                params.setCouponId(couponId);
            }

            params.setOrderType("8");
            params.setOrderAmount(quantity * salePrice);
            orderCalculator.calcOrderAmount(params, new OrderApi.CalcAmountCallback() {
                @Override
                public void onSuccess(CalcOrderAmountResult result) {
                    amountView.setText(rmbSign + result.getPayAmount());
                    couponView.setText(result.getCashCouponFavor().getFavorDesc());
                    setSubmitEnabled(true);
                    // A discount above zero keeps the coupon in red with the reduced pay amount;
                    // otherwise recalculateOrder restores the plain total and clears couponId.
                    if (result.getCashCouponFavor().getFavorAmount() > 0) {
                        couponView.setTextColor(0xFFFA4A3D);
                    } else {
                        couponView.setTextColor(0xFF9B9B9B);
                        recalculateOrder(quantity);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks are ignored until details have loaded, so buyResult is non-null in each branch
        // below.
        if (buyResult == null) return;
        switch (view.getId()) {
            case R.id.iv_notice:
                new LoungerBuyTipDialog(this, buyResult.getBuyTips()).show();//购买提示
                break;
            case R.id.layout_coupon:
                // The coupon screen opens only when the last lookup reported a usable coupon; it
                // is told order type "8" and the current amount.
                if (hasCashCoupon) {
                    Intent intent = new Intent(this, PayCashCouponActivity.class);
                    intent.putExtra("orderType", "8");
                    // The amount goes as the string form of a double, e.g. 3 × 50.0 gives "150.0".
                    intent.putExtra("orderAmount", quantity * salePrice + "");
                    startActivityForResult(intent, 11);//去选择现金券验证
                } else {
                    showToast(R.string.no_cashcoupon_tip);
                }
                break;
            case R.id.layout_membership:
                // Hands the guide's action to the base class's shareContent.
                shareContent(buyResult.getGuide().getAction());
                break;
            case R.id.iv_phoneBook:
                // Request codes 2 and 3 here must match the branches in onActivityResult.
                Intent intent2 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent2, 2); //从手机联系人选择
                break;
            case R.id.tv_contact:
                startActivityForResult(new Intent(this, ContactListActivity.class), 3);//从联系人列表选择
                break;
            case R.id.tv_agreement:
                Intent it = new Intent(this, WebActivity.class);
                // Opens the purchase agreement in WebActivity with a fixed title and address.
                it.putExtra("title", getResources().getString(R.string.user_setting_provision));
                it.putExtra("url", "https://m.lounge-app.example/info/clause");
                startActivity(it);
                break;
            case R.id.btn_submit:
                //提交订单
                submitOrder();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the purchaser's countdown when the screen is destroyed; the null check covers a
        // screen torn down before initView assigned it.
        if (purchaserTimer != null) {
            purchaserTimer.cancelTimer();
        }
    }
}
