/*
 * Lets the user pick an address within a chosen city and returns it to the calling screen as an
 * "address" extra with RESULT_OK. The starting city, area, airport code and cityAround mode come
 * from intent extras in loadData; a serializable city list, when present, feeds a drop-down for
 * switching city, which may in turn launch SelectAreaActivity with request code 1 to pick an area.
 * With an empty search box the list shows history kept in private SharedPreferences and filtered
 * to the current cityCode. Typing either asks the presenter for matches, which come back through
 * showVipcarAddress, or, when cityAround is "2", offers the typed text itself as the only entry.
 * Choosing an entry stamps the current city and area onto it, saves it to history and finishes.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.VipcarAddressView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.VipcarAddressBean;
import com.lantavo.mvp.model.bean.VipcarCityBean;
import com.lantavo.mvp.model.result.VipcarAddressResult;
import com.lantavo.mvp.presenter.VipcarAddressPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.dialog.ConfirmDialog;

public class VipcarAddressActivity extends BaseActivity<VipcarAddressPresenter> implements VipcarAddressView {

    RecyclerView addressRecyclerView;
    AddressAdapter addressAdapter;
    /**
     * Backing list shared by the history loader and the typed-text path; it is cleared and
     * refilled in place, then handed to the adapter with setNewData.
     */
    List<VipcarAddressBean> addressList = new ArrayList<>();

    LinearLayout historyLayout;
    TextView cityText;
    TextView areaText;

    EditText searchEdit;
    ImageView upfoldIcon;

    /**
     * Mode flag taken from the extras (default "1") or from the city picked in the popup; "2"
     * turns the typed text into the address itself instead of running a presenter search.
     */
    String cityAround;
    String airportCode;
    String cityName;
    String cityCode;
    String areaName;
    String areaCode;

    /**
     * Trimmed search text, updated on every edit; showVipcarAddress checks it so that results
     * arriving after the box has been emptied do not replace the history list.
     */
    String searchKeyword;
    /**
     * Cities offered by the switch popup, read from the "address" extra; the popup appears only
     * when more than one city is present.
     */
    List<VipcarCityBean> cityList;
    ArrayList<VipcarCityBean.AreaBean> areaList;

    /**
     * SharedPreferences file for history: each entry is keyed by the address name and holds a JSON
     * string, so saving the same name again overwrites the earlier entry.
     */
    private final String historyPrefName = "vipcar_address8.0.5";

    @Override
    public VipcarAddressPresenter createPresenter() {
        return new VipcarAddressPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        cityText = findViewById(R.id.tv_city);
        areaText = findViewById(R.id.tv_area);
        areaText.setVisibility(View.GONE);
        searchEdit = (EditText) findViewAndBindClick(R.id.et_search, true);
        findViewAndBindClick(R.id.iv_delete, true);
        findViewAndBindClick(R.id.layout_city, true);

        historyLayout = findViewById(R.id.layout_history);
        findViewAndBindClick(R.id.tv_tip3, true);
        addressRecyclerView = findViewById(R.id.recyclerView);
        upfoldIcon = findViewById(R.id.iv_upfold);
        addressAdapter = new AddressAdapter();
        addressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressRecyclerView.setAdapter(addressAdapter);

        // Must run after the views and adapter above exist, because it sets the city and area
        // labels and fills the adapter with history.
        loadData();

        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter data at this moment is either history entries or search results,
                // depending on whether the search box is empty.
                VipcarAddressBean data = (VipcarAddressBean) adapter.getData().get(position);
                returnSelectedAddress(data);
            }
        });

        // 输入监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            // Also fires for the searchEdit.setText("") done when the city changes, so clearing
            // the box falls back to the history list for the new city.
            public void afterTextChanged(Editable s) {
                searchKeyword = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(searchKeyword)) {
                    loadHistory();
                    return;
                }
                historyLayout.setVisibility(View.GONE);
                // 直接以输入内容作为地址
                if ("2".equals(cityAround)) {
                    VipcarAddressBean addressBean = new VipcarAddressBean();
                    addressBean.setName(searchKeyword);
                    addressBean.setAddress(searchKeyword);
                    addressBean.setLocationBean(new VipcarAddressBean.LocationBean());
                    addressBean.getLocationBean().setLng("");
                    addressBean.getLocationBean().setLat("");
                    addressList.clear();
                    addressList.add(addressBean);
                    addressAdapter.setNewData(addressList);
                } else {
                    // Other modes search through the presenter using the airport code, the current
                    // city code and the keyword; the answer arrives in showVipcarAddress.
                    presenter.loadAddress(airportCode, cityCode, searchKeyword);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_vipcar_address;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the area picker started from the city switcher; its "area" result
        // replaces the first area that was applied as a default there.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            VipcarCityBean.AreaBean area = (VipcarCityBean.AreaBean) data.getSerializableExtra("area");
            areaName = area.getAreaName();
            areaCode = area.getAreaCode();
            areaText.setText(area.getAreaName());
            areaText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // tv_tip3 closes the screen without setting a result, iv_delete offers to clear history,
        // and layout_city opens the city switcher.
        switch (v.getId()) {
            case R.id.tv_tip3:
                finish();
                break;
            case R.id.iv_delete:
                showClearHistoryDialog();
                break;
            case R.id.layout_city:
                showCityPopup();
                break;
        }
    }

    /**
     * Builds a confirmation dialog whose button wipes every history entry, reloads the now empty
     * history so the list and its header are hidden, and dismisses the dialog.
     */
    private void showClearHistoryDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.getTitleView().setText(R.string.dialog_history_clear);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences(historyPrefName,
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();

                loadHistory();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showVipcarAddress(VipcarAddressResult result) {
        // Results are shown only while a keyword is present, so a reply that arrives after the box
        // is cleared leaves the history list in place.
        if (result != null && !TextUtils.isEmpty(searchKeyword)) {
            addressAdapter.setNewData(result.getAddressList());
        }
    }

    /**
     * 从地址列表中返回
     */
    private void returnSelectedAddress(VipcarAddressBean addr) {
        // Fills in city and area on the chosen bean before it is put into the result intent, so
        // the caller receives them along with the address.
        Intent data = new Intent();
        // The city name is read from the label rather than a field, since the city popup updates
        // only the label and cityCode.
        addr.setCityName(cityText.getText().toString());
        addr.setCityCode(cityCode);
        addr.setAreaCode(areaCode);
        // An area stored on the bean itself, such as one restored from history, takes priority;
        // otherwise the area currently selected on this screen is used.
        addr.setAreaName(TextUtils.isEmpty(addr.getArea()) ? areaName : addr.getArea());
        data.putExtra("address", addr);
        setResult(RESULT_OK, data);

        // History is saved after the result is set; entries without a name are skipped inside
        // saveHistory.
        saveHistory(addr);
        finish();
    }

    private void loadData() {
        Bundle extras = getIntent().getExtras();
        // Without extras every field stays null, no history can match a null cityCode, and the
        // fold icon keeps its layout default.
        if (extras != null) {
            airportCode = extras.getString("airportCode");
            cityName = extras.getString("cityName", "");
            cityCode = extras.getString("cityCode", "");
            areaName = extras.getString("areaName", "");
            areaCode = extras.getString("areaCode", "");
            cityAround = extras.getString("cityAround", "1");
            cityText.setText(cityName);
            // The area label appears only when an area is given and differs from the city name;
            // for example, city "A" with area "A" keeps it hidden.
            if (!TextUtils.isEmpty(areaName) && !cityName.equals(areaName)) {
                areaText.setText(areaName);
                areaText.setVisibility(View.VISIBLE);
            }

            if (extras.containsKey("address")) {
                cityList = (ArrayList<VipcarCityBean>) extras.getSerializable("address");
            }
            // The fold icon is shown under the same "more than one city" condition that makes
            // showCityPopup open a drop-down.
            if (cityList != null && cityList.size() > 1) {
                upfoldIcon.setVisibility(View.VISIBLE);
            } else {
                upfoldIcon.setVisibility(View.GONE);
            }
        }
        loadHistory();
    }

    private void loadHistory() {
        addressList.clear();

        SharedPreferences pref = getSharedPreferences(historyPrefName, MODE_PRIVATE);

        Map<String, ?> prefData = pref.getAll();

        // Each preference key is an address name and each value is the JSON written by
        // saveHistory.
        for (Map.Entry<String, ?> entry : prefData.entrySet()) {
            String name = entry.getKey().toString();
            String value = entry.getValue().toString();
            VipcarAddressBean addr = new VipcarAddressBean();
            addr.setName(name);
            try {
                JSONObject json = new JSONObject(value);
                addr.setCityCode(json.optString("cityCode", null));
                // getString throws when "addressDetail" is missing; the catch below then skips
                // only that entry.
                addr.setAddress(json.getString("addressDetail"));
                addr.setArea(json.optString("areaName", null));
                VipcarAddressBean.LocationBean location = new VipcarAddressBean.LocationBean();
                location.setLat(json.optString("lat", ""));
                location.setLng(json.optString("lng", ""));
                addr.setLocationBean(location);
                // Only entries for the current city that carry a latitude are kept; each is
                // inserted at the front, so the list runs in reverse of the map's iteration order.
                if (cityCode != null && cityCode.equals(addr.getCityCode()) && !TextUtils.isEmpty(location.getLat())) {
                    addressList.add(0, addr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        addressAdapter.setNewData(addressList);
        // The history header is tied to the list having entries, which also hides it after a clear
        // or a city change with no saved addresses.
        if (addressList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void saveHistory(VipcarAddressBean addr) {
        // The name is the preference key, so a null or empty name cannot be stored.
        if (addr.getName() == null || addr.getName().length() <= 0) {
            return;
        }
        SharedPreferences settings = getSharedPreferences(historyPrefName,
                MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        JSONObject json = new JSONObject();
        try {
            json.put("cityCode", addr.getCityCode());
            json.put("addressName", addr.getName());
            json.put("addressDetail", addr.getAddress());
            // areaName is written only when present; loadHistory reads it back with a null
            // default.
            if (!TextUtils.isEmpty(addr.getArea())) {
                json.put("areaName", addr.getArea());
            }
            json.put("lat", addr.getLocationBean().getLat());
            json.put("lng", addr.getLocationBean().getLng());
            editor.putString(addr.getName(), json.toString());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCityPopup() {
        // With more than one city a drop-down list is shown; with exactly one, that city is
        // applied at once; with no list nothing happens.
        if (cityList != null && cityList.size() > 1) {
            ListView view = new ListView(this);
            view.setBackgroundColor(getResources().getColor(com.lantavo.activity.R.color.white));
            view.setDivider(new ColorDrawable(getResources().getColor(com.lantavo.activity.R.color.transparent)));
            view.setDividerHeight(0);
            view.setSelector(com.lantavo.activity.R.color.transparent);
            view.setPadding(25, 0, 25, 0);

            ArrayAdapter listAdapter = new ArrayAdapter(this, R.layout.item_vipcar_airportlist, cityList) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Each row is inflated anew and shows only the city name.
                    String name = cityList.get(position).getCityName();
                    View mview = View.inflate(context, R.layout.item_vipcar_airportlist, null);
                    TextView tv_name = mview.findViewById(R.id.tv_name);
                    tv_name.setText(name);
                    return mview;
                }
            };
            //实例化一个popupwindow
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //设置属性
            view.setAdapter(listAdapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Applies the picked city: clearing the search text fires the watcher, which
                    // reloads history for the new cityCode, and the explicit loadHistory does the
                    // same again.
                    popupWindow.dismiss();
                    VipcarCityBean data = cityList.get(position);
                    cityCode = data.getCityCode();
                    cityAround = data.getCityAround();
                    cityText.setText(data.getCityName());
                    searchEdit.setText("");
                    loadHistory();
                    List<VipcarCityBean.AreaBean> areaBeanList = data.getAreaBeanList();
                    // The first area becomes the default; if the city has no areas, areaName and
                    // areaCode keep their previous values.
                    if (areaBeanList != null && areaBeanList.size() > 0) {
                        areaName = areaBeanList.get(0).getAreaName();
                        areaCode = areaBeanList.get(0).getAreaCode();
                        areaText.setText(areaName);
                        // With several areas the picker is launched, and onActivityResult
                        // overwrites the default; with exactly one area its label is hidden.
                        if (areaBeanList.size() > 1) {
                            areaText.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(context, SelectAreaActivity.class);
                            areaList = new ArrayList<>(areaBeanList);
                            intent.putExtra("area", areaList);
                            startActivityForResult(intent, 1);
                        } else if (areaBeanList.size() == 1) {
                            areaText.setVisibility(View.GONE);
                        }
                    }
                }
            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.lantavo.activity.R.color.transparent)));
            popupWindow.showAsDropDown(findViewById(R.id.toolbar));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    addressRecyclerView.setVisibility(View.VISIBLE);
                }
            });
            // The address list is hidden while the drop-down is open and shown again by the
            // dismiss listener above.
            addressRecyclerView.setVisibility(View.INVISIBLE);
        } else if (cityList != null && cityList.size() == 1) {
            // Same steps as a popup pick, applied directly to the only city without showing a
            // list.
            VipcarCityBean data = cityList.get(0);
            cityCode = data.getCityCode();
            cityAround = data.getCityAround();
            cityText.setText(data.getCityName());
            searchEdit.setText("");
            loadHistory();
            List<VipcarCityBean.AreaBean> areaBeanList = data.getAreaBeanList();
            if (areaBeanList != null && areaBeanList.size() > 0) {
                areaName = areaBeanList.get(0).getAreaName();
                areaCode = areaBeanList.get(0).getAreaCode();
                areaText.setText(areaName);
                if (areaBeanList.size() > 1) {
                    areaText.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(context, SelectAreaActivity.class);
                    areaList = new ArrayList<>(areaBeanList);
                    intent.putExtra("area", areaList);
                    startActivityForResult(intent, 1);
                } else if (areaBeanList.size() == 1) {
                    areaText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds each address bean's name and address text into an item row.
     */
    class AddressAdapter extends BaseQuickAdapter<VipcarAddressBean, BaseViewHolder> {

        public AddressAdapter() {
            super(R.layout.item_vipcar_address);
        }

        @Override
        protected void convert(BaseViewHolder holder, VipcarAddressBean item) {
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_address, item.getAddress());
        }
    }

}
