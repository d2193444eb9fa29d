/*
 * Forwards the order number from its launching intent to OrderConfirmActivity as a
 * CarParkOrderParams with order type "11", then passes that screen's result back and closes. It
 * has no layout of its own (getLayoutId returns 0) and no presenter.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lantavo.arms.mvp.BasePresenter2;
import com.lantavo.mvp.model.params.CarParkOrderParams;

public class CarGetActivity extends BaseActivity {

    private String orderNo;
    private int requestCode = 1000;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        orderNo = getIntent().getStringExtra("orderNo");

        CarParkOrderParams params = new CarParkOrderParams();
        params.setOrderNo(orderNo);

        Intent intent = new Intent(this, OrderConfirmActivity.class);
        intent.putExtra("orderType", "11");
        intent.putExtra("data", params);
        // Uses requestCode 1000 so onActivityResult can recognise the reply.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is copied only for the matching request code, but finish runs either way, so
        // this activity closes as soon as any result returns.
        if (requestCode == this.requestCode) {
            setResult(resultCode, data);
        }
        finish();
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }
}
