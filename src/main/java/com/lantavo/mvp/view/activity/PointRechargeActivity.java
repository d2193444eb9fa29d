/*
 * Builds a points top-up order that is charged against a chosen card. The presenter loads the
 * cards and a per-point price into showPointCards, which either disables the controls when there
 * are no cards or enables them and preselects the card whose code came in the intent. The number
 * picker updates pointCount and the cost label, and totalPrice multiplies pointCount by the price.
 * Submit packs the count, card code and price into PointRechargeOrderParams and opens
 * OrderConfirmActivity with request code 14. An OK reply closes this screen with OK as well.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.PointCardView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.params.PointRechargeOrderParams;
import com.lantavo.mvp.model.result.PointRechargeCardResult;
import com.lantavo.mvp.presenter.PointRechargePresenter;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.NumberView;

import java.math.BigDecimal;
import java.util.List;

import app.dialog2.RechargeCardDialog;

import app.helper.DensityUtils;

import app.helper.StatusBarUtils;

import app.util.ActivityUtils;

import app.util.TextFormatUtils;

public class PointRechargeActivity extends BaseActivity<PointRechargePresenter> implements PointCardView {

    LinearLayout noticeLayout;
    LinearLayout dragoncodeLayout;
    NumberView numberView;
    ImageView ivMore;
    TextView tvDragoncode;
    TextView tvPointRemaining;
    TextView tvCost;
    Button btnSubmit;

    /**
     * Code of the selected card. It comes from the extras at first and is replaced whenever
     * showCard runs. Submit needs it to be non-null. If the extras code matches no card, the value
     * is kept but no card is shown.
     */
    String dragoncode;

    List<PointRechargeCardResult.CardListBean> cardList;
    RechargeCardDialog cardDialog;
    /**
     * The starting price, used until showPointCards replaces it with the loaded price. pointCount
     * starts at 1 to match the picker.
     */
    double pointPrice = 160.00;
    int pointCount = 1;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_point_recharge;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (ActivityUtils.isActivityFinishing(this)) {
            return;
        }
        setTitle(R.string.user_topup);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dragoncode = bundle.getString("dragoncode", null);
        }
        noticeLayout = findViewById(R.id.layout_notice);
        numberView = findViewById(R.id.numberView);
        ivMore = findViewById(R.id.iv_more);
        tvDragoncode = findViewById(R.id.tv_dragoncode);
        tvPointRemaining = findViewById(R.id.tv_point_remaining);
        tvCost = findViewById(R.id.tv_cost);

        dragoncodeLayout = (LinearLayout) findViewAndBindClick(R.id.layout_dragoncode, true);
        btnSubmit = (Button) findViewAndBindClick(R.id.btn_submit, true);
        // Stays disabled until a non-empty card list arrives.
        btnSubmit.setEnabled(false);

        numberView.setNumberChangeListener(new NumberView.NumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                pointCount = number;
                // For example, with pointPrice 160.0 and a count of 3, totalPrice gives 480.0 and
                // the text passed on is "¥480.0".
                tvCost.setText(TextFormatUtils.shrinkFirstChar("¥" + totalPrice()));
            }
        });
        mPresenter.loadCardList();
        StatusBarUtils.setupStatusBar(this, findViewById(R.id.layout_main));
    }

    private double totalPrice() {
        // Multiplies through BigDecimal to avoid binary rounding errors in the product. For
        // example, a price of 0.1 times 3 gives 0.3 here, while plain double multiplication gives
        // 0.30000000000000004.
        return BigDecimal.valueOf(pointPrice).multiply(BigDecimal.valueOf(pointCount)).doubleValue();
    }

    private void showCard(PointRechargeCardResult.CardListBean card) {
        // Replaces the selection that submit will use.
        dragoncode = card.getDragoncode();
        tvDragoncode.setText(card.getDragoncodeFormat());
        tvPointRemaining.setText(TextFormatUtils.applyNumberStyle(String.format(getString(R.string.recharge_remain), card.getPointNum() + ""), 0xFFFA4A3D, 1.0f));
        tvPointRemaining.setVisibility(View.VISIBLE);
        showNotices(card.getNoticeList());
    }

    private void showNotices(List<String> notices) {
        // A null list leaves the current notices in place. Any non-null list, even an empty one,
        // clears them first.
        if (notices != null) {
            noticeLayout.removeAllViews();
            // Converts a 4dp bottom gap into pixels for each notice line.
            int padding = DensityUtils.dp2px(PointRechargeActivity.this, 4.0f);
            for (int i = 0; i < notices.size(); i++) {
                MyTextView tvNotice = new MyTextView(this);
                tvNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                tvNotice.setTextColor(0xFF9B9B9B);
                tvNotice.setLineSpacing(0, 1.3f);
                tvNotice.setPadding(0, 0, 0, padding);
                tvNotice.setText(notices.get(i));
                noticeLayout.addView(tvNotice, i);
            }
        }
    }

    private void selectCardByCode(String dragoncode) {
        // Called only after a non-empty cardList is stored. It stops at the first card with the
        // same code, and leaves the display unchanged if no card matches.
        for (PointRechargeCardResult.CardListBean card : cardList) {
            if (dragoncode.equals(card.getDragoncode())) {
                showCard(card);
                break;
            }
        }
    }

    /**
     * 成功恢复第一行的显示和按钮的可用性，无降龙卡支持该服务，则灰化按钮
     */
    @Override
    public void showPointCards(PointRechargeCardResult cardResult) {
        // A null result is ignored, and the previous state stays on screen.
        if (cardResult != null) {
            this.cardList = cardResult.getCardList();
            this.pointPrice = cardResult.getPointPrice();
            numberView.setNumber(1);

            if (cardList == null || cardList.size() == 0) {
                // With no cards, the count is set to 0 and the picker is disabled, so a price can
                // no longer be built from the controls.
                numberView.setNumber(0);
                numberView.setEnabled(false);
                tvDragoncode.setText(R.string.recharge_no_card);
                tvPointRemaining.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                tvDragoncode.setTextColor(0xFF9B9B9B);
                btnSubmit.setEnabled(false);
                showNotices(cardResult.getNoticeList());
            } else {
                btnSubmit.setEnabled(true);
                dragoncodeLayout.setEnabled(true);
                ivMore.setVisibility(View.VISIBLE);
                showNotices(cardResult.getNoticeList());
                // Preselects a card only when a code is already known from the intent or an
                // earlier pick.
                if (dragoncode != null) {
                    selectCardByCode(dragoncode);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 14 is the one used by submit. The confirmed order closes this screen and
        // passes OK to the caller.
        if (requestCode == 14 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.layout_dragoncode:
                // The dialog is built once, with the card list and code current at that moment,
                // and reused on later taps.
                if (cardList != null && cardList.size() > 0) {
                    if (cardDialog == null) {
                        cardDialog = new RechargeCardDialog(this, cardList, dragoncode);
                        cardDialog.setOnCardSelectListener(new RechargeCardDialog.OnCardSelectListener() {
                            @Override
                            public void onCardSelected(PointRechargeCardResult.CardListBean card) {
                                showCard(card);
                            }
                        });
                    }
                    cardDialog.show();
                }
                break;
            case R.id.btn_submit:
                // Without a selected card code only a toast is shown, and no order is built.
                if (dragoncode != null) {
                    PointRechargeOrderParams orderParams = new PointRechargeOrderParams();
                    orderParams.setPoint(pointCount);
                    orderParams.setDragoncode(dragoncode);
                    orderParams.setPrice(totalPrice());
                    // totalPrice is called twice here; both calls give the same value because
                    // nothing changes in between.
                    orderParams.setPriceDesc("¥" + totalPrice());

                    Intent intent = new Intent(this, OrderConfirmActivity.class);
                    intent.putExtra("orderType", "2");
                    intent.putExtra("data", orderParams);
                    startActivityForResult(intent, 14);
                } else {
                    showToast(R.string.toast_choose_dragoncard);
                }
                break;
        }
    }

    @Override
    public PointRechargePresenter createPresenter() {
        return new PointRechargePresenter(this);
    }
}
