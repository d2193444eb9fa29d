/*
 * Handles the first step of code login: takes an area code and phone number and asks the listener
 * to send a code. initView wires the clicks and enables the button while the phone field has any
 * text. It then prefills the first saved login record of kind 1 from LoginActivity when that
 * record passes the phone-number check. Clicking the area code opens the country picker; clicking
 * the button checks the clause box and calls onGetCode.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.event.ResultCallbacks;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;
import com.lantavo.mvp.model.bean.LoginRecordInfo;
import com.lantavo.mvp.view.activity.LoginActivity;

import java.util.ArrayList;

import app.dialog.CountryCodeDialog;
import app.util.StringUtils;

public class LoginPhoneFragment extends BaseFragment implements View.OnClickListener {

    private TextView areaCodeText;
    private EditText phoneInput;
    private Button getCodeButton;
    private ResultCallbacks listener;

    public void setListener(ResultCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_phone, container, false);

        areaCodeText = v.findViewById(R.id.tv_area_code);
        phoneInput = v.findViewById(R.id.ed_phone);
        getCodeButton = v.findViewById(R.id.btn_get_code);

        areaCodeText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);

        // The check uses the raw text, so a single space is enough to enable the button.
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().equals("")) {
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setEnabled(false);
                }
            }
        });

        // The host must be a LoginActivity; the watcher is already attached, so the prefill below
        // also enables the button.
        LoginActivity activity = (LoginActivity) getActivity();

        // 如果有登录过的手机号码记录，自动填充
        ArrayList<LoginRecordInfo> number_list = activity.loadLoginRecords(1);
        // A record that fails StringUtils.isPhoneNumber leaves the form blank; an empty saved area
        // code falls back to +86.
        if (number_list!=null && number_list.size()>0) {
            LoginRecordInfo info = number_list.get(0);
            if (StringUtils.isPhoneNumber(info.getNumber())) {
                phoneInput.setText(info.getNumber());
                areaCodeText.setText(info.getCode().length()>0?info.getCode():"+86");
                // Moves the cursor to the end of the prefilled number.
                if (phoneInput.getText().toString().length()>0)
                    phoneInput.setSelection(phoneInput.getText().length());
            }
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area_code:
                new CountryCodeDialog(getActivity(), new CountryCodeDialog.OnCountrySelectListener() {
                    @Override
                    public void onCountrySelected(String code) {
                        // The chosen code replaces the label text, which is what onGetCode reads
                        // later.
                        areaCodeText.setText(code);
                    }
                }).show();
                break;
            case R.id.btn_get_code:
                // If the clause box is unticked, only a message is shown.
                if (! ((LoginActivity)getActivity()).isClauseChecked()) {
                    showMessageRes(R.string.agree_service);
                    break;
                }
                // The area code goes first, then the phone exactly as typed; nothing happens when
                // no listener is set.
                if (listener != null)
                    listener.onGetCode(areaCodeText.getText().toString(), phoneInput.getText().toString());
                break;
            default:
        }
    }
}
