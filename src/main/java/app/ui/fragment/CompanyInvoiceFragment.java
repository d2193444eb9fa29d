/*
 * Collects the company invoice details for one order (head, email and tax ID) and submits them.
 * The amount and order number come from the "amount" and "orderNo" arguments. The three inputs are
 * prefilled from per-user SharedPreferences, and one shared TextWatcher keeps the cached field
 * values and the submit button's enabled state in step with them. Submit checks the email, shows a
 * confirmation dialog, and on confirm asks InvoiceSavePresenter to save. Success arrives as
 * showNoData, which stores the details for next time, opens the invoice list, posts an RxBus event
 * and finishes the host activity.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.contract.NoDataView2;

import com.blankj.rxbus.RxBus;
import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.InvoiceSavePresenter;
import com.lantavo.mvp.view.activity.InvoiceListActivity;

import app.util.ActivityUtils;
import app.util.EmailUtil;
import core.AppContext;

public class CompanyInvoiceFragment extends BaseFragment<InvoiceSavePresenter> implements NoDataView2 {

    private EditText headEdit,emailEdit,taxEdit;
    private TextView moneyView;
    private Button submitButton;

    private String amount,orderNo;
    /**
     * Trimmed copies of the three inputs, refreshed by the watcher and read by onClick, the
     * confirmation dialog and saveInvoiceInfo.
     */
    private String invoiceHead,invoiceEmail,taxId;

    @Override
    public InvoiceSavePresenter createPresenter() {
        return new InvoiceSavePresenter(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_company_invoice, null);
        Bundle bundle = getArguments();
        amount = bundle.getString("amount");
        orderNo = bundle.getString("orderNo");

        submitButton = (Button) view.findViewById(R.id.btn_submit);
        headEdit = (EditText) view.findViewById(R.id.et_invoice_head);
        moneyView = (TextView) view.findViewById(R.id.tv_invoice_money);
        emailEdit = (EditText) view.findViewById(R.id.tv_info_email);
        taxEdit = (EditText) view.findViewById(R.id.et_invoice_tax);
        submitButton.setOnClickListener(this);

        // These are read before the stored values are filled in, so the button starts disabled;
        // the setText calls below then run the watcher, which decides again.
        invoiceHead = headEdit.getText().toString().trim();
        invoiceEmail = emailEdit.getText().toString().trim();
        taxId = taxEdit.getText().toString().trim();
        moneyView.setText("" + amount);
        if (TextUtils.isEmpty(invoiceHead) || TextUtils.isEmpty(invoiceEmail) || TextUtils.isEmpty(taxId)) {
            submitButton.setEnabled(false);
        }

        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                invoiceEmail = emailEdit.getText().toString().trim();
                invoiceHead = headEdit.getText().toString().trim();
                taxId = taxEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(invoiceEmail) && !TextUtils.isEmpty(invoiceHead) && !TextUtils.isEmpty(taxId)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };
        // The watchers are attached before the prefill so that the setText calls update the cached
        // fields and the button state.
        emailEdit.addTextChangedListener(tw);
        headEdit.addTextChangedListener(tw);
        taxEdit.addTextChangedListener(tw);
        emailEdit.setText(loadEmail());
        headEdit.setText(loadInvoiceHead());
        taxEdit.setText(loadTaxId());
        return view;
    }

    private String loadEmail() {
        // The preference file name includes the user id, so each account keeps its own saved
        // details; this needs a logged-in user.
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("CompanyInvoice" + ActivityUtils.getUser().getUserId(), Context.MODE_PRIVATE);
        return sp.getString("email", "");
    }

    private String loadInvoiceHead() {
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("CompanyInvoice" + ActivityUtils.getUser().getUserId(), Context.MODE_PRIVATE);
        return sp.getString("invoiceHead", "");
    }

    public static String loadTaxId() {
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("CompanyInvoice" + ActivityUtils.getUser().getUserId(), Context.MODE_PRIVATE);
        return sp.getString("taxId", "");
    }

    private void saveInvoiceInfo(String invoiceHead, String invoiceEmail, String taxId) {
        SharedPreferences.Editor editor = AppContext.getInstance().getContext().getSharedPreferences("CompanyInvoice" + ActivityUtils.getUser().getUserId(), Context.MODE_PRIVATE).edit();
        editor.putString("invoiceHead", invoiceHead);
        editor.putString("email", invoiceEmail);
        editor.putString("taxId", taxId);
        // commit writes synchronously, so the values are stored before the next screen opens.
        editor.commit();
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {

    }

    @Override
    public void showNoData() {
        // Details are stored only after the presenter reports success, so a rejected submission
        // does not replace the saved values.
        saveInvoiceInfo(invoiceHead, invoiceEmail, taxId);
        Intent i = new Intent(context, InvoiceListActivity.class);
        startActivity(i);      //再重新进入列表页面
        // Notifies RxBus subscribers of this tag that an invoice was saved, then closes this
        // screen so that going back does not return to the filled form.
        RxBus.getDefault().post("", "com.lantavo.invoice");
        getActivity().finish();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The email format is checked only here; the enabled-button rule already
                // guarantees all three fields are non-empty.
                if (EmailUtil.isValidEmail(invoiceEmail)) {
                    showConfirmDialog();
                } else {
                    showToast(R.string.error_email);
                }
                break;
        }
    }

    /**
     * 次页面 填写完成之后
     * 提交会填弹出框
     */
    private void showConfirmDialog() {
        // The dialog shows the cached values as they are when it opens.
        View view = View.inflate(context, R.layout.dialog_invoice_content, null);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancelbtn);
        Button conformBtn = (Button) view.findViewById(R.id.dialog_okbtn);
        TextView invoiceHeadView = (TextView) view.findViewById(R.id.tv_invoice_head);
        TextView invoiceMoneyView = (TextView) view.findViewById(R.id.tv_invoice_money);
        TextView invoiceEmailView = (TextView) view.findViewById(R.id.tv_info_email);
        TextView taxIdView = (TextView) view.findViewById(R.id.tv_taxid);
        // The tax ID row is shown because a company invoice includes a tax ID.
        view.findViewById(R.id.view_tax).setVisibility(View.VISIBLE);
        invoiceHeadView.setText(invoiceHead);
        invoiceEmailView.setText(invoiceEmail);
        taxIdView.setText(taxId);
        invoiceMoneyView.setText("" + amount);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        conformBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //后台确认
                presenter.saveInvoice("2", orderNo, invoiceHead, invoiceEmail, taxId);
                // The dialog closes as soon as the request is sent, and the outcome comes back
                // through showNoData.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
