/*
 * Lets the user enter a 16-character card number, or receive one from the caller, and submit it
 * for binding, then acts on the server's JSON reply. initViews reads the "dragoncode" and
 * "editable" extras to prefill and optionally lock the input, and forces a name dialog when the
 * profile has no real name. It also asks the presenter for the tips that showBindCardTips renders.
 * The next button calls presenter.checkDragonCode, and showBindCardJson then opens the
 * activation-code screen, shows a tip dialog, or finishes. The fields cardCode, cardKey,
 * openUseCard and dialog are shared between these callbacks and the dialogs.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AnalyticsTracker;
import app.contract.BindCardView;
import app.dialog2.CardInputDialog;
import app.dialog2.CustomerServiceDialog;
import app.event.Lifecycle;
import app.util.ActivityUtils;
import app.util.Analytics;
import app.util.KeyboardUtils;
import app.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.BindCardTipsResult;
import com.lantavo.mvp.presenter.CardBindManualPresenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手工绑定卡片页面
 */
public class CardBindManualActivity extends BaseActivity<CardBindManualPresenter> implements BindCardView {
    private EditText cardNoInput;

    private TextView tipsTitle;
    private TextView tipsSubTitle;
    private RecyclerView tipsList;

    /**
     * Card number with spaces removed; set from the extra or from the input on each valid next
     * click, and forwarded to the activation and use-card screens.
     */
    private String cardCode;
    /**
     * Starts empty and is replaced only when a bind reply carries "dragonKey"; it is passed on to
     * the activation-code screen.
     */
    private String cardKey = "";

    /*
     * 改名Dialog实例
     */
    private CardInputDialog dialog;
    /**
     * Read from the "editable" extra, default true; when false the card number field cannot take
     * focus.
     */
    private boolean editable = true;
    //未传入卡号时，绑定后打开用卡页面
    private boolean openUseCard = true;

    @Override
    public CardBindManualPresenter createPresenter() {
        return new CardBindManualPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // After an app restart this returns before any view lookup, so the view fields stay null
        // and no tips are requested.
        if (ActivityUtils.isAppRestarted(this)) {
            return;
        }
        setTitle(R.string.user_bindcard_manual_title);
        findViewAndBindClick(R.id.iv_back, true);
        findViewAndBindClick(R.id.tv_unbind, true);
        Button btn_bindcard_next = (Button) findViewAndBindClick(R.id.btn_bindcard_next, true);
        cardNoInput = findViewById(R.id.et_bindcard_cardno);

        tipsTitle = findViewById(R.id.tv_tips_title);
        tipsSubTitle = findViewById(R.id.tv_subTitle);
        tipsList = findViewById(R.id.rv_tips);


        btn_bindcard_next.setEnabled(true);
        openUseCard = true;
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            // Passing "dragoncode" prefills the input and clears openUseCard, so a later
            // unbindCard does not open the use-card screen.
            if (b.containsKey("dragoncode")) {
                // Spaces are stripped, e.g. "1234 5678" becomes "12345678".
                cardCode = b.getString("dragoncode").replaceAll(" ", "");
                editable = b.getBoolean("editable", true);
                cardNoInput.setText(cardCode);
                // Puts the cursor after the prefilled text.
                cardNoInput.setSelection(cardNoInput.getText().toString().length());
                if (!editable) {//不允许修改卡号
                    cardNoInput.setFocusable(false);
                    cardNoInput.setFocusableInTouchMode(false);
                }
                openUseCard = false;
            }
        }

        // The keyboard is raised only when no card number was passed in.
        if (StringUtils.isEmpty(cardCode)) {//填卡号时自动输入
            KeyboardUtils.showSoftInput(this, cardNoInput);
        }

        // An empty real name opens a dialog that cannot be dismissed by back or outside touch; its
        // cancel button finishes this screen.
        if (StringUtils.isEmpty(ActivityUtils.getUserInfo().getRealname())) {
            showRealNameDialog();
        }
        presenter.loadBindCardTips();
    }

    @Override
    public void showBindCardTips(BindCardTipsResult result) {
        tipsSubTitle.setText(result.getSubTitle());
        tipsTitle.setText(result.getTitle());
        // A new adapter is built each time tips arrive, replacing any previous list.
        CardTipsAdapter cardTipsAdapter = new CardTipsAdapter(result.getTips());
        tipsList.setAdapter(cardTipsAdapter);
    }


    /**
     * Binds each tip string to tv_tips in item_cardbind_tips.
     */
    private class CardTipsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public CardTipsAdapter(List<String> list) {
            super(R.layout.item_cardbind_tips, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_tips, item);

        }
    }

    @Override
    public void showBindCardJson(JSONObject json) {

        // The state is read before "dragonKey", so a reply without "state" throws first and leaves
        // cardKey and the screen unchanged; exceptions are only printed.
        JSONObject data = null;
        String state = null;
        try {
            data = json.getJSONObject("data");
            state = json.getString("state");
            // The key is stored before the nextPage check so the activation screen receives it in
            // the same reply.
            if (data.has("dragonKey")) {
                cardKey = data.getString("dragonKey");
            }
            if (data.has("nextPage") && "password".equals(data.getString("nextPage"))) {
                Intent intent = new Intent(this, CardBindActivationCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("dragoncode", cardCode);
                bundle.putString("dragonKey", cardKey);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (data.has("tipBlock")) {
                // State "11" is passed as 1, which lets the tip dialog's OK button call
                // unbindCard; e.g. {"state":"11","data":{"tipBlock":{}}} gives showTipBlock(data,
                // 1).
                showTipBlock(data, "11".equals(state) ? 1 : 0);
            } else {
                // With no password step and no tip block, only state "11" closes the screen; any
                // other state leaves it open.
                if ("11".equals(state)) {
                    finish();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_card_manual;
    }


    @Override
    public void showBindResult(boolean success) {
        // Only the rename dialog held in the field is dismissed; the real-name dialog is a local
        // and closes itself.
        if (dialog != null) {
            dialog.dismiss();
        }
        AnalyticsTracker.setUpdatePending(false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_unbind:
                startActivity(new Intent(this, CardListUnbindActivity.class));
                break;
            case R.id.btn_bindcard_next:

                // Trims the input and removes the remaining spaces before the length check, so
                // "1234 5678 9012 3456" becomes 16 characters and is checked, while 15 characters
                // only shows a message.
                if (cardNoInput.getText().toString().trim().length() > 0) {
                    Analytics.onEvent(this, "8.0MyBindnext");
                    cardCode = cardNoInput.getText().toString().trim().replaceAll(" ", "");
                    if (cardCode.length() == 16) {
                        presenter.checkDragonCode(cardCode);
                    } else {
                        showMessage("请输入正确的飞云卡号！");
                    }
                } else {
                    showToast(R.string.user_bindcard_pls_input);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示改名Dialog
     */
    private void showChangeNameDialog() {

        // The first call builds the dialog; later calls reuse and show it, and the texts, the
        // disabled OK button and the listener are reapplied each time.
        if (dialog == null) {
            dialog = new CardInputDialog(this);
        } else {
            dialog.show();
        }

        dialog.getTvTitle().setText(R.string.user_info_change_readname);
        dialog.getEtContent().setVisibility(View.VISIBLE);
        dialog.getTvDes1().setText(R.string.user_info_change_tip1);
        dialog.getTvDes2().setText(Html.fromHtml(getResources().getString(R.string.user_info_change_tip2)));
        dialog.getBtnOk().setEnabled(false);
        dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(context, "8.0UnboundNameconfirm");
                // A blank name shows a toast; otherwise the text is sent as typed and the dialog
                // stays open until showBindResult dismisses it.
                if (dialog.getEtContent().getText().toString().trim().equals("")) {
                    showToast(R.string.user_bindcard_name_input);
                } else {
                    presenter.updateUserName2(dialog.getEtContent().getText().toString());
                }
            }
        });
    }


    /**
     * Uses a local dialog that shadows the field, so showBindResult does not touch it; OK sends
     * the trimmed name and dismisses it.
     */
    private void showRealNameDialog() {
        CardInputDialog dialog = new CardInputDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getTvTitle().setText(R.string.dialog_input_realname);
        dialog.getEtContent().setVisibility(View.VISIBLE);
        dialog.getBtnOk().setEnabled(false);
        dialog.getTvDes2().setText(R.string.dialog_input_realname_modify);
        dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dialog.getEtContent().getText().toString().trim();
                if (!StringUtils.isEmpty(name)) {
                    presenter.updateUserName2(name);
                    dialog.dismiss();
                } else {
                    showToast(R.string.user_bindcard_name_empty);
                }
            }
        });

        dialog.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        KeyboardUtils.showSoftInput(this, dialog.getEtContent());
    }


    /**
     * state is 1 when the reply state was "11". clickEvent picks the button labels and the OK
     * action: "bind" or "customer" opens the customer-service dialog, "realName" opens the rename
     * dialog, and anything else, including a missing value read as "", shows a single button that
     * calls unbindCard only when state is 1. The tip dialog is dismissed after any OK click.
     */
    private void showTipBlock(JSONObject data, final int state) {

        try {
            JSONObject tipBlock = data.getJSONObject("tipBlock");
            String mainTitle = tipBlock.optString("mainTitle", "");
            String subTitle = tipBlock.optString("subTitle", "");
            final String clickEvent = tipBlock.optString("clickEvent", "");

            //提示Dialog
            final CardInputDialog tipDialog = new CardInputDialog(context);
            tipDialog.getTvTitle().setText(mainTitle);
            tipDialog.getTvContent().setText(Html.fromHtml(subTitle));
            if (clickEvent.equals("bind") || clickEvent.equals("customer")) {
                tipDialog.getBtnCancel().setText(R.string.dialog_complain_text_4);
                tipDialog.getBtnOk().setText(R.string.user_bindcard_hotline);
            } else if (clickEvent.equals("realName")) {
                tipDialog.getTvDes2().setText(Html.fromHtml(getResources().getString(R.string.user_info_change_tip2)));
                tipDialog.getBtnCancel().setText(R.string.cancel);
                tipDialog.getBtnOk().setText(R.string.change_password);
            } else {
                tipDialog.getBtnOk().setText(R.string.dialog_know);
                tipDialog.hideCancelButton();
            }

            tipDialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEvent.equals("bind") || clickEvent.equals("customer")) {
                        new CustomerServiceDialog(context);
                    } else if (clickEvent.equals("realName")) {//改名
                        Analytics.onEvent(context, "8.0UnboundName");
                        showChangeNameDialog();
                    } else {
                        if (state == 1) {
                            unbindCard();
                        }
                    }
                    tipDialog.dismiss();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog, then hands AnalyticsTracker a Lifecycle. onCreate just finishes.
     * onDestroy opens the use-card screen only when no card number was passed in, sets RESULT_OK
     * and finishes.
     */
    private void unbindCard() {
        getProgressDialog().getDialog().show();
        AnalyticsTracker.update(new Lifecycle() {
            @Override
            public void onCreate() {
                finish();
            }

            @Override
            public void onDestroy() {
                if (openUseCard) {
                    Intent intent = new Intent(context, UserCardUseActivity.class);
                    intent.putExtra("dragoncode", cardCode);
                    startActivity(intent);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
