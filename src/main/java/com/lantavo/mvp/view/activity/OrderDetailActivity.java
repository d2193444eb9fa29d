/*
 * Shows the detail of one order by loading it with the "orderNo" extra and hosting a fragment
 * chosen from the order type. The presenter returns the detail as JSON to showJsonData.
 * showJsonData keeps the raw text, takes the order number and type from its "commonInfo" object,
 * swaps in the matching fragment and shows or hides the promotion icon. When a child screen
 * returns OK for request code 1, 3 or 14, returnResult reloads the detail and marks this screen's
 * own result as OK.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.contract.ShareDataView;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.OrderDetailPresenter;

import app.ui.fragment.CarParkOrderFragment;
import app.ui.fragment.VvipUnpaidOrderFragment;

import app.util.ActivityUtils;
import app.util.StringUtils;

import app.image.ImageLoader2;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements ShareDataView {

    ImageView promoteIcon;

    ImageView menuIcon;

    LinearLayout rootLayout;

    View titleLayout;

    String orderNo;

    String orderType;

    String orderData;

    String payFlag;

    /**
     * The fragment currently in layout_content; switchFragment removes it before choosing the next
     * one.
     */
    Fragment currentFragment = null;

    FragmentTransaction fragmentTransaction;

    /**
     * Together with the literal 14 in onActivityResult, these are the request codes that make this
     * screen reload.
     */
    private final int requestCodeOne = 1;
    private final int requestCodeThree = 3;

    @Override
    public void initView(Bundle savedInstanceState) {
        if (ActivityUtils.isFinishing(this)) {
            return;
        }
        setTitle(R.string.order_detail_title);
        titleLayout = (View) findViewById(com.lantavo.activity.R.id.layout_title);
        promoteIcon = (ImageView) findViewAndBindClick(R.id.iv_promote, true);
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("orderNo");
        }
        // orderNo is null when the intent has no extras; it may later be replaced by the number in
        // the response.
        presenter.loadOrderDetail(orderNo);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == requestCodeOne || requestCode == requestCodeThree || requestCode == 14) && resultCode == RESULT_OK) {
            returnResult();
        }
    }

    /**
     * Reloads the detail and sets RESULT_OK so the screen that opened this one can see that
     * something changed. Both actions run on every call.
     */
    public void returnResult() {
        presenter.loadOrderDetail(orderNo);
        setResult(RESULT_OK);
    }

    public ImageView getMenuIcon() {
        return menuIcon;
    }

    private void setTitleVisible(boolean visible) {
        titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Orders of type "4" or "22" get the VVIP fragment, and type "11" gets the car park fragment,
     * each with the title bar hidden. Any other type finishes the activity.
     */
    private void switchFragment() {
        if (currentFragment != null && currentFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(currentFragment)
                    .commitAllowingStateLoss();
        }

        switch (orderType) {
            case "4":
            case "22":
                setTitleVisible(false);
                currentFragment = new VvipUnpaidOrderFragment();
                break;
            case "11":
                setTitleVisible(false);
                currentFragment = new CarParkOrderFragment();
                break;
            default:
                finish();
                break;
        }

        if (currentFragment != null) {
            // The fragment receives the order number, the type and the full raw JSON as arguments,
            // so it can render without fetching again.
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", orderNo);
            bundle.putString("orderType", orderType + "");
            bundle.putString("data", orderData);
            currentFragment.setArguments(bundle);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.layout_content, currentFragment);
            // commitAllowingStateLoss lets the swap go through even when the response arrives
            // after the activity state was saved, where a plain commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 展示JSON数据并解析
     */
    @Override
    public void showJsonData(JSONObject data) {
        try {
            // The full JSON text is kept for the fragment's "data" argument.
            this.orderData = data.toString();
            JSONObject jsonObject = data.getJSONObject("commonInfo");
            // The number in the response wins when present; otherwise the one from the intent is
            // kept and used for later reloads and the promotion request.
            orderNo = jsonObject.has("orderNo") ? jsonObject.getString("orderNo") : orderNo;
            // getString throws when orderType is missing; that jumps to the catch block, so no
            // fragment is switched and the promotion icon is left as it was.
            orderType = jsonObject.getString("orderType");
            if (jsonObject.has("payFlag")) {
                payFlag = jsonObject.getString("payFlag");
            }
            // Must come after orderData and orderType are set, because switchFragment reads both.
            switchFragment();
            String promoteIconUrl = "";
            if (data.has("promActIcon")) {
                promoteIconUrl = data.getString("promActIcon");
            }
            // The icon is shown only for a non-empty URL. Its click handler reads orderNo when
            // clicked, so it uses the latest value.
            if (!StringUtils.isEmpty(promoteIconUrl)) {
                ImageLoader2.load(promoteIcon, promoteIconUrl).preload().show();
                promoteIcon.setVisibility(View.VISIBLE);
                promoteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadPromote(orderNo);
                    }
                });
            } else {
                promoteIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter(this);
    }

}
