/*
 * Shows the signed-in user's membership cards as swipeable pages, with a QR code, info rows,
 * recharge and donate buttons and a title bar that fades in as the content scrolls. initViews
 * reads the intent extras and sizes the views, then loadCardList fills cards and showCards builds
 * one page per card. showCards hands off to selectCard, which sets currentIndex and currentCode
 * and refreshes everything that depends on the card in view. Presenter replies come back through
 * onAuthResult (QR codes), onPayResult (lounge availability, cached per card code), onBindResult
 * (real name) and showMessage (card removal). A polling timer and the AuthHelper run in the
 * background until onDestroy releases them together with the QR bitmap.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.ViewListPagerAdapter;
import app.contract.ThirdPartyBindView;
import app.dialog.DragonCardDetailDialog;
import app.dialog.MessageDialog;
import app.dialog2.ConsumeRecordDialog;
import app.dialog2.CardInputDialog;
import app.dialog2.QrCodeDialog;
import app.event.Lifecycle;
import app.helper.DensityUtils;
import app.helper.StatusBarUtils;
import app.util.ActivityUtils;
import app.util.Analytics;
import app.util.CardCache;
import app.util.CodeBitmapUtils;
import app.util.KeyboardUtils;
import app.util.PasswordCrypto;
import app.util.RxTimer;
import app.util.ScreenShotStore;
import app.util.StringUtils;
import app.util.TextFormatUtils;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.DragonCardBean;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.presenter.UserCardUsePresenter;
import com.lantavo.ui.MyScrollView;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;
import com.lantavo.widget.empty.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

import app.compat.ColorCompat;

import org.json.JSONObject;

import auth.AuthHelper;
import auth.AuthListener;

import core.AppContext;

import app.data.AnalyticsTracker;

/**
 * 卡管理首页页
 */
public class UserCardUseActivity extends BaseActivity<UserCardUsePresenter> implements ThirdPartyBindView {
    // 头部
    View titleBackground;
    /**
     * Title bar container; the fading background is titleBackground, whose alpha updateTitleStyle
     * sets.
     */
    ViewGroup titleLayout;
    /**
     * Shown by showCards in place of the pager when there are no cards.
     */
    ViewGroup emptyLayout;

    /**
     * Design-time default only; initViews overwrites it with the real screen width in pixels.
     */
    private double screenWidth = 1080; // 设计宽度，
    private int defaultHeight = 950;
    /**
     * Pixel height of the pager and of every card face; initViews recomputes it as 540 scaled by
     * screen width / 1080.
     */
    private int cardHeight = 512;
    /**
     * Edge length in pixels of the generated QR bitmap; initViews sets it to 40% of the screen
     * width.
     */
    private int qrcodeSize = 500;

    /**
     * Index into both cards and cardViews, which showCards builds in step, so one index serves
     * both lists.
     */
    private int currentIndex = 0;
    /**
     * Card code from the intent extra, used once to pick the first page; cleared after it matches,
     * on a manual page change, and by the tracker callbacks.
     */
    private String pendingDragonCode;
    /**
     * Code of the card in view; showQrcode draws only for this code, and the poller and history
     * dialog use it.
     */
    private String currentCode;
    /**
     * Lounge passed in by the caller; when set, availability is fetched per card and the lounge
     * link in the info area is hidden.
     */
    private String loungeCode;
    private ArrayList<DragonCardBean> cards;
    /**
     * One inflated page per entry of cards, in the same order; rebuilt by each showCards call.
     */
    private ArrayList<View> cardViews;
    /**
     * Owned by this screen: recycled when replaced in showQrcode and in onDestroy.
     */
    private Bitmap qrcodeBitmap;

    private MyTextView cnTab, enTab, loungeTab;
    ImageView qrcodeImage;
    private ViewPager cardPager;
    private LinearLayout tabLayout, donateLayout, rechargeLayout, infoLayout;
    private TextView donateText, rechargeText;
    private MessageDialog noticeDialog;
    private PopupWindow menuWindow;
    private DragonCardDetailDialog cardDialog;
    private QrCodeDialog qrcodeDialog;
    private ConsumeRecordDialog historyDialog;
    private CardInputDialog realNameDialog;
    private final int requestCodeAdd = 1, requestCodeRefresh = 3;
    /**
     * 1 selects the Chinese texts and getters, any other value the _en ones; the en tab sets it to
     * 2.
     */
    private int language = 1; // 字段 1 2 cn en

    /**
     * Created at most once by startPolling and disposed in onDestroy.
     */
    private RxTimer pollTimer;
    /**
     * Card code to reply fields; the inner keys are "available", "loungeLabel" and
     * "availabledLabel", written by onPayResult and read by applyAvailability.
     */
    private HashMap<String, HashMap<String, String>> availabilityCache = new HashMap<>();
    /**
     * Set by loadCardList when the intent carries one card; it turns off QR drawing and polling.
     */
    private boolean singleCardMode = false;

    /**
     * Draws a QR code only for the card now in view, because replies may arrive for another card.
     * It does nothing in single-card mode, and over the screenshot limit it shows the notice
     * dialog instead.
     */
    private void showQrcode(String dragoncode, String qrcodeValue) {
        if (singleCardMode) return;
        if (!ScreenShotStore.isUnderLimit()) {
            showNoticeDialog(getString(R.string.dialog_card_screenshot_erro));
            return;
        }
        // dragoncode must be non-null here; onAuthResult checks this before calling.
        if (dragoncode.equals(currentCode)) {
            // The old bitmap is kept so it is recycled only after the ImageView has moved to the
            // new one; recycling first would leave the view holding a recycled bitmap.
            Bitmap temp = qrcodeBitmap;
            qrcodeBitmap = CodeBitmapUtils.createQrBitmap(qrcodeValue, qrcodeSize, qrcodeSize, Color.BLACK);
            qrcodeImage.setImageBitmap(qrcodeBitmap);
            if (temp != null) {
                temp.recycle();
            }

            // An open enlarged dialog gets the new bitmap too, so both views stay in step.
            if (qrcodeDialog != null && qrcodeDialog.isShowing()) {
                qrcodeDialog.setQrBitmap(qrcodeBitmap);
            }
        }
    }

    /**
     * Created by startVerification, released and nulled in onDestroy.
     */
    private AuthHelper verificationTask;

    /**
     * Asks for a real name for the card at index and sends it with that card's code. The dialog is
     * built once and reused; the OK listener keeps the index from the call that built it. If the
     * profile already has a real name, the field is filled and locked; otherwise it is empty,
     * editable and the keyboard is raised. The dialog cannot be cancelled; its cancel button
     * closes the whole screen.
     */
    private void showRealNameDialog(final int index) {
        if (realNameDialog != null) {
            realNameDialog.show();
            return;
        }
        realNameDialog = new CardInputDialog(this);
        realNameDialog.setCancelable(false);
        realNameDialog.setCanceledOnTouchOutside(false);
        UserInfo user = ActivityUtils.getUserInfo();
        if (!StringUtils.isEmpty(user.getRealname())) {
            realNameDialog.getEtContent().setText(user.getRealname());
            realNameDialog.getEtContent().setEnabled(false);
        } else {
            realNameDialog.getEtContent().setText("");
            realNameDialog.getEtContent().setEnabled(true);
            KeyboardUtils.showKeyboard(this, realNameDialog.getEtContent());
        }
        realNameDialog.getTvTitle().setText(R.string.dialog_input_realname);
        realNameDialog.getTvDes2().setText(R.string.dialog_input_realname_modify);
        realNameDialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = realNameDialog.getEtContent().getText().toString().trim();
                // Blank or whitespace-only input sends nothing and leaves the dialog open;
                // onBindResult dismisses it after the reply.
                if (name.length() > 0)
                    presenter.setUserName(cards.get(index).getDragoncode(), name);
            }
        });
        realNameDialog.getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realNameDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Must run after menuButton is bound in initViews, because the single-card branch hides it.
     * With a "card" extra the list holds just that serialized card and the middle layout is
     * hidden; without it the list comes from CardCache.
     */
    private void loadCardList() {
        if (getIntent().hasExtra("card")) {
            // 单张卡片模式
            singleCardMode = true;
            DragonCardBean singleCard = (DragonCardBean) getIntent().getSerializableExtra("card");
            cards = new ArrayList<>();
            cards.add(singleCard);
            menuButton.setVisibility(View.GONE); // 隐藏更多菜单（添加卡等）
            findViewById(R.id.layout_middle).setVisibility(View.GONE);
        } else {
            singleCardMode = false;
            cards = CardCache.loadCards();
        }
    }

    /**
     * On a successful check it records the current card and user in ScreenShotStore when logged
     * in, shows the non-cancellable screenshot notice whose button finishes the screen, and
     * requests a fresh QR code for currentCode.
     */
    private void startVerification() {
        verificationTask = new AuthHelper();
        verificationTask.init(this, new AuthListener() {
            @Override
            public void onSuccess(String code) {
                // The callback may arrive after the screen has closed or gone to the background;
                // in that case it does nothing, so no dialog is shown over another screen.
                if (activity == null || activity.isFinishing() || AppContext.getInstance().getTopActivity() != activity) {
                    return; // 防御式检查，确保activity仍然有效
                }
                if (ActivityUtils.isLoggedIn()) {
                    UserInfo user = ActivityUtils.getUserInfo();
                    ScreenShotStore.saveLocal(currentCode, user.getUserId());
                }
                showScreenshotForbidden();
                // 更新二维码
                presenter.updateQrCode(currentCode);
            }
        });
        verificationTask.start();
    }

    /**
     * Only one timer is created, and none in single-card mode. Each tick asks the presenter for a
     * new QR code for currentCode; the interval argument is 60 * 1000 = 60000.
     */
    private void startPolling() {
        if (!singleCardMode && pollTimer == null) {
            pollTimer = new RxTimer();
            pollTimer.startInterval(100, 60 * 1000, new RxTimer.TickListener() {
                @Override
                public void onTick(long e) {
                    if (currentCode != null && presenter != null) {
                        presenter.updateQrCode(currentCode);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds all pages from cards and picks the page to show. An empty or null list shows the
     * empty layout and returns before the pager is touched. Otherwise each card gets a fresh page
     * whose card area is cardHeight tall, and a new adapter replaces the old one. This is why
     * language switches, removals and refreshes can all call it.
     */
    private void showCards() {
        if (cards == null || cards.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            findViewAndBindClick(R.id.iv_back2, true);
            EmptyView emptyView = emptyLayout.findViewById(R.id.emptyView);
            emptyView.setImage(com.lantavo.activity.R.drawable.empty_card).setMessage(getString(com.lantavo.activity.R.string.empty_dragoncard));
            return;
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        RelativeLayout container = (RelativeLayout) findViewById(R.id.layout_container);
        // Touches on the container around the pager are forwarded to it, so swiping anywhere in
        // that area moves the cards.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return cardPager.dispatchTouchEvent(event);
            }
        });

        LayoutInflater flater = getLayoutInflater();
        cardViews = new ArrayList<>();

        for (int i = 0; i < cards.size(); i++) {
            FrameLayout viewGroup = (FrameLayout) flater.inflate(R.layout.viewpager_card, null);
            FrameLayout cardLayout = (FrameLayout) viewGroup.findViewById(R.id.layout_card);
            cardLayout.setOnClickListener(this);
            ViewGroup.LayoutParams lp = cardLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = cardHeight;

            bindCardView(viewGroup, cards.get(i));
            cardViews.add(viewGroup);
        }
        cardPager.setAdapter(new ViewListPagerAdapter(cardViews));
        // Keeps up to three pages on each side of the current one alive, so views in cardViews
        // stay attached while the user swipes near them.
        cardPager.setOffscreenPageLimit(3);

        currentIndex = 0;
        // A pending code from the intent wins over the card shown before. Example: cards A, B, C
        // with pending "C" gives currentIndex 2. If no card matches, the index stays 0 and the
        // pending code is kept for a later rebuild.
        if (StringUtils.isNotEmpty(pendingDragonCode)) {
            currentCode = pendingDragonCode;
        }
        if (StringUtils.isNotEmpty(currentCode)) {
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getDragoncode().equals(currentCode)) {
                    currentIndex = i;
                    pendingDragonCode = null;// 执行一次定位
                    break;
                }
            }
        }
        // Jumps without animation, and selectCard is called directly so the QR code, buttons and
        // info rows follow even when the pager fires no page event.
        cardPager.setCurrentItem(currentIndex, false);
        selectCard(currentIndex);
        // Old listeners are removed first so repeated rebuilds do not stack them and run
        // selectCard several times per swipe.
        cardPager.clearOnPageChangeListeners();
        cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                pendingDragonCode = null;
                selectCard(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Nothing happens without both codes. A cached reply is applied at once; otherwise the
     * presenter is asked, and its reply reaches onPayResult, which caches it and applies it.
     */
    private void checkLoungeAvailability(String dragonCode, String lounge) {
        if (StringUtils.isEmpty(dragonCode) || StringUtils.isEmpty(lounge)) return;
        if (availabilityCache.containsKey(dragonCode)) {
            applyAvailability(dragonCode);
            return;
        }
        presenter.loadAvailableState(dragonCode, lounge);
    }

    /**
     * Status 4 or lower counts as active: full card art, light text and an available-lounge link.
     * Statuses 6 to 9 have their own icons in setStatusIcon.
     */
    private boolean isCardActive(int status) {
        return status <= 4;
    }

    /**
     * Removing a card takes two steps: a confirm dialog, then a password dialog with masked input.
     * The trimmed password goes through PasswordCrypto.encrypt and is sent with the code of the
     * card at index; the result comes back in showMessage.
     */
    private void confirmRemoveCard(final int index) {
        final CardInputDialog dialog = new CardInputDialog(this);
        dialog.getTvTitle().setText(R.string.user_card_remove_title);
        dialog.getTvContent().setText(R.string.user_card_remove_tip);
        dialog.getBtnCancel().setText("再想想");
        dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                final CardInputDialog dialog2 = new CardInputDialog(activity);
                dialog2.getTvTitle().setText(R.string.user_bindcard_password);
                dialog2.getEtContent().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                dialog2.getBtnOk().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                        presenter.removeCard(cards.get(index).getDragoncode(), PasswordCrypto.encrypt(dialog2.getEtContent().getText().toString().trim()));
                        Analytics.trackEvent(activity, "8.0MembershipConfirmRemoveCard");
                    }
                });
                KeyboardUtils.showKeyboard(activity, dialog2.getEtContent());
            }
        });
    }

    /**
     * Stores a new QR value on the first card whose code matches, then persists the list in cards
     * through CardCache. The cache is written even when no card matched. The lock is on the
     * activity instance.
     */
    private void updateCardQrcode(String dragoncode, String qrcode) {
        synchronized (this) {
            if (cards != null) { // 防止 NullPointerException
                for (int i = 0; i < cards.size(); i++) {
                    DragonCardBean card = cards.get(i);
                    if (dragoncode.equals(card.getDragoncode())) {
                        card.setQrcode(qrcode);
                        break;
                    }
                }
                CardCache.saveCards(cards);
            }
        }
    }

    /**
     * Only the page of the card in view is touched; replies for other cards stay in the cache
     * until that card is selected. The label is hidden first and shown again only if "available"
     * is not "1" and the label text is non-empty. Example: available "0", availabledLabel "Closed
     * today" shows that text; available "1" keeps it hidden.
     */
    private void applyAvailability(String code) {
        if (code.equals(cards.get(currentIndex).getDragoncode())) {
            View v = cardViews.get(currentIndex);
            if (v != null) {
                TextView mAvailableView = v.findViewById(R.id.tv_card_available);
                mAvailableView.setVisibility(View.GONE);
                if (availabilityCache.containsKey(code)) {
                    HashMap<String, String> res = availabilityCache.get(code);
                    String loungeLabel = res.get("loungeLabel");
                    String available = res.get("available");
                    String availableLabel = res.get("availabledLabel");
                    if ("1".equals(available)) {
                        mAvailableView.setVisibility(View.GONE);
                    } else {
                        if (!StringUtils.isEmpty(availableLabel)) {
                            mAvailableView.setVisibility(View.VISIBLE);
                            mAvailableView.setText(availableLabel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills one freshly inflated card page. The card number is spaced by TextFormatUtils. Card
     * type picks what the point line shows: type 0 the point count, type 1 an unlimited text, any
     * other type a see-tips text. Status picks the art and text colour and, through setStatusIcon,
     * the badge.
     */
    private void bindCardView(ViewGroup viewGroup, DragonCardBean item) {
        TextView mDateView, mDateTitleView, mPointTitleView, mPointView, mTypeDescView, mCardNoView, mAvailableView;
        ImageView mStatusView, mCardBg;
        mDateView = (TextView) viewGroup.findViewById(R.id.tv_card_date);
        mDateTitleView = (TextView) viewGroup.findViewById(R.id.tv_card_date_title);
        mPointTitleView = (TextView) viewGroup.findViewById(R.id.tv_card_point_title);
        mPointView = (TextView) viewGroup.findViewById(R.id.tv_card_point);
        mTypeDescView = (TextView) viewGroup.findViewById(R.id.tv_card_typedesc);
        mStatusView = (ImageView) viewGroup.findViewById(R.id.iv_card_status);
        mCardBg = (ImageView) viewGroup.findViewById(R.id.iv_card_bg);
        mCardNoView = (TextView) viewGroup.findViewById(R.id.tv_card_no);
        mAvailableView = (TextView) viewGroup.findViewById(R.id.tv_card_available);
        mAvailableView.setVisibility(View.GONE);

        mCardNoView.setText(TextFormatUtils.formatWithSpaces(item.getDragoncode()));

        // Language 1 uses the plain getters and the non-_en strings; any other value uses the _en
        // getters and strings.
        if (language == 1) {
            if (item.getCardType() == 0) {
                mPointTitleView.setText(R.string.user_card_point);
                mPointView.setText(item.getPointnum());
            } else if (item.getCardType() == 1) {
                mPointTitleView.setText("");
                mPointView.setText(R.string.user_card_self_unlimited);
            } else {
                mPointTitleView.setText("");
                mPointView.setText(R.string.user_usecard_see_tips);
            }
            mDateTitleView.setText(R.string.user_card_point_date);
            mDateView.setText(item.getValidDate());
            mTypeDescView.setText(item.getCardTypeDesc());
        } else {
            if (item.getCardType() == 0) {
                mPointTitleView.setText(R.string.user_card_point_en);
                mPointView.setText(item.getPointnum());
            } else if (item.getCardType() == 1) {
                mPointView.setText(R.string.unlimited_en);
                mPointTitleView.setText("");
            } else {
                mPointTitleView.setText(R.string.user_card_point_en);
                mPointView.setText(R.string.user_usecard_see_tips_en);
            }
            mDateTitleView.setText(R.string.user_card_point_date_en);
            mDateView.setText(item.getValidDate_en());
            mTypeDescView.setText(item.getCardTypeDesc_en());
        }

        int status = item.getStatus();
        // One colour resource is applied to every text on the face, so active and inactive cards
        // differ as a whole.
        if (isCardActive(status)) {
            mCardBg.setImageResource(R.drawable.dragoncard);
            int white = ColorCompat.getColor(this, R.color.text_color);
            mCardNoView.setTextColor(white);
            mTypeDescView.setTextColor(white);
            mPointView.setTextColor(white);
            mPointTitleView.setTextColor(white);
            mDateView.setTextColor(white);
            mDateTitleView.setTextColor(white);
        } else {
            mCardBg.setImageResource(R.drawable.dragoncard_disable);
            int grey = ColorCompat.getColor(this, R.color.color_f0f0f0);
            mCardNoView.setTextColor(grey);
            mTypeDescView.setTextColor(grey);
            mPointView.setTextColor(grey);
            mPointTitleView.setTextColor(grey);
            mDateView.setTextColor(grey);
            mDateTitleView.setTextColor(grey);
        }

        setStatusIcon(mStatusView, status);
    }

    /**
     * Statuses 6, 7, 8 and 9 each pick a badge, with an _en variant when language is not 1; any
     * other status hides the badge. Pages are inflated anew by showCards, so a hidden badge never
     * carries over to another card.
     */
    private void setStatusIcon(ImageView mStatusView, int status) {
        switch (status) {
            case 6:
                if (language == 1) {
                    mStatusView.setImageResource(R.drawable.card_state_void);
                } else {
                    mStatusView.setImageResource(R.drawable.card_state_void_en);
                }
                break;
            case 7:
                if (language == 1) {
                    mStatusView.setImageResource(R.drawable.card_state_canceled);
                } else {
                    mStatusView.setImageResource(R.drawable.card_state_canceled_en);
                }
                break;
            case 8:
                if (language == 1) {
                    mStatusView.setImageResource(R.drawable.card_state_frozen);
                } else {
                    mStatusView.setImageResource(R.drawable.card_state_frozen_en);
                }
                break;
            case 9:
                if (language == 1) {
                    mStatusView.setImageResource(R.drawable.card_state_expired);
                } else {
                    mStatusView.setImageResource(R.drawable.card_state_expired_en);
                }
                break;
            default:
                mStatusView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Makes the card at index current and refreshes every view that depends on it. index must be
     * valid for cards.
     */
    private void selectCard(int index) {
        buildIndicators(cards.size(), index);

        // currentIndex and currentCode are set before showQrcode, which draws only when its code
        // equals currentCode.
        currentIndex = index;
        currentCode = cards.get(index).getDragoncode();
        showQrcode(currentCode, cards.get(index).getQrcode());

        // 充值
        if ("1".equals(cards.get(index).getAddPoint())) {
            // Recharge is enabled only when getAddPoint is "1". A disabled layout does not fire
            // its click listener, so the recharge case in onClick is not reached by taps then.
            rechargeText.setEnabled(true);
            rechargeLayout.setEnabled(true);
            rechargeText.setTextColor(0xFF0A2333);
            Drawable icon = getResources().getDrawable(R.drawable.ico_recharge);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            rechargeText.setCompoundDrawables(icon, null, null, null);
        } else {
            rechargeText.setEnabled(false);
            rechargeLayout.setEnabled(false);
            rechargeText.setTextColor(0xFFD1D1D1);
            Drawable icon = getResources().getDrawable(R.drawable.ico_recharge_grey);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            rechargeText.setCompoundDrawables(icon, null, null, null);
        }

        // 赠送
        donateText.setVisibility(View.VISIBLE);

        // currentIndex equals index at this point, so this is the same card.
        bindInfoItems(infoLayout, cards.get(currentIndex));

        // Runs only when a lounge code came with the intent; checkLoungeAvailability returns at
        // once otherwise.
        checkLoungeAvailability(currentCode, loungeCode);

        // A card without a Chinese name triggers the real-name dialog on every selection until
        // onBindResult stores one.
        if (StringUtils.isEmpty(cards.get(index).getChineseName())) {
            showRealNameDialog(index);
        }
    }

    /**
     * Rebuilds the page dots: one ImageView per card, with a different drawable for the current
     * one. Side padding is three times dividerPx, 3dp. With fewer than two cards the row is
     * hidden, e.g. one card gives one child and the row goes.
     */
    private void buildIndicators(int total, int current) {
        tabLayout.removeAllViews();
        for (int i = 0; i < total; i++) {
            ImageView imageView = new ImageView(this);
            if (i == current) {
                imageView.setImageResource(R.drawable.point_6e6e6e_r2);
            } else {
                imageView.setImageResource(R.drawable.point_d4d5d5_r2);
            }

            imageView.setPadding(dividerPx * 3, 0, dividerPx * 3, 0);
            tabLayout.addView(imageView);
        }
        if (tabLayout.getChildCount() < 2) {
            tabLayout.setVisibility(View.GONE);
        } else
            tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the info rows, tips and button labels for one card. key and value are parallel
     * arrays; a key of 0 marks a row to hide. The lounge link shows only when no lounge code came
     * in, the card is active and the bean allows it.
     */
    private void bindInfoItems(LinearLayout view, DragonCardBean bean) {
        int status = bean.getStatus();
        LinearLayout layoutView = (LinearLayout) view.findViewById(R.id.layout_card_info_items);

        TextView mTipsTitle = (TextView) view.findViewById(R.id.tv_tips_title);
        TextView mTips = (TextView) view.findViewById(R.id.tv_tips);
        TextView mLoungeTab = (TextView) view.findViewById(R.id.tv_available_lounge);

        if (StringUtils.isEmpty(loungeCode) && isCardActive(status) && bean.isShowDragonConsumeButton()) {
            mLoungeTab.setVisibility(View.VISIBLE);
            mLoungeTab.setOnClickListener(this);
        } else {
            mLoungeTab.setVisibility(View.GONE);
        }

        int[] key;
        String[] value;

        if (language == 1) {
            if (bean.getCardType() == 0) {
                // A purchased-points value of exactly "0" turns that key into 0 so its row is
                // hidden; any other text, including null, keeps it.
                key = new int[]{
                        R.string.user_card_name,
                        R.string.user_card_organization,
                        R.string.user_card_point_entitlement,
                        "0".equals(bean.getBuyPointNum()) ? 0 : R.string.user_card_point_recharge,
                        R.string.user_card_point_date
                };
                value = new String[]{
                        bean.getChineseName(),
                        bean.getAgentName(),
                        bean.getAgentPointNum(),
                        bean.getBuyPointNum(),
                        bean.getValidDate()
                };
            } else if (bean.getCardType() == 1) {
                key = new int[]{
                        R.string.user_card_name,
                        R.string.user_card_organization,
                        R.string.user_card_point_self,
                        R.string.user_card_point_partner_entitlement,
                        "0".equals(bean.getBuyPointNum()) ? 0 : R.string.user_card_point_partner_recharge,
                        R.string.user_card_point_date
                };
                value = new String[]{
                        bean.getChineseName(),
                        bean.getAgentName(),
                        getString(R.string.user_card_unlimited),
                        bean.getAgentPointNum(),
                        bean.getBuyPointNum(),
                        bean.getValidDate()
                };
            } else {
                // For other card types the partner-points row hides when getPartnerPoint is "0".
                key = new int[]{
                        R.string.user_card_name,
                        R.string.user_card_organization,
                        R.string.user_card_point_self,
                        "0".equals(bean.getPartnerPoint()) ? 0 : R.string.user_card_point_partner,
                        R.string.user_card_point_date
                };
                value = new String[]{
                        bean.getChineseName(),
                        bean.getAgentName(),
                        getString(R.string.user_usecard_see_tips),
                        bean.getPartnerPoint(),
                        bean.getValidDate()
                };
            }
            mTipsTitle.setText(R.string.user_card_servicetip);
            mTips.setText(bean.getTips());

            rechargeText.setText(R.string.user_card_recharge);
            donateText.setText(R.string.user_card_donate);
            mLoungeTab.setText(R.string.user_card_available_lounge);
        } else {
            if (bean.getCardType() == 0) {
                key = new int[]{
                        R.string.user_card_name_en,
                        R.string.user_card_organization_en,
                        R.string.user_card_point_entitlement_en,
                        "0".equals(bean.getBuyPointNum()) ? 0 : R.string.user_card_point_recharge_en,
                        R.string.user_card_point_date_en
                };
                value = new String[]{
                        bean.getEnglishName(),
                        bean.getAgentName_en(),
                        bean.getAgentPointNum(),
                        bean.getBuyPointNum(),
                        bean.getValidDate_en()
                };
            } else if (bean.getCardType() == 1) {
                key = new int[]{
                        R.string.user_card_name_en,
                        R.string.user_card_organization_en,
                        R.string.user_card_point_en,
                        R.string.user_card_point_partner_entitlement_en,
                        "0".equals(bean.getBuyPointNum()) ? 0 : R.string.user_card_point_partner_recharge_en,
                        R.string.user_card_point_date_en
                };
                value = new String[]{
                        bean.getEnglishName(),
                        bean.getAgentName_en(),
                        getString(R.string.unlimited_en),
                        bean.getAgentPointNum(),
                        bean.getBuyPointNum(),
                        bean.getValidDate_en()
                };
            } else {
                key = new int[]{
                        R.string.user_card_name_en,
                        R.string.user_card_organization_en,
                        R.string.user_card_point_en,
                        "0".equals(bean.getPartnerPoint()) ? 0 : R.string.user_card_point_partner_en,
                        R.string.user_card_point_date_en
                };
                value = new String[]{
                        bean.getEnglishName(),
                        bean.getAgentName_en(),
                        getString(R.string.user_usecard_see_tips_en),
                        bean.getPartnerPoint(),
                        bean.getValidDate_en()
                };
            }

            mTipsTitle.setText(R.string.user_card_servicetip_en);
            mTips.setText(bean.getTips_en());

            rechargeText.setText("Recharge");
            donateText.setText("Presented");
            mLoungeTab.setText("View Available Lounges");
        }

        // Every row is inflated and added, hidden ones too, so row i always matches key[i] and
        // value[i]. Example: type 0 with buyPointNum "0" adds five rows and hides the fourth.
        if (layoutView != null) {
            layoutView.removeAllViews();
            for (int i = 0; i < key.length; i++) {
                LinearLayout itemView = (LinearLayout) View.inflate(this, R.layout.item_carduse_info, (ViewGroup) null);
                TextView mKeyView = itemView.findViewById(R.id.tv_key);
                TextView mValueView = itemView.findViewById(R.id.tv_value);
                int k = key[i];
                if (k != 0) {
                    mKeyView.setText(k);
                    mValueView.setText(value[i]);
                } else {
                    itemView.setVisibility(View.GONE);
                }
                layoutView.addView(itemView, i);
            }
        }

    }

    /*---------------------顶部状态栏-------------------*/

    int titleHeight, scrollY, dividerPx;

    /**
     * Makes the status bar translucent, then paints the title for the current scroll position.
     */
    private void initStatusBar() {
        StatusBarUtils.setTranslucent(getActivity(), null);
        updateTitleStyle();
    }

    ImageView backButton, menuButton;
    private Drawable redLine, whiteLine;

    /**
     * alpha is scrollY / titleHeight, capped at 1. Past 0.7 the title uses dark icons, dark
     * selected-tab text and the red underline; otherwise white icons and the white underline. The
     * background shows only above 0.3. Example: titleHeight 240 px and scrollY 120 gives 0.5, so
     * white icons and the background at half strength; scrollY 60 gives 0.25, so no background.
     */
    private void updateTitleStyle() {
        float alpha = scrollY / (float) titleHeight >= 1f ? 1 : scrollY / (float) titleHeight;
        // Drawables are loaded once and given bounds, because setCompoundDrawables draws nothing
        // without bounds.
        if (redLine == null) {
            redLine = getResources().getDrawable(R.drawable.tab_red_line);
            redLine.setBounds(0, 0, redLine.getMinimumWidth(), redLine.getMinimumHeight());
        }
        if (whiteLine == null) {
            whiteLine = getResources().getDrawable(R.drawable.tab_white_line);
            whiteLine.setBounds(0, 0, whiteLine.getMinimumWidth(), whiteLine.getMinimumHeight());
        }
        Drawable line;
        //需要在bg已经显示出来的基础上在判断是不是改成深色的icon和字体颜色
        if (alpha > .7) {
            StatusBarUtils.setDarkIcons(getActivity());
            backButton.setImageResource(R.drawable.ico_back); // 黑色
            menuButton.setImageResource(R.drawable.ico_more_black); // 黑色
            line = redLine;
            if (language == 1) {
                cnTab.setTextColor(0xFF0A2333);
                enTab.setTextColor(0xFF9C9C9C);
            } else {
                cnTab.setTextColor(0xFF9C9C9C);
                enTab.setTextColor(0xFF0A2333);
            }
        } else {
            StatusBarUtils.setLightIcons(getActivity());
            backButton.setImageResource(R.drawable.ico_back_white); // 白色
            menuButton.setImageResource(R.drawable.ico_more); // 白色
            line = whiteLine;
            if (language == 1) {
                cnTab.setTextColor(0xFFFFFFFF);
                enTab.setTextColor(0xFF9C9C9C);
            } else {
                cnTab.setTextColor(0xFF9C9C9C);
                enTab.setTextColor(0xFFFFFFFF);
            }
        }
        if (language == 1) {
            cnTab.setTypeface(MyTypeFace.BOLD);
            enTab.setTypeface(MyTypeFace.MEDIUM);
            cnTab.setSelected(true);
            enTab.setSelected(false);
        } else {
            cnTab.setTypeface(MyTypeFace.MEDIUM);
            enTab.setTypeface(MyTypeFace.BOLD);
            cnTab.setSelected(false);
            enTab.setSelected(true);
        }

        // Only the selected language tab carries the underline.
        cnTab.setCompoundDrawables(null, null, null, cnTab.isSelected() ? line : null);
        enTab.setCompoundDrawables(null, null, null, enTab.isSelected() ? line : null);

        titleBackground.setAlpha(alpha > .3 ? alpha : 0);
    }

    /*-------------------公用 弹出框---------------------*/

    private void showNoticeDialog(String text) {
        // One MessageDialog is kept; later calls swap in the new text and show it again. Back
        // cannot cancel it, and its button closes the whole screen.
        if (noticeDialog == null) {
            noticeDialog = new MessageDialog(this);
            noticeDialog.getTitleView().setText(R.string.dialog_notice_wx);
            noticeDialog.getContentView().setText(text);
            noticeDialog.getCancelButton().setText(R.string.ok2);
            noticeDialog.setCancelable(false);
            noticeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            noticeDialog.getContentView().setText(text);
            noticeDialog.show();
        }

    }

    /**
     * A new non-cancellable dialog on each call; its button closes the screen.
     */
    private void showScreenshotForbidden() {
        MessageDialog noticeDialog = new MessageDialog(this);
        noticeDialog.getTitleView().setText(R.string.dialog_notice_wx);
        noticeDialog.getContentView().setText(R.string.dialog_card_screenshot_forbidden);
        noticeDialog.getCancelButton().setText(R.string.ok2);
        noticeDialog.setCancelable(false);
        noticeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    /**
     * The menu is built on first use, and its five items all route to onClick. The transparent
     * background together with focusable and outside-touchable lets taps outside close it. It is
     * measured with unspecified sizes so its width is known before showing. Its right edge is then
     * placed 10dp from the screen edge, just below the anchor. Example: screen 1080, menu 400,
     * 10dp = 30 gives x = 650.
     */
    private void showMoreMenu(View anchor) {
        if (menuWindow == null) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.pw_card_use_menu, null);
            menuWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layout.findViewById(R.id.tv_card_addcard).setOnClickListener(this);
            layout.findViewById(R.id.tv_card_help).setOnClickListener(this);
            layout.findViewById(R.id.tv_card_removecard).setOnClickListener(this);
            layout.findViewById(R.id.tv_card_buycard).setOnClickListener(this);
            layout.findViewById(R.id.tv_card_history).setOnClickListener(this);

            ColorDrawable dw = new ColorDrawable(0);
            menuWindow.setBackgroundDrawable(dw);
            menuWindow.setFocusable(true);
            menuWindow.setOutsideTouchable(true);
        }

        // 测量弹出框尺寸
        menuWindow.getContentView().measure(0, 0);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        menuWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                DensityUtils.getScreenWidth(this) - menuWindow.getContentView().getMeasuredWidth() - DensityUtils.dp2px(this, 10),
                location[1] + anchor.getMeasuredHeight());

        menuWindow.update();
    }

    @Override
    public void initViews(Bundle state) {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Stops setup when ActivityUtils reports this screen invalid; the rest of initViews then
        // does not run.
        if (ActivityUtils.isInvalid(this)) return;

        // The scroll distance at which the title is fully opaque; updateTitleStyle divides by it,
        // so it must be set before any scroll event.
        titleHeight = DensityUtils.dp2px(this, 80);//顶部用 确定变色的临界值
        dividerPx = DensityUtils.dp2px(this, 1);


        // 解析dragoncode，同时查询availability的入参需要用到
        Bundle data = getIntent().getExtras();
        // Both extras are optional; without them pendingDragonCode and loungeCode stay null.
        if (data != null) {
            if (data.containsKey("dragoncode")) {
                pendingDragonCode = data.getString("dragoncode", null);
            }
            if (data.containsKey("loungeCode")) {
                loungeCode = data.getString("loungeCode");
            }
        }

        // 计算尺寸
        double w = DensityUtils.getScreenWidth(this);
        screenWidth = w;
        // Sizes scale from a 1080-pixel design width. Example: a 1440-pixel screen gives ratio
        // 1.333, cardHeight 720 and qrcodeSize 576; a 1080 screen gives 540 and 432.
        double ratio = (double) w / (double) 1080;
        cardHeight = (int) (ratio * 540);
        qrcodeSize = (int) (0.4 * screenWidth);

        qrcodeImage = (ImageView) findViewAndBindClick(R.id.iv_qrcode, true);
        titleBackground = findViewById(R.id.View_titleBg);
        titleLayout = (ViewGroup) findViewById(com.lantavo.activity.R.id.layout_title);
        emptyLayout = (ViewGroup) findViewById(R.id.layout_empty);
        findViewAndBindClick(R.id.btn_buy, true);
        backButton = (ImageView) findViewAndBindClick(R.id.iv_back, true);
        menuButton = (ImageView) findViewAndBindClick(R.id.iv_menu, true);

        // 中间
        cardPager = (ViewPager) findViewById(R.id.viewpager_card);
        tabLayout = (LinearLayout) findViewById(R.id.layout_tab);

        // 按钮处理
        donateLayout = (LinearLayout) findViewAndBindClick(R.id.layout_card_donate, true);
        rechargeLayout = (LinearLayout) findViewAndBindClick(R.id.layout_card_recharge, true);
        donateText = (TextView) findViewById(R.id.tv_card_donate);
        rechargeText = (TextView) findViewById(R.id.tv_card_recharge);
        cnTab = (MyTextView) findViewAndBindClick(R.id.tv_card_cn, true);
        enTab = (MyTextView) findViewAndBindClick(R.id.tv_card_en, true);
        loungeTab = (MyTextView) findViewById(R.id.tv_card_lounge);
        loungeTab.setVisibility(View.GONE);
        infoLayout = (LinearLayout) findViewById(R.id.layout_info1);

        // 调整卡片高度
        ViewGroup.LayoutParams vlp = cardPager.getLayoutParams();
        // The pager matches the card height set on each page in showCards.
        vlp.height = cardHeight;

        // 上滑顶部颜色渐变
        final MyScrollView scrollView = (MyScrollView) findViewById(com.lantavo.activity.R.id.scrollView);
        // Under the translucent status bar, the title background is sized to cover the status bar
        // plus the 50 title height. The content is padded by the same amount so it starts below
        // the title.
        int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_height_50) + DensityUtils.getStatusBarHeight(getActivity());

        titleBackground.getLayoutParams().height = titleBarHeight;
        findViewById(R.id.layout_content).setPadding(0, titleBarHeight, 0, 0);

        // Each scroll stores the offset and restyles the title.
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollY = y;
                updateTitleStyle();
            }
        });

        //_________________顶部头部-完成________________________-

        AnalyticsTracker.start();

        //_________________获取 卡标签列表________________________-

        loadCardList();
        // Runs after every view used by showCards and selectCard has been bound above.
        showCards();

        // Registers the tracker listener that restarts polling and rebuilds the cards.
        requestCardRefresh();

        initStatusBar();

        // Started last, after the cards and currentCode are set, because its success callback
        // reads currentCode.
        startVerification();
    }

    @Override
    public int getLayoutId(Bundle state) {
        return R.layout.activity_user_card_use;
    }

    @Override
    public void onAuthResult(JSONObject result, String error) {
        // An error goes to the notice dialog, whose button closes the screen.
        if (error != null) {
            showNoticeDialog(error);
        } else {
            String qrcode = result.optString("qrcodeFormat", null);
            // Both fields are needed. The value is first stored on its card and persisted, then
            // drawn only if that card is the one in view.
            String dragoncode = result.optString("dragoncode", null); // 不一定是当前显示的dragoncode
            if (qrcode != null && dragoncode != null) {
                updateCardQrcode(dragoncode, qrcode);
                showQrcode(dragoncode, qrcode);
            }
        }
    }

    /**
     * Registers tracker callbacks. onCreate starts polling and drops the pending code so returning
     * to this screen does not jump back to the intent's card. onDestroy, unless this screen is
     * finishing, reloads the cards, rebuilds the pages, starts polling and drops the pending code.
     */
    private void requestCardRefresh() {
        AnalyticsTracker.setListener(new Lifecycle() {
            @Override
            public void onCreate() {
                startPolling();
                pendingDragonCode = null;// 执行一次，防止页面切回后，又定位到指定的卡
            }

            @Override
            public void onDestroy() {
                if (!isFinishing()) {
                    loadCardList();
                    showCards();
                    startPolling();
                    pendingDragonCode = null;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Card add reloads the list directly. Refresh re-registers the tracker listener whatever
        // the result. Code 14, used by buy, donate and recharge in onClick, re-registers it only
        // on RESULT_OK.
        switch (requestCode) {
            case requestCodeAdd:
                if (resultCode == RESULT_OK) {
                    loadCardList();
                    showCards();
                }
                break;
            case requestCodeRefresh:
                requestCardRefresh();
                break;
            case 14:
                if (resultCode == RESULT_OK) requestCardRefresh();
                break;
        }
    }

    /*------------------外部API接口实现---------------------*/
    @Override
    public void showMessage(String dragoncode) {
        // 删除卡回调
        if (currentCode != null && currentCode.equals(dragoncode)) {
            // Removal reply: the entry leaves cards only when the removed code is the one in view.
            // showCards then rebuilds; currentCode still holds the removed code, finds no match,
            // and the pager falls back to index 0. An empty list shows the empty layout.
            cards.remove(currentIndex);
        }
        showCards();
        AnalyticsTracker.setListener(null);

        // Tells the caller the card list changed.
        setResult(RESULT_OK);
    }

    @Override
    public void onBindResult(boolean isSuccess, String dragoncode, String username) {
        // Storing the name on the current card stops selectCard from prompting again; selectCard
        // also redraws the info rows with the new name.
        if (isSuccess) {
            if (currentCode != null && currentCode.equals(dragoncode)) {
                cards.get(currentIndex).setChineseName(username);
            }
        }
        AnalyticsTracker.setLoading(false);
        AnalyticsTracker.setListener(null);
        selectCard(currentIndex);
        realNameDialog.dismiss();
    }

    @Override
    public void onPayResult(String dragoncode, JSONObject result) {
        // 处理result
        String available = result.optString("available");
        // optString returns an empty string for a missing field, so every stored value is
        // non-null. A new reply replaces any earlier entry for the same card.
        String loungeLabel = result.optString("loungeLabel");
        String availableLabel = result.optString("availabledLabel");
        HashMap<String, String> map = new HashMap<>();
        map.put("available", available);
        map.put("loungeLabel", loungeLabel);
        map.put("availabledLabel", availableLabel);
        availabilityCache.put(dragoncode, map);

        applyAvailability(dragoncode);
    }

    /**
     * Each screen gets its own presenter bound to this view.
     */
    @Override
    public UserCardUsePresenter createPresenter() {
        return new UserCardUsePresenter(this);
    }

    /**
     * One handler for every clickable view here, including pages and menu items that are bound to
     * this.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back2:
                // RESULT_OK lets the caller refresh after cards may have changed here.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_card_help:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", getString(R.string.user_card_help));
                intent.putExtra("url", "https://m.cardservice.example/VirtualCard-v4/info/contentInfo");
                startActivity(intent);
                menuWindow.dismiss();
                Analytics.trackEvent(this, "8.0MembershipUseHelping");
                break;
            case R.id.iv_menu:
                showMoreMenu(v);
                Analytics.trackEvent(this, "8.0MembershipMore");
                break;
            case R.id.tv_card_addcard:
                Intent intent2 = new Intent(this, CardBindManualActivity.class);
                startActivityForResult(intent2, requestCodeAdd);
                menuWindow.dismiss();
                Analytics.trackEvent(this, "8.0MembershipAddingCard");
                break;
            case R.id.tv_card_removecard:
                // Removal acts on the card in view.
                confirmRemoveCard(currentIndex);
                menuWindow.dismiss();
                Analytics.trackEvent(this, "8.0MembershipRemoveCard");
                break;
            case R.id.btn_buy:
            case R.id.tv_card_buycard:
                startActivityForResult(new Intent(this, MembershipBuyActivity.class), 14);
                // The buy button on the main screen can be tapped before the menu was ever opened,
                // when menuWindow is still null.
                if (menuWindow != null) menuWindow.dismiss();
                Analytics.trackEvent(this, "8.0MembershipBuyingCard");
                break;
            case R.id.tv_card_history:
                // One history dialog is reused; each open queries records for the card now in
                // view.
                if (historyDialog == null) {
                    historyDialog = new ConsumeRecordDialog(activity);
                }
                historyDialog.queryConsumeRecords(currentCode);
                Analytics.trackEvent(this, "8.0CardConsumption");
                menuWindow.dismiss();
                break;
            case R.id.tv_card_cn:
                // Card faces are bound when inflated, so the pages are rebuilt; currentCode is
                // kept, so the pager returns to the same card.
                language = 1;
                updateTitleStyle();
                showCards();
                Analytics.trackEvent(this, "8.0MembershipChineseCard");
                break;
            case R.id.tv_card_en:
                language = 2;
                updateTitleStyle();
                showCards();
                Analytics.trackEvent(this, "8.0MembershipEnglishCard");
                break;
            case R.id.iv_qrcode:
                // Created on first tap; the bitmap is set after show, and showQrcode updates it
                // while the dialog is open.
                if (qrcodeDialog == null) {
                    qrcodeDialog = new QrCodeDialog(this);
                }
                qrcodeDialog.show();
                qrcodeDialog.setQrBitmap(qrcodeBitmap);

                break;
            case R.id.layout_card:
                // A fresh detail dialog is made per tap for the card in view; nothing opens with
                // no cards.
                if (cards != null && cards.size() > 0) {
                    cardDialog = new DragonCardDetailDialog(this, cards.get(currentIndex));
                    cardDialog.show();
                }
                break;
            case R.id.layout_card_donate:
                Intent intent1 = new Intent(this, UserDonateActivity.class);
                intent1.putExtra("dragoncode", currentCode);
                startActivityForResult(intent1, 14);
                Analytics.trackEvent(this, "8.0MembershipGivingCard");
                break;
            case R.id.layout_card_recharge:
                if (null != cards && cards.size() > 0) {
                    Intent rechargeIntent = new Intent(this, PointRechargeActivity.class);
                    rechargeIntent.putExtra("dragoncode", currentCode);
                    startActivityForResult(rechargeIntent, 14);
                }
                Analytics.trackEvent(this, "8.0MembershipTop-upCard");
                break;
            case R.id.tv_available_lounge:
                Analytics.trackEvent(this, "8.0CardAvailable");
                Intent intent3 = new Intent(this, ChooseAirportActivity.class);
                // The lounge chooser gets the current card and type 4.
                intent3.putExtra("dragonCode", currentCode);
                intent3.putExtra("type", 4);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases what this screen owns before super.onDestroy: the QR bitmap, the polling timer
        // and the verification helper, each nulled so later callbacks find nothing to use.
        if (qrcodeBitmap != null) {
            qrcodeBitmap.recycle();
            qrcodeBitmap = null;
        }
        if (pollTimer != null) {
            pollTimer.dispose();
            pollTimer = null;
        }
        // 释放资源，防止内存泄漏
        if (verificationTask != null) {
            verificationTask.release();
            verificationTask = null;
        }

        super.onDestroy();
    }

}
