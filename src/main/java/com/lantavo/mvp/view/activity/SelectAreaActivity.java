/*
 * Lets the user pick one area from the list passed in the "area" extra. The chosen item is
 * returned to the caller under the same key with RESULT_OK, and the screen then finishes. No
 * presenter is used.
 */
package com.lantavo.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;
import com.lantavo.mvp.model.bean.VipcarCityBean;

import java.util.ArrayList;

/**
 * description: 选择区域
 */
public class SelectAreaActivity extends BaseActivity {

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_select_area;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setTitle("选择区域");
        // The extra must be an ArrayList of AreaBean. The same list backs both the adapter and the
        // click handler, so their positions match.
        final ArrayList<VipcarCityBean.AreaBean> area = (ArrayList<VipcarCityBean.AreaBean>) getIntent().getSerializableExtra("area");

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<VipcarCityBean.AreaBean>(this, R.layout.item_vipcar_airportlist, area){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                String name = area.get(position).getAreaName();
                // A new row is inflated on every call, and only the area name is shown.
                View inflate = View.inflate(SelectAreaActivity.this, R.layout.item_vipcar_airportlist, null);
                TextView tvName = (TextView) inflate.findViewById(R.id.tv_name);
                tvName.setText(name);
                return inflate;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The selected bean is sent back as a Serializable extra, matching how the list
                // was read in.
                intent.putExtra("area", area.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
