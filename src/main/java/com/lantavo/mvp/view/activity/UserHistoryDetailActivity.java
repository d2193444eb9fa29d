/*
 * Shows the details of one order, with the kind of order chosen by the "type" intent extra. Type 1
 * reads "transsequNo" and calls loadLoungeDetail, whose result comes back to showLoungeDetail. Any
 * other type reads "orderCode", hides the card owner and card number rows, and calls
 * loadResDetail, whose result comes back to showResDetail. The layout has a normal section and a
 * ticket section, and the visible one is chosen by the type extra, or for type 1 by the type field
 * of the result.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.ConsumeDetailView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.ConsumeRecordDetailResult;
import com.lantavo.mvp.presenter.UserHistoryDetailPresenter;
import com.lantavo.ui.MarqueeView;

import app.image.ImageLoader2;

public class UserHistoryDetailActivity extends BaseActivity<UserHistoryDetailPresenter>
  implements ConsumeDetailView {
  private ImageView imageView;
  private MarqueeView marqueeView;
  private TextView placeView;
  private TextView payCountsView;
  private TextView manTimeView;
  private TextView partnerTimeView;
  /**
   * Read from the "type" extra with a default of 0, so an intent without that extra follows the
   * branch for non-1 types.
   */
  private int orderType;
  private String transSequNo, orderCode;
  private TextView cardOwnerView;
  private TextView cardNameView;
  private TextView consumeTimeView;
  private TextView remarkView;
  private TextView recordView;
  private TextView tipsView;
  private View cardOwnerLayout, cardNumLayout;
  private LinearLayout normalLayout, ticketLayout;
  private TextView departNameView, rightTitleView;
  private TextView centerTitleView, leftTitleView;
  private TextView agentView;
  private TextView ticketPriceView;

  @Override
  public int getLayoutId(Bundle savedInstanceState) {
    return R.layout.activity_user_history_detail;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    setTitle(R.string.my_order);

    recordView = findViewById(R.id.tv_record);
    remarkView = findViewById(R.id.tv_remark);
    consumeTimeView = findViewById(R.id.tv_consumetime);
    cardNameView = findViewById(R.id.tv_cardname);
    cardOwnerView = findViewById(R.id.tv_cardowner);
    normalLayout = findViewById(R.id.lly_normal);
    ticketLayout = findViewById(R.id.lly_ticket);
    departNameView = findViewById(R.id.tv_departname);
    partnerTimeView = findViewById(R.id.tv_partner_time);
    rightTitleView = findViewById(R.id.right_title);
    manTimeView = findViewById(R.id.tv_mantime);
    centerTitleView = findViewById(R.id.center_title);
    payCountsView = findViewById(R.id.tv_paycounts);
    leftTitleView = findViewById(R.id.left_title);
    placeView = findViewById(R.id.tv_place);
    marqueeView = findViewById(R.id.tv_name);
    tipsView = findViewById(R.id.tv_tips);
    agentView = findViewById(R.id.tv_agent);
    ticketPriceView = findViewById(R.id.tv_ticketprice);
    imageView = findViewById(com.lantavo.activity.R.id.image);
    cardOwnerLayout = findViewById(R.id.rly_cardowner);
    cardNumLayout = findViewById(R.id.rly_cardnum);

    orderType = getIntent().getIntExtra("type", 0);
    if (1 == orderType) {
      transSequNo = getIntent().getStringExtra("transsequNo");
      presenter.loadLoungeDetail(transSequNo);
    } else {
      orderCode = getIntent().getStringExtra("orderCode");
      cardOwnerLayout.setVisibility(View.GONE);
      cardNumLayout.setVisibility(View.GONE);
      // Type 2 relabels the three columns with price headings; any other type, including the
      // default 0, hides the normal section and shows the ticket section.
      if (2 == orderType) {
        leftTitleView.setText(getString(R.string.consume_price));
        centerTitleView.setText(getString(R.string.favourable_price));
        rightTitleView.setText(getString(R.string.actual_pays));
      } else {
        ticketLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
      }
      presenter.loadResDetail(orderCode);
    }
  }

  @Override
  public void showLoungeDetail(ConsumeRecordDetailResult result) {
    // A result type of "1" switches to the ticket section with agent and price, and "2" fills the
    // three price columns and relabels them; any other value leaves the sections and labels as
    // they were.
    if ("1".equals(result.getType())) {
      agentView.setText(result.getAgentName());
      ticketPriceView.setText(result.getPrice());
      ticketLayout.setVisibility(View.VISIBLE);
      normalLayout.setVisibility(View.GONE);
    } else if ("2".equals(result.getType())) {
      payCountsView.setText(result.getPrice());
      manTimeView.setText(result.getCouponPrice());
      partnerTimeView.setText(result.getActualPrice());
      leftTitleView.setText(getString(R.string.consume_price));
      centerTitleView.setText(getString(R.string.favourable_price));
      rightTitleView.setText(getString(R.string.actual_pays));
    }
    // These fields are set for every result type.
    ImageLoader2.load(imageView, result.getImgUrl()).withDefaults().show();
    marqueeView.setMarqueeText(result.getRestaurantName());
    placeView.setText(result.getAirportName());
    consumeTimeView.setText(result.getConsumeTime());
    remarkView.setText(result.getRemark());
    recordView.setText(result.getOrderCode());
    tipsView.setText(result.getInfo());
  }

  /**
   * Fills the normal-section columns with points, person count and partner count, even when
   * initView has made the ticket section visible; the record view shows the transaction sequence
   * number.
   */
  @Override
  public void showResDetail(ConsumeRecordDetailResult result) {
    ImageLoader2.load(imageView, result.getImgUrl()).withDefaults().show();
    marqueeView.setMarqueeText(result.getLoungeName());
    placeView.setText(result.getAirportName());
    payCountsView.setText(result.getPoint());
    manTimeView.setText(result.getPersonCount());
    partnerTimeView.setText(result.getPartnerCount());
    cardOwnerView.setText(result.getName());
    cardNameView.setText(result.getDragonCard());
    consumeTimeView.setText(result.getConsumeTime());
    remarkView.setText(result.getRemark());
    recordView.setText(result.getTranssequNo());
    tipsView.setText(result.getInfo());
  }

  @Override
  public UserHistoryDetailPresenter createPresenter() {
    return new UserHistoryDetailPresenter(this);
  }
}
