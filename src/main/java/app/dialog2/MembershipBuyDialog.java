/*
 * Collects a card holder name and phone for a membership purchase and hands them, with the product
 * type and price text, to OrderConfirmActivity. showBuyDialog is the entry point: it shows the
 * dialog only for a logged-in user and stores the product. It prefills name and phone from the
 * stored user info only where those fields are still empty, so earlier input and values set
 * through the setters survive. The contact button starts ContactListActivity for a result, and the
 * host can fill the fields through setUserName, setUserPhone and setTelCode.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.params.MembershipOrderParams;
import com.lantavo.mvp.view.activity.ContactListActivity;
import com.lantavo.mvp.view.activity.OrderConfirmActivity;
import com.lantavo.widget.PhoneCodeView;

import app.base.BaseDialog;
import app.helper.DensityUtils;
import app.util.ActivityUtils;
import app.util.StringUtils;

public class MembershipBuyDialog extends BaseDialog implements View.OnClickListener {
    private EditText etName;
    private PhoneCodeView phoneCodeView;
    private TextView tvAmount;

    private String productType, priceDesc;

    public MembershipBuyDialog(@NonNull Activity activity) {
        super(activity);

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_membership_buy;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        etName = findViewById(R.id.et_name);
        phoneCodeView = findViewById(R.id.phoneCodeView);
        tvAmount = findViewById(R.id.tv_amount);

        findViewById(R.id.btn_contact).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
    }

    /**
     * Checks that name and phone are non-empty, builds the order parameters, and starts the
     * confirm screen on the host activity with request code 14 before closing. The tel code is not
     * checked, so an empty code passes through.
     */
    private void submitOrder() {
        String name = etName.getText().toString().trim();
        String phone = phoneCodeView.getPhone();
        String telCode = phoneCodeView.getCode();
        // Either missing field shows one generic toast and leaves the dialog open.
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone)) {
            DensityUtils.showToast(activity, R.string.toast_info_input_erro);
            return;
        }
        MembershipOrderParams params = new MembershipOrderParams();
        params.setType(productType);
        params.setPriceDesc(priceDesc);
        params.setCardUserName(name);
        params.setCardUserPhone(phone);
        params.setCardTelCode(telCode);
        params.setIsactivate("0");

        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("orderType", "1");
        intent.putExtra("data", params);
        ((Activity) activity).startActivityForResult(intent, 14);
        dismiss();
    }

    public void showBuyDialog(String productType, String priceDesc) {
        if (ActivityUtils.isLoggedIn()) {
            // show() comes first so the views are bound before tvAmount and etName are touched.
            show();
            this.productType = productType;
            this.priceDesc = priceDesc;
            tvAmount.setText(priceDesc);
            UserInfo userInfo = ActivityUtils.getUserInfo();
            // Only empty fields are prefilled, so reopening the dialog for another product keeps
            // what the user typed.
            if (StringUtils.isEmpty(etName.getText().toString()))
                setUserName(userInfo.getRealname());
            if (StringUtils.isEmpty(phoneCodeView.getPhone())) {
                setUserPhone(userInfo.getPhone());
                setTelCode(userInfo.getTelCode());
            }
        } else {
            // When not logged in, the dialog is not shown and the login flow starts instead.
            ActivityUtils.goLogin();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                submitOrder();
                break;
            case R.id.btn_contact:
                // Request code 16 lets the host tell the contact pick apart from the order result,
                // which uses 14.
                Intent intent = new Intent(activity, ContactListActivity.class);
                ((Activity) activity).startActivityForResult(intent, 16);
                break;
        }
    }

    public void setUserName(String name) {
        etName.setText(name);
    }

    public void setUserPhone(String phone) {
        phoneCodeView.setPhone(phone);
    }

    public void setTelCode(String telCode) {
        phoneCodeView.setCode(telCode);
    }
}
