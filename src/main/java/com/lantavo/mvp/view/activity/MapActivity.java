/*
 * Lists an airport's product locations as numbered text rows, below a summary of the product the
 * screen was opened for. initView reads the extras, sets the title and the summary, then asks
 * MapPresenter for the airport's locations. The result arrives through showProductLocation, the
 * ProductLocationView callback, which refills rows and toggles the empty view. rows is the
 * ArrayAdapter's backing list, so it is changed in place and the adapter notified.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.contract.ProductLocationView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.LocationInfoBean;
import com.lantavo.mvp.model.bean.ProductLocationBean;
import com.lantavo.mvp.model.result.ProductLocationResult;
import com.lantavo.mvp.presenter.MapPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图: the product locations of an airport.
 *
 * No map SDK can run here, so this is a plain stand-in for the map view: no tiles, the locations
 * that MapPresenter delivers for the airport are listed as rows instead. Opened from a detail
 * screen (extras name, location, locationInfo, locationInfoEn) it also shows that product's name
 * and its location lines above the list. The list screens pass only airportCode and type; the
 * request takes the airport alone, so type does not narrow it.
 */
public class MapActivity extends BaseActivity<MapPresenter> implements ProductLocationView {

    private TextView productView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    /**
     * Final because the adapter is built on this very list; showProductLocation clears and refills
     * it rather than replacing it.
     */
    private final List<String> rows = new ArrayList<>();

    @Override
    public MapPresenter createPresenter() {
        return new MapPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_map;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView(Bundle savedInstanceState) {
        String airportCode = getIntent().getStringExtra("airportCode");
        String name = getIntent().getStringExtra("name");
        // Both location lists arrive as Serializable extras and are cast unchecked. A missing
        // extra gives null, which appendLines skips.
        List<LocationInfoBean> locationInfo = (List<LocationInfoBean>) getIntent().getSerializableExtra("locationInfo");
        List<LocationInfoBean> locationInfoEn = (List<LocationInfoBean>) getIntent().getSerializableExtra("locationInfoEn");

        // An empty or missing name falls back to the fixed map title.
        if (TextUtils.isEmpty(name)) {
            setTitle(R.string.map_title);
        } else {
            setTitle(name);
        }

        productView = findViewById(R.id.tv_map_product);
        emptyView = findViewById(R.id.tv_map_empty);
        ListView listView = findViewById(R.id.lv_map);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);

        // The product the screen was opened for: its name, then one line per location entry.
        StringBuilder product = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            product.append(name);
        }
        appendLines(product, locationInfo);
        appendLines(product, locationInfoEn);
        // Example: name "Lounge" plus one entry with key "T2" and value "Gate 5" gives
        // "Lounge\nT2：Gate 5". With no name and no entries the view is hidden.
        if (product.length() > 0) {
            productView.setText(product);
            productView.setVisibility(View.VISIBLE);
        } else {
            productView.setVisibility(View.GONE);
        }

        // Only a null code skips the request; an empty string is still sent. Without a request the
        // empty view shows at once, since nothing here will call showProductLocation.
        if (airportCode != null) {
            presenter.loadProductLocation(airportCode);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private static void appendLines(StringBuilder out, List<LocationInfoBean> lines) {
        if (lines == null) {
            return;
        }
        for (LocationInfoBean line : lines) {
            // A newline goes before an entry only when text already precedes it, so the summary
            // never starts with a blank line. The English list continues the same text after the
            // other one.
            if (out.length() > 0) {
                out.append('\n');
            }
            // Key and value are joined by a full-width colon.
            out.append(line.getKey()).append("：").append(line.getValue());
        }
    }

    @Override
    public void showProductLocation(ProductLocationResult data) {
        // Cleared first, so each delivery replaces the earlier rows instead of adding to them.
        rows.clear();
        // A null result or a null list leaves rows empty, which shows the empty view.
        List<ProductLocationBean> list = data == null ? null : data.getList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                rows.add(describe(i, list.get(i)));
            }
        }
        // Needed because the rows list was changed directly, not through the adapter.
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * One row of the stand-in map. A location carries only its state: "1" = it can be shown on the
     * airport's indoor map.
     */
    private String describe(int index, ProductLocationBean location) {
        // Only the exact string "1" counts as shown; null or any other state gives the hidden
        // text.
        String state = getString("1".equals(location.getState())
                ? R.string.map_location_shown : R.string.map_location_hidden);
        // Rows are numbered from 1: index 0 with state "1" formats map_location_row with 1 and the
        // shown text.
        return getString(R.string.map_location_row, index + 1, state);
    }
}
