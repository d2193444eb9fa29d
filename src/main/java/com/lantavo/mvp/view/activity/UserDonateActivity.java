/*
 * Lets the user give points from a card or buy points with money for a chosen contact, through two
 * tabs. Point mode spends a selected card (dragon code) and shows zero cost; money mode costs
 * count × price. initData binds the views, starts point mode with no card, then calls
 * presenter.loadCardList. showDonateCards stores the cards, price and tips and picks a mode. The
 * contact screen (request 16) fills name and phone in orderParams. Submitting starts
 * OrderConfirmActivity (request 14), and an OK from it closes this screen with OK. The two tabs
 * share count.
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

import app.contract.DonateCardView;
import app.dialog.CardInstructionsDialog;
import app.dialog.ConfirmDialog;
import app.dialog2.DonateCardListDialog;
import app.helper.DensityUtils;
import app.helper.StatusBarUtils;
import app.util.ActivityUtils;
import app.util.StringUtils;
import app.util.TextFormatUtils;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.ContactBean;
import com.lantavo.mvp.model.params.DonateOrderParams;
import com.lantavo.mvp.model.result.DonateCardListResult;
import com.lantavo.mvp.presenter.UserDonatePresenter;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.NumberView;

import java.util.List;

public class UserDonateActivity extends BaseActivity<UserDonatePresenter> implements DonateCardView {

    private TextView pointTab;
    private TextView moneyTab;
    private LinearLayout tabLayout;

    private TextView nameText;
    private TextView phoneText;
    private LinearLayout dragonCodeLayout;
    private TextView dragonCodeText;
    private TextView pointRemainText;
    private LinearLayout tipsLayout;
    private NumberView numberView;
    private TextView costText;
    private ImageView moreIcon;

    private ContactBean contact;

    /**
     * Filled in steps: the SMS language in initData, the contact in onActivityResult, and the card
     * and amounts in submitOrder.
     */
    private DonateOrderParams orderParams = new DonateOrderParams();

    private List<DonateCardListResult.ListBean> dragonCards;
    private DonateCardListDialog dragonCodeDialog;
    /**
     * The selected card's code, pay type and valid date are set only by showPointMode; a null code
     * blocks submitting in point mode.
     */
    private String selectedDragonCode;
    private String selectedPayType;
    private String selectedValidDate;

    private List<String> pointTips;
    private List<String> moneyTips;

    /**
     * Prefixed to every shown cost and to the payMoney and priceDesc strings.
     */
    private String currencySymbol = "¥";

    /**
     * Unit price in money mode; replaced by the server's price in showDonateCards, so 180.0 only
     * applies before the list loads.
     */
    private double price = 180.0;
    /**
     * Points on the selected card and the picker's upper limit in point mode; 99.0 is used while
     * no card is chosen.
     */
    private double pointNum = 99.0;
    /**
     * count is the current tab's quantity. savedCount holds the point tab's quantity while money
     * shows, and savedPointCount holds the money tab's. E.g. point count 5, switch to money:
     * savedCount=5, count=1; set 3, switch back: savedPointCount=3, count=5.
     */
    private int count = 1;
    private int savedCount = 1;
    private int savedPointCount = 1;

    private Button submitButton;

    @Override
    public UserDonatePresenter createPresenter() {
        return new UserDonatePresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_give;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Returns before binding any view when ActivityUtils.isInvalid reports this activity.
        if (ActivityUtils.isInvalid(this)) {
            return;
        }
        setTitle(R.string.user_card_donate_title);

        pointTab = (TextView) findViewAndBindClick(R.id.tv_tab_point, true);
        moneyTab = (TextView) findViewAndBindClick(R.id.tv_tab_money, true);
        tabLayout = (LinearLayout) findViewById(R.id.layout_tab);

        findViewAndBindClick(R.id.layout_contact, true);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);

        dragonCodeLayout = (LinearLayout) findViewAndBindClick(R.id.layout_dragoncode, true);
        tipsLayout = (LinearLayout) findViewById(R.id.layout_notice);
        numberView = (NumberView) findViewById(R.id.numberView);
        dragonCodeText = (TextView) findViewById(R.id.tv_dragoncode);
        pointRemainText = (TextView) findViewById(R.id.tv_point_remain);
        costText = (TextView) findViewById(R.id.tv_cost);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        findViewAndBindClick(R.id.tv_notice, true);
        submitButton = (Button) findViewAndBindClick(R.id.btn_submit, true);

        // dragonCards is still null here, so this takes showPointMode's last branch: no-card text,
        // number 0, picker and submit disabled until the card list arrives.
        showPointMode(null, 99.0, null, null);

        numberView.setNumberChangeListener(new NumberView.NumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                // Zero or negative values from the picker leave count unchanged.
                if (number > 0) {
                    count = number;
                }
                // Point mode always shows zero cost; money mode shows count × price, e.g. 2 ×
                // 180.0 gives "¥360.0".
                if (pointTab.isSelected()) {
                    costText.setText(TextFormatUtils.shrinkFirstChar(currencySymbol + "0.0"));
                } else {
                    costText.setText(TextFormatUtils.shrinkFirstChar(currencySymbol + count * price));
                }
            }
        });

        numberView.setLimitTips(getString(R.string.donate_limit_tips));
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.layout_main));

        // The SMS language string comes from the app's resources, so it follows the device locale.
        String language = getString(R.string.message_cn);
        orderParams.setSmsTypeStr(language);

        presenter.loadCardList();
    }

    /**
     * Money mode hides the card row, caps the quantity at 99 and enables submit whether or not a
     * card exists.
     */
    private void showMoneyMode() {
        tabLayout.setBackgroundResource(R.drawable.donate_right);
        pointTab.setSelected(false);
        moneyTab.setSelected(true);
        dragonCodeLayout.setVisibility(View.GONE);
        costText.setText(TextFormatUtils.shrinkFirstChar(currencySymbol + count * price));
        showTips(moneyTips);
        numberView.setMaxNumber(99);
        numberView.setEnabled(true);
        numberView.setNumber(count);
        submitButton.setEnabled(true);
    }

    /**
     * Records the card and clamps count to its points; e.g. count 10 with a card holding 4.0
     * points gives count 4 and max 4. There are three branches: a card with positive points shows
     * its code and balance; cards exist but none is chosen, so the row is blank; no cards at all
     * disables the picker and submit.
     */
    private void showPointMode(String dragonCode, double points, String payType, String validDate) {
        tabLayout.setBackgroundResource(R.drawable.donate_left);
        pointTab.setSelected(true);
        moneyTab.setSelected(false);
        dragonCodeLayout.setVisibility(View.VISIBLE);

        selectedDragonCode = dragonCode;
        selectedPayType = payType;
        selectedValidDate = validDate;
        pointNum = points;
        if (count > points) {
            // The int cast drops fractions, e.g. 4.5 points allows at most 4.
            count = (int) points;
        }

        numberView.setEnabled(true);
        numberView.setMaxNumber((int) points);
        numberView.setNumber(count);

        if (dragonCode != null && points > 0) {
            dragonCodeText.setText(TextFormatUtils.formatWithSpaces(dragonCode));
            // The balance is formatted into a resource string, then its number is styled in red.
            String points2 = String.format(getString(R.string.donate_point_remain), "" + points);
            CharSequence sp = TextFormatUtils.applyNumberStyle(points2, 0xFFFA4A3D, 1.0f);
            pointRemainText.setText(sp);
            pointRemainText.setVisibility(View.VISIBLE);
            submitButton.setEnabled(true);
        } else if (dragonCards != null && dragonCards.size() > 0) {
            dragonCodeText.setText("");
            pointRemainText.setVisibility(View.GONE);
            numberView.setEnabled(true);
            submitButton.setEnabled(true);
        } else {
            dragonCodeText.setText(R.string.donate_no_card);
            pointRemainText.setVisibility(View.GONE);
            numberView.setNumber(0);
            numberView.setEnabled(false);
            submitButton.setEnabled(false);
        }

        costText.setText(TextFormatUtils.shrinkFirstChar(currencySymbol + "0.0"));
        showTips(pointTips);
    }

    /**
     * Rebuilds the tip list on every call; null tips leave the area empty.
     */
    private void showTips(List<String> tips) {
        tipsLayout.removeAllViews();
        // Converts a 5dp gap to pixels once; it is used as each tip's bottom padding.
        int tipPadding = DensityUtils.dp2px(this, 5.0f);
        if (tips != null) {
            for (String tip : tips) {
                MyTextView tipText = new MyTextView(this);
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tipText.setTextColor(0xFF9B9B9B);
                tipText.setLineSpacing(0, 1.4f);
                tipText.setPadding(0, 0, 0, tipPadding);
                tipText.setText(tip);
                tipsLayout.addView(tipText);
            }
        }
    }

    /**
     * Both buttons dismiss the dialog first. Confirm applies the given card; cancel returns to
     * point mode with no card.
     */
    private void showDragonCardConfirm(final DonateCardListResult.ListBean bean) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setCancelable(false);
        dialog.setContentText(getString(R.string.point_tip1));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setConfirmText(getString(R.string.dialog_agree));
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPointMode(bean.getDragoncode(), bean.getPointnum(), bean.getPayType(), bean.getValidDate());
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPointMode(null, 99.0, null, null);
            }
        });
    }

    @Override
    public void showDonateCards(DonateCardListResult result) {
        // Optional card code passed in by the launching screen to preselect.
        String preSelDragonCode = getIntent().getStringExtra("dragoncode");
        dragonCards = result.getList();
        price = result.getPrice();
        pointTips = result.getTips0();
        moneyTips = result.getTips1();
        // With no cards, money mode is shown, the card row shows grey no-card text and the "more"
        // icon is hidden.
        if (dragonCards == null || dragonCards.size() <= 0) {
            moreIcon.setVisibility(View.GONE);
            dragonCodeText.setText(R.string.donate_no_card);
            dragonCodeText.setTextColor(0xFF9B9B9B);
            showMoneyMode();
        } else {
            moreIcon.setVisibility(View.VISIBLE);
            // A preselected code that matches a card selects it directly. With no match, the user
            // is asked to confirm the first card. Without a preselection, point mode starts with
            // no card.
            if (StringUtils.isNotEmpty(preSelDragonCode)) {
                for (DonateCardListResult.ListBean bean : dragonCards) {
                    if (preSelDragonCode.equals(bean.getDragoncode())) {
                        showPointMode(bean.getDragoncode(), bean.getPointnum(),
                                bean.getPayType(), bean.getValidDate());
                        return;
                    }
                }
                showDragonCardConfirm(dragonCards.get(0));
            } else {
                showPointMode(null, 99.0, null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_contact:
                Intent intent = new Intent(this, ContactEditActivity.class);
                if (contact != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contactBean", contact);
                    intent.putExtras(bundle);
                }
                // Request code 16 is handled in onActivityResult.
                startActivityForResult(intent, 16);
                break;
            case R.id.layout_dragoncode:
                if (dragonCards != null && dragonCards.size() > 0) {
                    // The dialog is built once with the card list known at that moment; later taps
                    // reuse it and pass the current selection and count.
                    if (dragonCodeDialog == null) {
                        dragonCodeDialog = new DonateCardListDialog(this, dragonCards);
                        dragonCodeDialog.setListener(new DonateCardListDialog.OnCardSelectListener() {
                            @Override
                            public void onCardSelected(DonateCardListResult.ListBean bean) {
                                showPointMode(bean.getDragoncode(),
                                        bean.getPointnum(), bean.getPayType(), bean.getValidDate());
                            }
                        });
                    }
                    dragonCodeDialog.showWithSelection(selectedDragonCode, count);
                }
                break;
            case R.id.tv_notice:
                new CardInstructionsDialog(this).show();
                break;
            case R.id.tv_tab_money:
                savedCount = count;
                count = savedPointCount;
                showMoneyMode();
                break;
            case R.id.tv_tab_point:
                savedPointCount = count;
                count = savedCount;
                // Reapplies the stored card so the point-mode state survives a tab switch.
                showPointMode(selectedDragonCode, pointNum, selectedPayType, selectedValidDate);
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
            default:
                break;
        }
    }

    private void submitOrder() {
        // A contact with name and phone is required in both modes.
        if (StringUtils.isEmpty(orderParams.getName()) || StringUtils.isEmpty(orderParams.getPhone())) {
            showToast(R.string.toast_donate_info);
            return;
        }
        if (pointTab.isSelected()) {
            // Point mode also needs a chosen card.
            if (selectedDragonCode == null) {
                showToast(R.string.toast_choose_dragoncard);
                return;
            }
            orderParams.setDragoncode(selectedDragonCode);
            orderParams.setPayType(selectedPayType);
            orderParams.setPayMoney(currencySymbol + "0.0");
        } else {
            orderParams.setDragoncode(null);
            orderParams.setPayType(null);
            // Money mode pays the full amount, e.g. count 3 at 180.0 gives "¥540.0".
            orderParams.setPayMoney(currencySymbol + count * price);
        }
        // Price and price text are always count × price, even in point mode where payMoney is
        // zero; point is the quantity in both modes.
        orderParams.setPrice(count * price);
        orderParams.setPriceDesc(currencySymbol + count * price);
        orderParams.setPoint(count);
        Intent intent = new Intent(this, OrderConfirmActivity.class);
        // Order type "6" is passed to the confirm screen; request 14 is matched below.
        intent.putExtra("orderType", "6");
        intent.putExtra("data", orderParams);
        startActivityForResult(intent, 14);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the confirm screen closes this one; any other result keeps it open for
        // edits.
        if (requestCode == 14) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();

            }
            return;
        }
        if (requestCode == 16) {
            if (resultCode == RESULT_OK && data != null) {
                // Expects the result to carry a ContactBean under "contactBean".
                contact = (ContactBean) data.getExtras().getSerializable("contactBean");
                String name = contact.getName();
                String phone = contact.getPhone();
                String telCode = contact.getTelCode();
                // A contact without a name resets the labels and clears the earlier name and phone
                // in orderParams.
                if (contact.getName() != null) {
                    orderParams.setName(name);
                    orderParams.setPhone(phone);
                    orderParams.setTelCode(telCode);
                    nameText.setText(name);
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    phoneText.setText("(" + telCode + ")" + phone);
                    phoneText.setVisibility(View.VISIBLE);
                } else {
                    orderParams.setName(null);
                    orderParams.setPhone(null);
                    orderParams.setTelCode(null);
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    nameText.setText(R.string.donate_choose_user);
                    phoneText.setVisibility(View.GONE);
                }
            }
        }
    }
}
