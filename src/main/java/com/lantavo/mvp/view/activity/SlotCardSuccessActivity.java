/*
 * Shows the result screen after a card swipe, built from JSON strings passed in the launching
 * Intent. initView hides the recharge block and calls initIntentData. That method turns the
 * "product" extra into the lounge header through showRoomInfo, and the "consumeInfo" extra into a
 * four-row key/value list through showCardDetails. showCardDetails also stores the card code in
 * dragonCode. onClick later passes that code, with spaces stripped, to a lazily built
 * ConsumeRecordDialog when the lounge header or the "more" text is tapped. No presenter is
 * involved; everything shown comes from the extras.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;

import app.dialog2.ConsumeRecordDialog;
import app.image.ImageLoader2;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.StatusBarUtils;

import app.util.StringUtils;

/**
 * 刷卡成功界面
 */
public class SlotCardSuccessActivity extends BaseActivity {

    /**
     * Created on the first tap in onClick and reused for every later tap.
     */
    private ConsumeRecordDialog purchaseHelper;//消费记录提示框
    /**
     * Stays empty until showCardDetails runs with consume data; onClick calls replace on it, so it
     * must never be null.
     */
    private String dragonCode = "";
    private TextView morePayText;

    private void initIntentData() {
        // Looked up before the extras are parsed because showCardDetails makes it visible when the
        // consume data has an "action" key; otherwise it keeps the layout's own visibility.
        morePayText = (TextView) findViewAndBindClick(R.id.tv_morepay, true);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra becomes null, which the steps below treat as nothing to show rather
            // than as a parse error.
            String product = intent.hasExtra("product") ? intent.getStringExtra("product") : null;
            String recommend = intent.hasExtra("recommend") ? intent.getStringExtra("recommend") : null;
            String consumeInfo = intent.hasExtra("consumeInfo") ? intent.getStringExtra("consumeInfo") : null;
            String cardInfo = intent.hasExtra("cardInfo") ? intent.getStringExtra("cardInfo") : null;

            // Both strings are parsed before either display call, so a malformed product or
            // consumeInfo string skips showRoomInfo and showCardDetails alike.
            try {
                Log.v("tag", "product:" + product + "--" + recommend + "--" + consumeInfo + "--" + cardInfo);
                JSONObject productJson = product != null ? new JSONObject(product) : null;
                JSONObject consumeJson = consumeInfo != null ? new JSONObject(consumeInfo) : null;
                showRoomInfo(productJson);
                showCardDetails(consumeJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private LinearLayout rechargeLayout;

    // 展示详细卡信息
    private void showCardDetails(JSONObject object) {
        if (object != null) {
            // Rows are appended to this layout, so every call adds four rows; it runs once per
            // initView.
            ViewGroup detailLayout = (LinearLayout) findViewById(R.id.linearInfo);
            try {
                if (object.has("action")) {
                    morePayText.setVisibility(View.VISIBLE);
                }
                // Must equal the length of keyArray and valueArray; adding or removing a row means
                // changing all three together.
                int itemNums = 4;
                // A missing "dragoncode" gives an empty string, so onClick would query with "".
                dragonCode = object.has("dragoncode") ? object.getString("dragoncode") : "";
                String[] keyArray = new String[]{
                        getString(R.string.user_usecard_cardno), getString(R.string.user_usecard_personno)
                        , getString(R.string.point), getString(R.string.user_usecard_time)};
                // Unlike "dragoncode", the personCount, point and consumeTime keys are required.
                // If one is absent getString throws and no rows are added, although dragonCode and
                // the "more" text are already set. Example: {"dragoncode":"A
                // 1","point":"3","consumeTime":"t"} stores "A 1" and then throws on personCount.
                String[] valueArray = new String[]{object.has("dragoncode") ? object.getString("dragoncode") : "", object.getString("personCount")
                        , object.getString("point"), object.getString("consumeTime")};

                for (int i = 0; i < itemNums; i++) {
                    View view = View.inflate(this, R.layout.item_slotcard_detail, null);
                    TextView keyLabel = (TextView) view.findViewById(R.id.order_key);
                    TextView valueLabel = (TextView) view.findViewById(R.id.order_value);
                    keyLabel.setText(keyArray[i]);
                    valueLabel.setText(valueArray[i]);
                    detailLayout.addView(view);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 展示休息室信息
    private void showRoomInfo(JSONObject object) {
        // Bound for clicks before the null check; without product JSON it is hidden instead of
        // filled.
        View roomLayout = findViewAndBindClick(R.id.linear_room, true);
        if (object == null) {
            roomLayout.setVisibility(View.GONE);
            return;
        }
        TextView nameLabel = (TextView) findViewById(R.id.tv_name);
        TextView airportLabel = (TextView) findViewById(R.id.tv_address);
        // name, airportName, thumbUrl and action are all required; the first missing key stops the
        // remaining steps, e.g. a missing thumbUrl leaves name and airport shown but no image and
        // no tag.
        try {
            nameLabel.setText(object.getString("name"));
            airportLabel.setText(object.getString("airportName"));
            String imgUrl = object.getString("thumbUrl");
            // An empty URL skips the load, leaving whatever the layout puts in iv_room.
            if (!StringUtils.isEmpty(imgUrl)) {
                ImageLoader2.load(findViewById(R.id.iv_room), imgUrl).applyDefaults().show();
            }
            // The tag holds the product's action string; the linear_room case in onClick does not
            // read it and opens the consume records instead.
            roomLayout.setTag(object.getString("action"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.card_success);
        // Hidden unconditionally on this screen.
        rechargeLayout = (LinearLayout) findViewById(R.id.layout_recharge);
        rechargeLayout.setVisibility(View.GONE);
        findViewAndBindClick(R.id.iv_back, true);
        initIntentData();
        StatusBarUtils.fitStatusBar(getActivity(), findViewById(R.id.tool));
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_slot_card_success;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linear_room:
            case R.id.tv_morepay:
                if (purchaseHelper == null) {//初始化消费记录dialog
                    purchaseHelper = new ConsumeRecordDialog(activity);
                }
                // Spaces are removed before the query, e.g. "1234 5678" becomes "12345678".
                purchaseHelper.queryConsumeRecords(dragonCode.replace(" ", ""));
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }


}
