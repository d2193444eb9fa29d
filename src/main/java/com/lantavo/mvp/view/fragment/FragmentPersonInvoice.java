/*
 * Collects an invoice title and an email for one order, confirms them in a dialog, and asks the
 * presenter to save the invoice. initView reads the "amount" and "orderNo" arguments. It also
 * wires one TextWatcher that keeps submit enabled only while both fields are non-blank, then
 * prefills both fields from per-user SharedPreferences. A submit click checks the email and opens
 * the confirm dialog, whose OK button calls saveInvoice. When the presenter calls onInvoiceSaved,
 * the entered values are written back to the same preferences, the invoice list opens, a broadcast
 * is sent and the host activity finishes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.contract.InvoiceSaveContract;
import com.lantavo.mvp.presenter.InvoiceSavePresenter;
import com.lantavo.mvp.view.activity.InvoiceListActivity;
import com.lantavo.util.LoadingUtil;
import com.lantavo.util.PasswordStrength;
import core.AppContext;
import com.lantavo.arms.mvp.IPresenter;
import com.fei.arms.mvp.ViewDelegate;

public class FragmentPersonInvoice extends BaseFragment implements InvoiceSaveContract.View {

    private Button submitButton;
    private EditText emailInput;
    private EditText invoiceHeadInput;
    private TextView moneyText;
    private String amount;
    /**
     * email and invoiceHead hold trimmed copies of the inputs, refreshed on every text change; the
     * dialog and the save call read these fields, not the EditTexts.
     */
    private String email;
    private String invoiceHead;
    private String orderNo;

    @Override
    public IPresenter obtainPresenter() {
        return createInvoicePresenter();
    }

    public InvoiceSavePresenter createInvoicePresenter() {
        return new InvoiceSavePresenter(this);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_person_invoice, null);
        Bundle bundle = getArguments();
        amount = bundle.getString("amount");
        orderNo = bundle.getString("orderNo");
        submitButton = view.findViewById(R.id.btn_submit);
        invoiceHeadInput = view.findViewById(R.id.et_invoice_head);
        moneyText = view.findViewById(R.id.tv_invoice_money);
        emailInput = view.findViewById(R.id.tv_info_email);
        submitButton.setOnClickListener(this);
        invoiceHead = invoiceHeadInput.getText().toString().trim();
        email = emailInput.getText().toString().trim();
        // Concatenating with "" turns a missing amount into the text "null" instead of passing
        // null to setText.
        moneyText.setText("" + amount);
        // At this point the inputs hold only the layout's own text, before any saved values are
        // restored, so any blank field leaves the button disabled.
        if (TextUtils.isEmpty(invoiceHead) || TextUtils.isEmpty(email)) {
            submitButton.setEnabled(false);
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are reread whichever one changed, because a single watcher instance
                // serves both EditTexts.
                email = emailInput.getText().toString().trim();
                invoiceHead = invoiceHeadInput.getText().toString().trim();
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(invoiceHead)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };
        emailInput.addTextChangedListener(watcher);
        invoiceHeadInput.addTextChangedListener(watcher);
        // The watcher is attached before the saved values are set, so each setText below fires
        // afterTextChanged and enables the button when both restored values are non-blank.
        String saveEmail = loadSavedEmail();
        emailInput.setText(saveEmail);
        String saveInvoiceHead = loadSavedInvoiceHead();
        invoiceHeadInput.setText(saveInvoiceHead);

        return view;
    }

    /**
     * The preferences file name is "PersonInvoice" plus the current user id, so each user has
     * their own saved title and email; a missing key yields an empty string.
     */
    private String loadSavedEmail() {
        SharedPreferences sharedPreferences = AppContext.getInstance().getContext()
                .getSharedPreferences("PersonInvoice" + LoadingUtil.getUser().getUserId(), Context.MODE_PRIVATE);
        String email = sharedPreferences.getString("email", "");
        return email;
    }

    /**
     * Reads the title from the same per-user file that loadSavedEmail and saveInvoiceInfo use.
     */
    private String loadSavedInvoiceHead() {
        SharedPreferences sharedPreferences = AppContext.getInstance().getContext()
                .getSharedPreferences("PersonInvoice" + LoadingUtil.getUser().getUserId(), Context.MODE_PRIVATE);
        String invoiceHead = sharedPreferences.getString("invoiceHead", "");
        return invoiceHead;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Only the email format is checked here; the title is already non-blank, because
                // the button stays disabled otherwise.
                if (PasswordStrength.isValidEmail(email)) {
                    showConfirmDialog();
                } else {
                    showToast(getString(R.string.error_email));
                }

                break;
        }
    }

    private void showConfirmDialog() {
        View dialog_view = View.inflate(context, R.layout.dialog_invoice_content, null);
        final Dialog dialog = new Dialog(context);
        dialog.addContentView(dialog_view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button cancel = dialog_view.findViewById(R.id.dialog_cancelbtn);
        Button ok = dialog_view.findViewById(R.id.dialog_okbtn);
        TextView titleText = dialog_view.findViewById(R.id.tv_invoice_head);
        // This local moneyText is the dialog's TextView and shadows the field of the same name, so
        // the fragment's own amount label is not touched.
        TextView moneyText = dialog_view.findViewById(R.id.tv_invoice_money);
        TextView emailText = dialog_view.findViewById(R.id.tv_info_email);
        titleText.setText(invoiceHead);
        emailText.setText(email);
        moneyText.setText("" + amount);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // OK passes the literal "1", the order number and the current title and email to the
        // presenter, then closes the dialog at once; the outcome comes back later through
        // onInvoiceSaved.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InvoiceSavePresenter) presenter).saveInvoice("1", orderNo, invoiceHead, email, "");

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onInvoiceSaved() {
        // Values are persisted only here, so the stored title and email change only when this
        // callback runs.
        saveInvoiceInfo(invoiceHead, email);
        Intent i = new Intent(context, InvoiceListActivity.class);
        startActivity(i);
        Intent intent = new Intent();
        intent.setAction("com.lantavo.invoice");
        // Sends a broadcast with action "com.lantavo.invoice" to any registered receivers, then
        // finishes the host activity so back does not return to this form.
        context.sendBroadcast(intent);
        getActivity().finish();
    }

    private void saveInvoiceInfo(String invoiceHead, String email) {
        SharedPreferences sp = AppContext.getInstance().getContext()
                .getSharedPreferences("PersonInvoice" + LoadingUtil.getUser().getUserId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("invoiceHead", invoiceHead);
        editor.putString("email", email);
        // commit writes synchronously before the activity finishes, and both keys go through one
        // editor so they are stored together.
        editor.commit();
    }

    @Override
    public void hideLoading() {
        ViewDelegate.hideLoading(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

}
