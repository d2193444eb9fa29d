/*
 * Shows the CIP entries for one airport and lets the user switch entry or airport and start an
 * order. initData takes the airport code from the extras, or from AirportStore if none is given,
 * and asks the presenter for the list. showCipList selects the first entry, fills the service-info
 * and purchase-note tables, which the tab toggles between, and builds the name maps used by the
 * picker popup. The airport list is fetched only on first need and then cached in airportBean; the
 * airport dialog and the order dialog are created once and reused. If the order confirmation
 * (request 14) or the fast-reception list (request 15) returns RESULT_OK, this screen closes.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.contract.CipView;
import app.dialog.AirportListDialog;
import app.dialog.ConfirmDialog;
import app.dialog2.CipBuyServiceDialog;
import app.event.ProgressCallback;
import app.util.AirportStore;
import app.util.ShareToolbarHelper;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.model.params.CIPOrderParams;
import com.lantavo.mvp.model.result.CIPResult;
import com.lantavo.mvp.presenter.CIPPresenter;
import com.lantavo.ui.MyScrollView;
import com.lantavo.widget.MyTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.jsbridge.ActionRouter;
import app.base.BaseDialog;

public class CIPActivity extends BaseActivity<CIPPresenter> implements CipView {


    private TextView airportText;
    private ListView listView;
    private MyScrollView scrollView;
    /**
     * Cached airport list; null until onAirportListLoaded, which makes the next airport tap fetch
     * it.
     */
    private AirportListBean airportBean;
    private Toolbar toolbar;
    private LinearLayout serviceTable;
    private LinearLayout noteTable;
    /**
     * True when the airport dialog is opened from the airport text, false when opened from the
     * no-service dialog; forwarded to setBackSelects.
     */
    private Boolean airportSelected;
    private TextView cipNameText;
    /**
     * Kept parallel to cipMaps: index i of both refers to the same entry, which the popup's click
     * position depends on.
     */
    private List<CIPResult.CipListBean> cipList;
    /**
     * The entry shown in the tables; the order dialog and its callback read it.
     */
    private CIPResult.CipListBean selectedCip;
    private CipBuyServiceDialog orderDialog;
    private AirportListDialog airportDialog;
    /**
     * One map per entry with "cipName", "cipCode" and "cipId"; only "cipName" is bound in the
     * popup.
     */
    private ArrayList<HashMap<String, String>> cipMaps;
    /**
     * Starts from the extras or AirportStore, then is overwritten by each loaded result's airport
     * info.
     */
    private String airportCode;
    private BaseDialog setOutPopup;
    private String airportName;
    /**
     * When true, changing the airport is disabled and the bottom bar is hidden.
     */
    private boolean onlyShow = false;
    private MyTab tab;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_cip;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        scrollView = findViewById(R.id.scrollview);
        tab = findViewById(R.id.tab);
        airportText = (TextView) findViewAndBindClick(R.id.tv_airport, true);
        cipNameText = (TextView) findViewAndBindClick(R.id.tv_set_out_type, true);
        serviceTable = findViewById(R.id.table1);
        noteTable = findViewById(R.id.table2);
        findViewAndBindClick(R.id.btn_buy, true);
        findViewAndBindClick(R.id.btn_fast, true);
        // Tab titles in order: position 0 is the service table, position 1 the purchase notes.
        tab.setData(new String[]{getResources().getString(R.string.vvip_info_service), getResources().getString(R.string.shopping_notice)});
        tab.setOnTabSelectedListener(pos -> {
            if (pos == 0) {
                serviceTable.setVisibility(View.VISIBLE);
                noteTable.setVisibility(View.GONE);
            } else {
                noteTable.setVisibility(View.VISIBLE);
                serviceTable.setVisibility(View.GONE);
            }
        });
        // Starts on the service-info tab.
        tab.setTab(0);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            airportCode = extras.getString("airportCode", null);
            onlyShow = extras.getBoolean("onlyShow", false);
            if (onlyShow) {
                airportText.setEnabled(false);
                findViewById(R.id.layout_bottom).setVisibility(View.GONE);
            }
        }
        // Without an "airportCode" extra, or with no extras at all, the stored current airport is
        // used.
        if (airportCode == null) {
            airportCode = AirportStore.getAirport().getAirportCode();
        }
        presenter.loadCipList(airportCode);
    }

    private void showSetOutPopup() {
        // Does nothing until a non-empty list has been loaded.
        if (cipList == null)
            return;
        // A new dialog is built on every call and filled from the current cipMaps.
        setOutPopup = new BaseDialog(context) {
            @Override
            public int getLayoutId(Bundle savedInstanceState) {
                return R.layout.pw_select_service;
            }

            @Override
            public void onBindView(Bundle savedInstanceState) {
                listView = findViewById(R.id.lv_cip);
                listView.setScrollbarFadingEnabled(false);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes cipList directly, which relies on cipMaps being
                        // built in the same order.
                        updateCip(cipList.get(position));
                        setOutPopup.dismiss();

                    }

                });
                // Maps each entry's "cipName" value into the tv_number view of each row.
                SimpleAdapter listAdapter = new SimpleAdapter(CIPActivity.this, cipMaps, R.layout.item_card_number,
                        new String[]{"cipName"}, new int[]{R.id.tv_number});
                listView.setAdapter(listAdapter);
            }
        };
        setOutPopup.show();
    }

    private void updateCip(CIPResult.CipListBean bean) {
        selectedCip = bean;
        cipNameText.setText(bean.getCipName());
        fillTable(serviceTable, bean.getServiceInfo());
        fillTable(noteTable, bean.getPurchaseNote());
    }

    private void fillTable(LinearLayout table, List<CIPResult.CipListBean.InfoBean> data) {
        // Clears earlier rows so switching entries replaces the content rather than adding to it;
        // null data leaves the table empty.
        table.removeAllViews();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                CIPResult.CipListBean.InfoBean bean = data.get(i);
                // Style 0 uses item_cip_info; any other style uses item_cip_info1.
                LinearLayout view = (LinearLayout) View.inflate(this, bean.getStyle() == 0 ? R.layout.item_cip_info :
                        R.layout.item_cip_info1, null);
                TextView label = view.findViewById(R.id.tv_name);
                TextView value = view.findViewById(R.id.tv_des);
                label.setText(bean.getLabel());
                value.setText(bean.getValue());
                table.addView(view);
            }
        }
    }

    private void showNoServiceDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.getContentView().setText(getString(R.string.dialog_no_service_cip));
        dialog.getConfirmButton().setText(R.string.dialog_no_service_other);
        dialog.getCancelButton().setText(R.string.dialog_know);
        // Confirm lets the user pick another airport, reusing the cached list when it exists;
        // cancel closes the screen.
        dialog.getConfirmButton().setOnClickListener(v -> {
            dialog.dismiss();
            airportSelected = false;
            if (airportBean == null) {
                presenter.loadAirportList();
            } else showAirportDialog();
        });
        dialog.getCancelButton().setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_buy:
                showOrderDialog();
                break;
            case R.id.tv_set_out_type:
                showSetOutPopup();
                break;
            case R.id.tv_airport:
                airportSelected = true;
                if (airportBean == null) {
                    presenter.loadAirportList();
                } else showAirportDialog();
                break;
            // With airportCode passed, the ticket list opens with refresh and load-more disabled;
            // its RESULT_OK closes this screen.
            case R.id.btn_fast: {// 快速接待
                Intent intent = new Intent(this, CIPTicketListActivity.class);
                intent.putExtra("airportCode", airportCode);
                startActivityForResult(intent, CIPTICKETLIST);
            }
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applied on every start with the toolbar, the scroll view and the title.
        ShareToolbarHelper.setup(toolbar, scrollView, getString(R.string.cip_title));
    }

    private void showAirportDialog() {
        if (airportDialog == null) {
            // Created once and reused; a selection updates the label and reloads the list, and
            // showCipList then stores the new airport code and name.
            airportDialog = new AirportListDialog(this, airportBean) {
                @Override
                public void onAirportSelected(String city, String code, String name) {
                    airportText.setText(name);
                    presenter.loadCipList(code);
                }
            };
        }
        airportDialog.show();
        // Applied after show on every call, so the current airportSelected value is used.
        airportDialog.setBackSelects(airportSelected);
    }

    private void showOrderDialog() {
        if (orderDialog == null) {
            // The callback reads the fields when it fires, so it uses whichever entry is selected
            // at that moment.
            orderDialog = new CipBuyServiceDialog(this, airportName, selectedCip, new ProgressCallback() {
                @Override
                public void onProgress(int num) {
                    CIPOrderParams params = new CIPOrderParams();
                    params.setAirportCode(airportCode);
                    params.setAirportName(airportName);
                    params.setCipCode(selectedCip.getCipCode());
                    params.setCipId(selectedCip.getCipId());
                    params.setNumber("" + num);
                    // Example: num 2 at price 150.0 gives 300.0, and priceDesc becomes the symbol
                    // followed by "300.0".
                    double price = num * selectedCip.getCipPrice();
                    params.setPrice(price);
                    params.setPriceDesc(selectedCip.getSymbol() + price);
                    params.setSymbol(selectedCip.getSymbol());
                    Intent intent = new Intent(context, OrderConfirmActivity.class);
                    intent.putExtra("orderType", "7");
                    intent.putExtra("data", params);
                    // Request code 14 is matched in onActivityResult.
                    startActivityForResult(intent, 14);
                    orderDialog.dismiss();
                }
            });
        } else {
            // On reuse, the dialog is rebound to the current airport name and entry.
            orderDialog.bindData(airportName, selectedCip);
        }
        orderDialog.show();
    }

    @Override
    public CIPPresenter createPresenter() {
        return new CIPPresenter(this);
    }

    @Override
    public void showCipList(CIPResult result) {
        // Rebuilt on every result, so the popup never shows names from an earlier airport.
        cipMaps = new ArrayList<>();
        ActionRouter.start(CIPActivity.class);
        // A null or empty list takes the no-service path and leaves cipList and the tables as they
        // were.
        if (result.getCipList() == null || result.getCipList().size() == 0) {
            showNoServiceDialog();
        } else {
            airportCode = result.getAirportInfo().getAirportCode();
            airportName = result.getAirportInfo().getAirportName();
            airportText.setText(result.getAirportInfo().getAirportName());
            cipList = result.getCipList();
            // The first entry is selected by default.
            updateCip(result.getCipList().get(0));
            for (int i = 0; i < result.getCipList().size(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("cipName", result.getCipList().get(i).getCipName());
                map.put("cipCode", result.getCipList().get(i).getCipCode());
                map.put("cipId", result.getCipList().get(i).getCipId());
                cipMaps.add(map);
            }
        }
    }

    @Override
    public void onAirportListLoaded(AirportListBean airportList) {
        this.airportBean = airportList;
        // After loading, the dialog opens at once, so the tap that started the fetch still shows
        // it.
        showAirportDialog();
    }

    /**
     * Request code for the fast-reception list started from btn_fast.
     */
    private static final int CIPTICKETLIST = 15;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child finishing with RESULT_OK closes this screen; other codes or results are
        // ignored.
        if ((requestCode == 14 || requestCode == CIPTICKETLIST) && resultCode == RESULT_OK) {
            finish();
        }
    }

}
