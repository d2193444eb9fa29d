/*
 * Renders one trip's status screen from a LimousineResult that the presenter delivers after
 * loadLimousineDetail. The detail callback fills the header images and the address and time texts,
 * then appends one card per non-null info section. It then shows at most one bottom area, chosen
 * in priority order: rating, re-order button or customer-service action. Ratings go back through
 * presenter.submitEvaluate, and buttons hand their action to ActionRouter. Every view field is
 * looked up in initView before the load starts, because both presenter callbacks use them.
 */
package com.lantavo.mvp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.LimousineView;
import app.helper.DensityUtils;
import app.util.PhoneUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.LimousineResult;
import com.lantavo.mvp.presenter.ItineraryStatePresenter;
import com.lantavo.mvp.view.adapter.ItineraryStateAdapter;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;
import com.lantavo.widget.StarBar;

import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;

public class ItineraryStateActivity extends BaseActivity<ItineraryStatePresenter> implements LimousineView {


    private ScrollView scrollView;
    private LinearLayout container;

    @Override
    public ItineraryStatePresenter createPresenter() {
        return new ItineraryStatePresenter(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_travel_state;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        scrollView = (ScrollView) findViewById(R.id.sv_data);
        container = (LinearLayout) findViewById(R.id.ll_layout);
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        carIcon = (ImageView) findViewById(R.id.iv_car_icon);
        typeText = (TextView) findViewById(R.id.tv_type);
        title1Text = (TextView) findViewById(R.id.tv_title1);
        title2Text = (TextView) findViewById(R.id.tv_title2);
        remark1Text = (TextView) findViewById(R.id.tv_remake1);
        remark2Text = (TextView) findViewById(R.id.tv_remake2);
        customerServiceLayout = (LinearLayout) findViewById(R.id.ll_customer_service);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        reOrderLayout = (LinearLayout) findViewById(R.id.ll_re_order);
        reOrderButton = (TextView) findViewById(R.id.btn_re_order);
        scoreLayout = (LinearLayout) findViewById(R.id.ll_score);
        starBar = (StarBar) findViewById(R.id.starBar);
        // The change listener still truncates its float value with an int cast before submitting
        // it.
        starBar.setIntegerMark(true);


        setTitle(R.string.user_tTitle_type);

        // The load starts last so that every field above is assigned before a callback can arrive.
        presenter.loadLimousineDetail();

    }

    @Override
    public void showLimousineEmpty() {
        // With no detail, only the star bar is locked and no other view changes.
        starBar.setCanDraw(false);
    }

    @Override
    public void showLimousineDetail(final LimousineResult result) {
        scrollView.setVisibility(View.VISIBLE);
        //background image
        ImageLoader2.load(backgroundImage, result.getBackgroudUrl()).build().show();
        //car icon
        ImageLoader2.load(carIcon, result.getCarIcon()).build().show();
        typeText.setText(result.getTitle());
        title1Text.setText(result.getUpAddress());
        title2Text.setText(result.getDownAddress());
        // Each line is its tag string directly followed by its value; the second text adds the
        // remark tip on a new line.
        remark1Text.setText(result.getServiceTimeTag() + result.getServiceTime());
        remark2Text.setText(result.getDownAddressTag() + result.getArriveTime() + "\n" + result.getRemarkTip());

        // The order card is added before the car card, so they appear in that order under the
        // header.
        if (result.getOrderInfo() != null) {
            addInfoCard(result.getOrderInfo());
        }
        if (result.getCarInfo() != null) {
            addInfoCard(result.getCarInfo());
        }

        // A score map takes priority: the method returns here, so the re-order and
        // customer-service areas stay hidden even when their data is present.
        if (result.getScoreMap() != null) {
            scoreLayout.setVisibility(View.VISIBLE);

            // A non-empty score means the trip was already rated, so it is shown read-only.
            // Otherwise each star change submits at once; for example, 4.0 stars sends "4".
            if (!TextUtils.isEmpty(result.getScoreMap().getScore())) {
                //有评分
                starBar.setStarMark(result.getScoreMap().getScore());
                starBar.setCanDraw(false);
            } else {
                starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
                    @Override
                    public void onStarChange(float childCount) {
                        presenter.submitEvaluate(result.getScoreMap().getOrderDriverId(), "" + (int) childCount);
                    }
                });
            }
            return;
        }

        // Second priority: the container gets a 36 dp bottom margin, replacing its previous layout
        // params, and the method returns so the chat room is not bound.
        if (result.getReOrderOrder() != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, DensityUtils.dp2px(context, 36));
            container.setLayoutParams(params);

            bindButton(reOrderLayout, reOrderButton, reOrderButton, result.getReOrderOrder());
            return;
        }

        //chatRoom

        if (result.getChatRoom() != null) {
            // This is reached only when there is neither a score map nor re-order data; the whole
            // layout is the click target, while phoneText shows the tip.
            bindButton(customerServiceLayout, phoneText, customerServiceLayout, result.getChatRoom());
        }
    }

    /**
     * Shows root, puts the button's tips in textView and makes button open its action; textView
     * and button may be the same view or different ones.
     */
    private void bindButton(LinearLayout root, TextView textView, View button,
                            final LimousineResult.ButtonBean buttonBean) {
        root.setVisibility(View.VISIBLE);
        textView.setText(buttonBean.getActionTips());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionRouter.route(context, buttonBean.getAction(), null);
            }
        });
    }

    /**
     * These fields are assigned in initView and used by the result callbacks.
     */
    private ImageView backgroundImage, carIcon;

    private TextView typeText, title1Text, title2Text, remark1Text, remark2Text, phoneText, reOrderButton;

    private LinearLayout scoreLayout;

    private LinearLayout customerServiceLayout, reOrderLayout;

    private StarBar starBar;


    /**
     * Builds one white rounded card in code and appends it to container after any cards already
     * there. The card is a vertical LinearLayout with a 15 dp top margin and 15/20 dp padding,
     * holding a title and a list of the bean's rows.
     */
    private void addInfoCard(final LimousineResult.InfoBean infoBean) {
        //card view
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtils.dp2px(context, 15), 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundResource(R.drawable.bg_full_ffffff_r14);
        linearLayout.setPadding(DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 15), DensityUtils.dp2px(context, 20));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        //title
        MyTextView myTextView = new MyTextView(this);
        myTextView.setTypeface(MyTypeFace.MEDIUM);
        myTextView.setTextSize(17);
        myTextView.setTextColor(Color.parseColor("#0A2333"));
        myTextView.setText(infoBean.getTitle());
        linearLayout.addView(myTextView);
        //list
        RecyclerView recyclerView = new RecyclerView(context);
        // The list sits inside the outer ScrollView, so its own over-scroll effect is turned off.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<LimousineResult.InfoBean.ListBean, BaseViewHolder> adapter = new ItineraryStateAdapter(R.layout.item_itinerary, infoBean.getList());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only the phone icon reacts, dialing the value of the row at that position in
                    // the same list the adapter shows.
                    case R.id.iv_phone:
                        //拨打
                        PhoneUtil.dialPhone(context, infoBean.getList().get(position).getValue());
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        linearLayout.addView(recyclerView);

        container.addView(linearLayout);
    }
}
