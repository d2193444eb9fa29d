/*
 * Collects passenger contact details for an order whose VipcarOrderParams arrives as the "data"
 * extra, then passes the completed params to OrderConfirmActivity. Name and phone are filled from
 * the logged-in user and can be replaced by a pick from ContactListActivity with request code 3.
 * The passenger count follows NumberView, capped by the limit in the params. Submitting checks
 * name and phone, adds the text of each checked note box to the typed note, and marks the contact
 * for saving when the phone differs from the user's own. When confirmation returns RESULT_OK under
 * request code 14, this screen returns RESULT_OK too and closes.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.contract.EmptyView2;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.params.VipcarOrderParams;
import com.lantavo.mvp.presenter.VipcarPassengerPresenter;
import com.lantavo.widget.NumberView;
import com.lantavo.widget.PhoneCodeView;
import com.lantavo.widget.PricePopupBuilder;

import app.util.ActivityUtils;
import app.util.Analytics;
import app.util.TextFormatUtils;

public class VipcarPassengerActivity extends BaseActivity<VipcarPassengerPresenter> implements EmptyView2 {

    private VipcarOrderParams orderParams;
    private CheckBox cbNote1, cbNote2, cbNote3, cbNote4;
    private EditText nameEdit, serviceNoteEdit;
    private PhoneCodeView phoneCodeView;
    private TextView costText, costDetailText;
    private UserInfo userInfo;

    private NumberView numberView;
    /**
     * Starts at 1 and changes only through the NumberView listener, so 1 is submitted if the
     * counter is never touched.
     */
    private int personNum = 1;
    private final int maxPersonNum = 3;

    @Override
    public VipcarPassengerPresenter createPresenter() {
        return new VipcarPassengerPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.add_passage);
        // When login is required the method returns before any view is bound or the params are
        // read.
        if (ActivityUtils.needLogin(this)) return;

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        orderParams = (VipcarOrderParams) extras.getSerializable("data");

        findViewAndBindClick(R.id.btn_submit, true);
        findViewAndBindClick(R.id.tv_contact, true);
        costDetailText = (TextView) findViewAndBindClick(R.id.tv_cost_detail, true);

        cbNote1 = findViewById(R.id.cb_vipcar_note1);
        cbNote2 = findViewById(R.id.cb_vipcar_note2);
        cbNote3 = findViewById(R.id.cb_vipcar_note3);
        cbNote4 = findViewById(R.id.cb_vipcar_note4);

        nameEdit = findViewById(R.id.et_name);
        phoneCodeView = findViewById(R.id.phoneCodeView);
        serviceNoteEdit = findViewById(R.id.et_service_note);
        costText = findViewById(R.id.tv_cost);

        numberView = findViewById(R.id.numberView);
        // The counter's upper bound comes from the order params' limit.
        numberView.setMaxNumber(orderParams.getLitmit());
        numberView.setNumberChangeListener(new NumberView.NumberChangeListener() {
            @Override
            public void onNumberChanged(int curNum) {
                personNum = curNum;
            }
        });

        userInfo = ActivityUtils.getUserInfo();
        if (userInfo != null) {
            nameEdit.setText(userInfo.getRealname());
            phoneCodeView.setPhone(userInfo.getPhone());
            phoneCodeView.setCode(userInfo.getTelCode());
        }

        if (orderParams.getPriceDesc() != null) {
            costText.setText(TextFormatUtils.shrinkFirstChar(orderParams.getPriceDesc()));
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_vipcar_passenger;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 3 carries a contact picked from the list; code 14 is the confirmation screen, whose
        // success is passed back to this screen's caller.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            nameEdit.setText(extras.getString("name"));
            phoneCodeView.setPhone(extras.getString("phone"));
            phoneCodeView.setCode(extras.getString("telCode"));
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_contact:
                Intent intent = new Intent(this, ContactListActivity.class);
                startActivityForResult(intent, 3);
                Analytics.onEvent(this, "8.0ConciergeContact");
                break;
            case R.id.btn_submit:
                submitOrder();
                Analytics.onEvent(this, "8.0ConciergeSubmit");
                break;
            case R.id.tv_cost_detail:
                // While the price breakdown popup is open the link is disabled and selected; on
                // dismiss it is deselected at once but re-enabled only 500 ms later, so taps
                // during that delay are ignored.
                PricePopupBuilder.showPricePopup(findViewById(R.id.toolbar), findViewById(R.id.layout_main), orderParams.getPriceList())
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                costDetailText.setSelected(false);
                                costDetailText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        costDetailText.setEnabled(true);
                                    }
                                }, 500);
                            }
                        });
                costDetailText.setEnabled(false);
                costDetailText.setSelected(true);
                break;
        }
    }

    private void submitOrder() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneCodeView.getPhone();
        String telCode = phoneCodeView.getCode();
        String note = serviceNoteEdit.getText().toString().trim();

        // The name is checked before the phone, so only the first missing field is reported.
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.toast_name_edittext);
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.toast_phone_edittext);
            return;
        }

        // Each checked box adds a space and its label text; for example, a typed note "late" with
        // boxes 1 and 3 checked gives "late <label1> <label3>", and an empty typed note leaves a
        // leading space.
        if (cbNote1.isChecked()) {
            note = note + " " + cbNote1.getText().toString().trim();
        }
        if (cbNote2.isChecked()) {
            note = note + " " + cbNote2.getText().toString().trim();
        }
        if (cbNote3.isChecked()) {
            note = note + " " + cbNote3.getText().toString().trim();
        }
        if (cbNote4.isChecked()) {
            note = note + " " + cbNote4.getText().toString().trim();
        }

        orderParams.setName(name);
        orderParams.setPhone(phone);
        orderParams.setTelCode(telCode);
        orderParams.setPersonNum(personNum);
        // With nothing typed and no box checked, the note in the params is left as it arrived.
        if (!TextUtils.isEmpty(note)) {
            orderParams.setNote(note);
        }

        // The contact is marked for saving only when the entered phone differs from the logged-in
        // user's phone.
        if (phone.equals(userInfo.getPhone())) {
            orderParams.setSaveContact(false);
        } else {
            orderParams.setSaveContact(true);
        }

        // Order type "3" is sent with the params; request code 14 lets onActivityResult close this
        // screen once the order is confirmed.
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.putExtra("orderType", "3");
        intent.putExtra("data", orderParams);
        startActivityForResult(intent, 14);

    }
}
