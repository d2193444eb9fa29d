/*
 * Purchase dialog for a CIP service showing the airport, the unit price and a running total. The
 * total is recomputed as unit price times the NumberView count whenever that count changes. On
 * submit, the chosen quantity is passed to the ProgressCallback. The constructor only stores the
 * data; views are looked up and filled in onBindView.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CIPResult;
import com.lantavo.widget.NumberView;

import app.base.BaseDialog;
import app.event.ProgressCallback;

public class CipBuyServiceDialog extends BaseDialog {

    private CIPResult.CipListBean cipBean;
    private ProgressCallback listener;
    private String           airportName;
    private TextView         tvAirportName;
    private TextView         tvPrice;
    private TextView         tvTotalPrice;
    private NumberView       numberView;
    private Button           submitButton;

    /**
     * Quantity reported on submit. It starts at 1 and changes only through the NumberView change
     * listener.
     */
    private int quantity = 1;

    public CipBuyServiceDialog(Context context, String airportName, CIPResult.CipListBean
            cipBean, ProgressCallback listener) {
        super(context);
        this.listener = listener;
        this.airportName = airportName;
        this.cipBean = cipBean;
    }

    private void onSubmitClick(View view) {
        listener.onProgress(quantity);
    }

    private void updateTotal(int number) {
        this.quantity = number;
        // Total is a double product appended with default double formatting; e.g. price 99.5 for 3
        // people shows the symbol followed by 298.5.
        double total = cipBean.getCipPrice() * number;
        tvTotalPrice.setText(cipBean.getSymbol() + total);
    }

    /**
     * Needs the views that onBindView looks up. The initial total uses the NumberView's current
     * count rather than quantity.
     */
    public void bindData(String airportName, CIPResult.CipListBean cipBean) {
        tvAirportName.setText(airportName);
        tvPrice.setText(cipBean.getSymbol() + cipBean.getCipPrice() + "/人次");
        tvTotalPrice.setText(cipBean.getSymbol() + cipBean.getCipPrice() * numberView.getNumber());
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.pw_cip_buy_service;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        tvAirportName = (TextView) findViewById(R.id.tv_airport_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        numberView = (NumberView) findViewById(R.id.numberView);
        submitButton = (Button) findViewById(R.id.btn_submit);

        bindData(airportName, cipBean);

        numberView.setNumberChangeListener(this::updateTotal);

        submitButton.setOnClickListener(this::onSubmitClick);
    }
}
