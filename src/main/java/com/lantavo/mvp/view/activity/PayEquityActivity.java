/*
 * Lets the user choose an equity to apply to a payment and returns four extras to the caller:
 * userAgentId, needPwd, payType and faceValue. The order type from the extras sets equityType,
 * which the adapter uses and which is passed on to the detail screen. Tapping a row returns that
 * equity at once. Tapping its detail link opens EquityDetailActivity for a result, and a
 * successful reply is returned the same way. The "no use" button returns all four extras as empty
 * strings, and every path ends through finish.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.EquityView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.EquityBean;
import com.lantavo.mvp.model.result.PayEquityResult;
import com.lantavo.mvp.presenter.PayEquityPresenter;
import com.lantavo.mvp.view.adapter.EquityAdapter;
import com.lantavo.widget.empty.EmptyView;

import app.util.ActivityUtils;

public class PayEquityActivity extends BaseActivity<PayEquityPresenter> implements EquityView {

    RecyclerView recyclerView;
    Button btnNoUse;

    String orderType;
    /**
     * Kept as the default when the intent has no extras; in that case the title also stays
     * equity_list.
     */
    String equityType = "12";
    EquityAdapter adapter;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_payequity;
    }

    /**
     * A constant passed to the EquityAdapter constructor together with equityType.
     */
    final int fixedFlag = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Skips all setup when ActivityUtils reports the activity as finishing.
        if (ActivityUtils.isActivityFinishing(this)) {
            return;
        }
        setTitle(R.string.equity_list);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderType = bundle.getString("orderType");
            // Order type "11" selects equity type "6". Any other value, including a missing key,
            // selects "12".
            if ("11".equals(orderType)) {
                equityType = "6";
                setTitle(R.string.car_equity);
            } else {
                equityType = "12";
                setTitle(R.string.service_vip_equity);
            }
        }

        recyclerView = findViewById(R.id.recyclerView);
        btnNoUse = (Button) findViewAndBindClick(R.id.btn_no_use, true);

        // The adapter is built after equityType is settled, because its constructor takes that
        // value.
        setupAdapter();
        mPresenter.loadEquity(orderType, true);
    }

    private void setupAdapter() {
        adapter = new EquityAdapter(equityType, fixedFlag);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_detail: {
                        EquityBean bean = (EquityBean) adapter.getData().get(position);
                        Intent intent = new Intent(mContext, EquityDetailActivity.class);
                        intent.putExtra("type", equityType);
                        intent.putExtra("userAgentId", bean.getUserAgentId());
                        // Uses the same "1" default for a missing needPwd as a row tap, so both
                        // paths send the detail screen the same value.
                        intent.putExtra("needPwd", bean.getNeedPwd() == null ? "1" : bean.getNeedPwd());
                        intent.putExtra("payType", bean.getPayType());
                        intent.putExtra("faceValue", bean.getName());
                        intent.putExtra("use", true);
                        // Request code 1 is matched in onActivityResult.
                        startActivityForResult(intent, 1);
                        break;
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EquityBean bean = (EquityBean) adapter.getData().get(position);
                String userAgentId = bean.getUserAgentId();
                String needPwd = bean.getNeedPwd() == null ? "1" : bean.getNeedPwd(); //为空则默认为真
                String payType = bean.getPayType();
                String faceValue = bean.getName();
                finishWithEquity(userAgentId, needPwd, payType, faceValue);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the detail screen, or a reply without data, leaves the list open.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String userAgentId = data.getStringExtra("userAgentId");
            String needPwd = data.getStringExtra("needPwd");
            String payType = data.getStringExtra("payType");
            String faceValue = data.getStringExtra("faceValue");
            finishWithEquity(userAgentId, needPwd, payType, faceValue);
        }
    }

    /**
     * The shared exit for both the row tap and the detail reply; it puts the four values into an
     * OK result and closes the screen.
     */
    public void finishWithEquity(String userAgentId, String needPwd, String payType, String faceValue) {
        Intent intent = new Intent();
        intent.putExtra("userAgentId", userAgentId);
        intent.putExtra("faceValue", faceValue);
        intent.putExtra("payType", payType);
        intent.putExtra("needPwd", needPwd);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The screen has no refresh widget, so there is nothing to stop here.
     */
    @Override
    public void hideLoading() {
    }

    @Override
    public void showEquity(PayEquityResult result) {
        // If the usable list is missing, the adapter keeps its previous data.
        if (result.getAble() != null && result.getAble().getList() != null) {
            adapter.setNewData(result.getAble().getList());
        }
        // A new empty view is set on every call; it appears only when the adapter has no rows.
        adapter.setEmptyView(new EmptyView(this).setMessage(getString(R.string.no_equity_tip)).setImage(R.drawable.empty_card));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_no_use: {
                Intent intent = new Intent();
                // Empty strings in all four extras tell the caller that no equity is used.
                intent.putExtra("userAgentId", "");
                intent.putExtra("faceValue", "");
                intent.putExtra("payType", "");
                intent.putExtra("needPwd", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    @Override
    public PayEquityPresenter createPresenter() {
        return new PayEquityPresenter(this);
    }
}
