/*
 * Collects an invoice title and email for one order, confirms them in a dialog and passes them to
 * InvoiceSavePresenter. The order number and amount come from the fragment arguments. Both inputs
 * are prefilled from a SharedPreferences file kept per user, and one shared TextWatcher keeps the
 * invoiceHead and email fields and the submit button in step with the text. Submit checks the
 * email, the dialog's OK calls saveInvoice, and showNoData then stores the inputs, opens the
 * invoice list and finishes the host activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.NoDataView2;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.InvoiceSavePresenter;
import com.lantavo.mvp.view.activity.InvoiceListActivity;

import app.util.ActivityUtils;
import app.util.EmailUtil;

import core.AppContext;

public class InvoiceFragment extends BaseFragment<InvoiceSavePresenter> implements NoDataView2 {
    /**
     * Trimmed copies of the two inputs, refreshed by the text watcher; the email check, the dialog
     * and saveInvoiceInfo all read these fields rather than the EditTexts.
     */
    private String invoiceHead;
    private String email;
    private TextView moneyText;
    private Button submitButton;
    private EditText invoiceHeadInput;
    private EditText emailInput;
    /**
     * Both are read from the arguments bundle in initView and passed unchanged to the dialog and
     * the presenter.
     */
    private String amount;
    private String orderNo;

    /**
     * The preferences file name ends with the current user id, so each user keeps their own saved
     * title and email; an empty string is returned when nothing has been saved yet.
     */
    private String loadInvoiceHead() {
        SharedPreferences sharedPreferences = AppContext.getInstance().getContext().getSharedPreferences("PersonInvoice" + ActivityUtils.getUserInfo().getUserId(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("invoiceHead", "");
    }

    /**
     * commit writes synchronously, so the values are stored before showNoData moves on to the next
     * activity.
     */
    private void saveInvoiceInfo(String invoiceHead, String email) {
        SharedPreferences sharedPreferences = AppContext.getInstance().getContext().getSharedPreferences("PersonInvoice" + ActivityUtils.getUserInfo().getUserId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("invoiceHead", invoiceHead);
        editor.putString("email", email);
        editor.commit();
    }

    /**
     * Shows the captured title, email and amount for confirmation. Only OK sends them, with a
     * fixed first argument of "1" and an empty last argument, and both buttons close the dialog.
     */
    private void showInvoiceDialog() {
        View dialogView = View.inflate(context, R.layout.dialog_invoice_content, null);
        final Dialog log_dialog = new Dialog(context);
        log_dialog.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button okButton = dialogView.findViewById(R.id.dialog_okbtn);
        Button cancelButton =  dialogView.findViewById(R.id.dialog_cancelbtn);
        TextView invoiceHeadText = (TextView) dialogView.findViewById(R.id.tv_invoice_head);
        TextView invoiceMoneyText = (TextView) dialogView.findViewById(R.id.tv_invoice_money);
        TextView emailText = (TextView) dialogView.findViewById(R.id.tv_info_email);
        invoiceHeadText.setText(invoiceHead);
        emailText.setText(email);
        invoiceMoneyText.setText(amount + "");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log_dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveInvoice("1", orderNo, invoiceHead, email, "");
                log_dialog.dismiss();
            }
        });
        log_dialog.show();
    }

    private String loadEmail() {
        SharedPreferences sharedPreferences = AppContext.getInstance().getContext().getSharedPreferences("PersonInvoice" + ActivityUtils.getUserInfo().getUserId(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("email", "");
    }

    @Override
    public InvoiceSavePresenter createPresenter() {
        return new InvoiceSavePresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is used without a null check, so the fragment has to be created with a
        // bundle holding amount and orderNo.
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
        moneyText.setText(amount + "");
        // The inputs are still empty at this point, so the button starts disabled; the prefill
        // below enables it again through the watcher.
        if (TextUtils.isEmpty(invoiceHead) || TextUtils.isEmpty(email)) {
            submitButton.setEnabled(false);
        }

        // One watcher serves both inputs. Any edit re-reads both texts, so the button is enabled
        // only when the title and the email are both non-empty after trimming.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                email = emailInput.getText().toString().trim();
                invoiceHead = invoiceHeadInput.getText().toString().trim();
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(invoiceHead)) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        };

        // The watchers are attached before the saved values are set, so each setText fires
        // afterTextChanged and loads invoiceHead, email and the button state from the stored data.
        emailInput.addTextChangedListener(textWatcher);
        invoiceHeadInput.addTextChangedListener(textWatcher);
        emailInput.setText(loadEmail());
        invoiceHeadInput.setText(loadInvoiceHead());
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // email holds the last trimmed text from the watcher; when EmailUtil rejects it,
                // the error string is shown and no dialog opens.
                if (EmailUtil.isEmail(email)) {
                    showInvoiceDialog();
                } else {
                    showMessage(getString(R.string.error_email));
                }
                break;
            default:

        }
    }

    /**
     * NoDataView2 callback: stores the current title and email for the next prefill, opens
     * InvoiceListActivity, posts an empty-string event under the invoice tag on RxBus and finishes
     * the host activity.
     */
    @Override
    public void showNoData() {
        saveInvoiceInfo (invoiceHead, email);
        startActivity(new Intent(context, InvoiceListActivity.class));
        com.blankj.rxbus.RxBus.getDefault().post("", "com.lantavo.invoice");
        getActivity().finish();
    }
}
