/*
 * Binds a card by sending an entered activation code to the presenter, together with the
 * dragoncode and dragonKey values from the Intent extras. The JSON reply arrives in showJsonData,
 * which reads its state and data. When data carries a tipBlock, a dialog is built from it;
 * otherwise a state of "11" returns straight to MainActivity. The dialog's OK button dismisses it
 * and, only for that same state, also returns to MainActivity and syncs the cards.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;

import app.contract.JsonDataView2;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.CardBindActivationCodePresenter;
import com.lantavo.widget.MyButton;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialog2.CardInputDialog;
import core.AppContext;
import app.data.AnalyticsTracker;

public class CardBindActivationCodeActivity extends BaseActivity<CardBindActivationCodePresenter> implements JsonDataView2 {
    private String dragonCode;
    private String dragonKey;
    private EditText codeEdit;
    private MyButton okButton;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The extras are read without a null check, so the launching Intent must carry them.
        Bundle b = getIntent().getExtras();
        dragonCode = b.getString("dragoncode");
        dragonKey = b.getString("dragonKey");
        codeEdit = findViewById(R.id.et_bindcard_code);
        okButton = (MyButton) findViewAndBindClick(R.id.btn_bindcard_ok, true);
        // The button is enabled from the start because the input is checked only on click.
        okButton.setEnabled(true);
        setTitle(R.string.user_bindcard_activation_code_title);
    }

    @Override
    public void showJsonData(JSONObject basicModelResult2) {
        try {
            JSONObject dataObject = basicModelResult2.getJSONObject("data");
            String state = basicModelResult2.getString("state");
            if (dataObject.has("tipBlock")) {

                // State "11" maps to outcome 1 and any other state to 0; the dialog's OK handler
                // then decides whether to navigate.
                showTipDialog(dataObject, ("11".equals(state) ? 1 : 0));
            } else {
                if ("11".equals(state)) {
                    AppContext.getInstance().backTo(MainActivity.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads mainTitle and subTitle from tipBlock, renders the subtitle as HTML and keeps only the
     * OK button; a missing key skips the dialog setup.
     */
    private void showTipDialog(JSONObject dataObject, final int outcome) {
        try {
            JSONObject jsonObject = dataObject.getJSONObject("tipBlock");
            String mainTitle = jsonObject.getString("mainTitle");
            String subTitle = jsonObject.getString("subTitle");
            CardInputDialog dialog = new CardInputDialog(context);
            dialog.getTvTitle().setText(mainTitle);
            dialog.getTvContent().setText(Html.fromHtml(subTitle));
            dialog.getBtnOk().setText(R.string.dialog_know);
            dialog.hideCancelButton();
            dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (outcome == 1) {
                        AppContext.getInstance().backTo(MainActivity.class);
                        AnalyticsTracker.syncDragonCards(null);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_card_activation_code;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_bindcard_ok:
                // Blank or whitespace-only input shows a toast and sends nothing; otherwise the
                // trimmed code is sent.
                if (codeEdit.getText().toString().trim().length() > 0) {
                    presenter.bindCard(dragonCode, codeEdit.getText().toString().trim(), dragonKey);
                } else {
                    showToast(R.string.user_bindcard_code_input_pls);
                }
                break;
        }
    }

    @Override
    public CardBindActivationCodePresenter createPresenter() {
        return new CardBindActivationCodePresenter(this);
    }
}
