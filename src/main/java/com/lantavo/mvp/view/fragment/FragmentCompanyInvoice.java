/*
 * Lets the user enter company invoice details (invoice head, email, tax ID) for an order, then
 * confirm and submit them through InvoiceSavePresenter. The order's amount and order number come
 * from the fragment arguments. initView wires the three fields to one shared TextWatcher, which
 * keeps the fields' trimmed values and the submit button's enabled state in sync, and then
 * prefills the fields from per-user SharedPreferences. Submit checks the email format, shows a
 * confirmation dialog, and the dialog's OK button sends the save request. onInvoiceSaved then
 * stores the values for the next prefill and leaves the screen.
 */
package com.lantavo.mvp.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.util.PasswordStrength;
import com.lantavo.util.LoadingUtil;
import com.lantavo.mvp.contract.InvoiceSaveContract;
import com.lantavo.mvp.presenter.InvoiceSavePresenter;
import com.lantavo.mvp.view.activity.InvoiceListActivity;
import core.AppContext;
import com.lantavo.arms.mvp.IPresenter;
import com.fei.arms.mvp.ViewDelegate;

public class FragmentCompanyInvoice extends BaseFragment implements InvoiceSaveContract.View {

    private Button submitButton;
    private EditText invoiceHeadEdit, emailEdit, taxIdEdit;
    private TextView moneyView;
    /**
     * invoiceHead, email and taxId are trimmed copies of the three inputs, refreshed by the
     * TextWatcher on every edit. onClick, the dialog and onInvoiceSaved read these copies rather
     * than the EditTexts. amount and orderNo come from the arguments.
     */
    private String invoiceHead, email, taxId, amount, orderNo;

    @Override
    public IPresenter obtainPresenter() {
        return createInvoicePresenter();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_company_invoice, null);
        Bundle bundle = getArguments();
        // Requires arguments holding the "amount" and "orderNo" strings. Because of the string
        // concatenation below, a missing amount is displayed as the text "null".
        amount = bundle.getString("amount");
        orderNo = bundle.getString("orderNo");
        submitButton = (Button) inflate.findViewById(R.id.btn_submit);
        invoiceHeadEdit = (EditText) inflate.findViewById(R.id.et_invoice_head);
        moneyView = (TextView) inflate.findViewById(R.id.tv_invoice_money);
        emailEdit = (EditText) inflate.findViewById(R.id.tv_info_email);
        taxIdEdit = (EditText) inflate.findViewById(R.id.et_invoice_tax);
        submitButton.setOnClickListener(this);
        invoiceHead = invoiceHeadEdit.getText().toString().trim();
        email = emailEdit.getText().toString().trim();
        taxId = taxIdEdit.getText().toString().trim();
        moneyView.setText("" + amount);
        // This check sees whatever the layout put in the fields, before any prefill. The prefill
        // at the end of this method re-enables the button when all three stored values are
        // non-empty.
        if (TextUtils.isEmpty(invoiceHead) || TextUtils.isEmpty(email) || TextUtils.isEmpty(taxId)) {
            submitButton.setEnabled(false);
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // One watcher instance is attached to all three fields, so it re-reads every field
            // whichever one changed. The button is enabled only when every trimmed value is
            // non-empty, so input made only of spaces keeps it disabled.
            @Override
            public void afterTextChanged(Editable s) {
                email = emailEdit.getText().toString().trim();
                invoiceHead = invoiceHeadEdit.getText().toString().trim();
                taxId = taxIdEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(invoiceHead) && !TextUtils.isEmpty(taxId)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };
        // The listeners are attached before the setText calls below, so restoring saved values
        // fires afterTextChanged and updates both the field copies and the button state. With the
        // opposite order, the button would stay disabled after a full prefill.
        emailEdit.addTextChangedListener(textWatcher);
        invoiceHeadEdit.addTextChangedListener(textWatcher);
        taxIdEdit.addTextChangedListener(textWatcher);
        emailEdit.setText(getEmail());
        invoiceHeadEdit.setText(getInvoiceHead());
        taxIdEdit.setText(getTaxId());
        return inflate;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Only the email gets a format check here. The other two fields are known to be
                // non-empty only because the button stays disabled otherwise.
                if (PasswordStrength.isEmail(email)) {
                    showConfirmDialog();
                } else {
                    showToastById(R.string.error_email);
                }
                break;
        }
    }

    private void showConfirmDialog() {
        // A new Dialog is built on each click and shows the values captured at this moment. Edits
        // made while it is open do not reach it.
        View inflate = View.inflate(mContext, R.layout.dialog_invoice_content, null);
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(inflate);
        Button cancelBtn = (Button) inflate.findViewById(R.id.dialog_cancelbtn);
        Button okBtn = (Button) inflate.findViewById(R.id.dialog_okbtn);
        TextView invoiceHeadView = (TextView) inflate.findViewById(R.id.tv_invoice_head);
        TextView moneyView = (TextView) inflate.findViewById(R.id.tv_invoice_money);
        TextView emailView = (TextView) inflate.findViewById(R.id.tv_info_email);
        TextView taxIdView = (TextView) inflate.findViewById(R.id.tv_taxid);
        // Makes the tax section of the dialog layout visible so the tax ID set below appears.
        inflate.findViewById(R.id.view_tax).setVisibility(View.VISIBLE);
        invoiceHeadView.setText(invoiceHead);
        emailView.setText(email);
        taxIdView.setText(taxId);
        moneyView.setText("" + amount);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // OK sends the save with the current field values and orderNo, then dismisses the dialog.
        // Navigation happens only in onInvoiceSaved, not here.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InvoiceSavePresenter) mPresenter).saveInvoice("2", orderNo, invoiceHead, email, taxId);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Runs after a successful save: stores the entered values, opens the invoice list, broadcasts
     * "com.lantavo.invoice" and closes the current activity.
     */
    @Override
    public void onInvoiceSaved() {
        // Because the values are saved at this point, the next visit prefills the form with them.
        saveInvoice(invoiceHead, email, taxId);
        Intent intent = new Intent(mContext, InvoiceListActivity.class);
        startActivity(intent);
        Intent brocast = new Intent();
        brocast.setAction("com.lantavo.invoice");
        mContext.sendBroadcast(brocast);
        getActivity().finish();
    }

    /**
     * 保存填写信息
     */
    private void saveInvoice(String invoiceHead, String email, String taxId) {
        // The preferences file name appends the logged-in user's ID to "CompanyInvoice", so each
        // user keeps separate details. commit writes synchronously, before the activity is
        // finished below.
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("CompanyInvoice" + LoadingUtil.getUserInfo().getUserId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("invoiceHead", invoiceHead);
        editor.putString("email", email);
        editor.putString("taxId", taxId);
        editor.commit();
    }

    public InvoiceSavePresenter createInvoicePresenter() {
        return new InvoiceSavePresenter(this);
    }

    /**
     * getEmail, getInvoiceHead and getTaxId each read one key from the same per-user file. Each
     * returns "" when nothing has been saved, which leaves the button disabled.
     */
    private String getEmail() {
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("CompanyInvoice" + LoadingUtil.getUserInfo().getUserId(), Context.MODE_PRIVATE);
        return sp.getString("email", "");
    }

    private String getInvoiceHead() {
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("CompanyInvoice" + LoadingUtil.getUserInfo().getUserId(), Context.MODE_PRIVATE);
        return sp.getString("invoiceHead", "");
    }

    /**
     * Static, unlike its siblings, so it can be called without an instance. It still needs a
     * logged-in user to build the file name.
     */
    public static String getTaxId() {
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("CompanyInvoice" + LoadingUtil.getUserInfo().getUserId(), Context.MODE_PRIVATE);
        return sp.getString("taxId", "");
    }

    @Override
    public void hideLoading() {
        ViewDelegate.hideLoading(this);
    }
}
