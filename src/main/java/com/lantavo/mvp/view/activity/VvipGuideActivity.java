/*
 * Shows the VVIP airport services on offer for one airport and lets the user pick a service mode
 * and flight type, then order. initView takes the airport code from the intent extras or from
 * AirportCache and asks the presenter for airport details. showJsonResult stores the service list
 * and airport fields, picks a default mode and type, and redraws the page. showJson fills the
 * share row. The selectedMode and selectedType fields drive everything: getSelectedServices
 * filters vvipList by them, refreshView redraws from them, and the selection dialogs change them.
 * Picking another airport sends a new request through onActivityResult.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.contract.JsonView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportInfoBean;
import com.lantavo.mvp.model.params.VvipOrderParams;
import com.lantavo.mvp.presenter.VvipGuidePresenter;
import com.lantavo.ui.MyScrollView;
import com.lantavo.widget.OverlayImageViews;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import util.AirportCache;
import app.util.StringUtil;
import util.ToolbarHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialog.VvipTypeDialog;
import dialog.TipDialog;
import app.dialog.NoticeDialog;
import dialog.SelectDialog;

public class VvipGuideActivity extends BaseActivity<VvipGuidePresenter> implements JsonView {
    /**
     * Filled from airportInfo in showJsonResult. showNoServiceDialog sets airportCode to null, and
     * onActivityResult checks that null to finish the page when the airport picker is cancelled.
     */
    String                 airportCode, airportName, serviceNotice, airportType, cityName, cityCode, abroad;//serviceNotice：服务说明
    /**
     * Matched against the "mode" and "type" keys of vvipList entries. The "1" defaults are
     * overwritten by setDefaultSelection once the data arrives.
     */
    String selectedMode = "1";   //服务类型
    String               selectedModeDesc, selectedTypeDesc, timeLimitLabel;//selectedModeDesc：服务类型名称  selectedTypeDesc:航班类型名称
    String                  selectedType = "1";//航班类型
    LinearLayout            shareLayout;
    OverlayImageViews       overlayImageViews;
    TextView                airportText, modeText, flightTypeText, shareTipsText, timeTipsText;//机场名称、服务类型、航班类型、分享提示语、时间提示语
    ListView                serviceList;
    MyScrollView            scrollView;
    Toolbar                 toolbar;
    Button                  submitButton;
    /**
     * Entries carry mode, modeDesc, type and typeDesc, and may also carry notice, label, priceDesc
     * and itemList. It stays null until the first successful response.
     */
    JSONArray               vvipList;
    /**
     * A constant, so it can serve as a switch case label in onActivityResult.
     */
    final int                                     requestChooseAirport = 1;
    final String                                  pmCode = "vvip";

    /**
     * Returns the distinct types offered under the given mode, in the order they first appear. For
     * entries (mode 1, type 1), (mode 1, type 2), (mode 2, type 3), (mode 1, type 1), mode "1"
     * gives {1, 2}. An entry missing any of the four keys throws and is skipped. A null list is
     * replaced in the field by an empty array, so later null checks on vvipList no longer see
     * null.
     */
    private LinkedHashMap<String, String> getTypeMap(String mode) {
        LinkedHashMap<String, String> typeMap = new LinkedHashMap<>();
        if (vvipList == null) {
            vvipList = new JSONArray();
        }
        for (int i = 0; i < vvipList.length(); i++) {
            try {
                JSONObject object = vvipList.getJSONObject(i);
                String type = object.getString("type");
                String moudle = object.getString("mode");
                String typeDesc = object.getString("typeDesc");
                // The containsKey test keeps the description from the first entry of each type;
                // later duplicates are ignored.
                if (!typeMap.containsKey(object.getString("type")) && moudle.equals(mode)) {
                    typeMap.put(type ,typeDesc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return typeMap;
    }

    /**
     * Copies the current airport and the current selection into the params handed to
     * VvipTypeDialog. Call it after any selection change so the order matches what is on screen.
     */
    private VvipOrderParams buildOrderParams() {
        VvipOrderParams params = new VvipOrderParams();
        params.setAirportCode(airportCode);
        params.setAirportName(airportName);
        params.setAirportType(airportType);
        params.setAbroadType(abroad);
        params.setCityName(cityName);
        params.setCityCode(cityCode);
        params.setType(selectedType);
        params.setMode(selectedMode);
        return params;
    }

    /**
     * Same idea as getTypeMap, but over modes with no filter: each distinct mode is listed once
     * with its first modeDesc.
     */
    private LinkedHashMap<String, String> getModeMap() {
        LinkedHashMap<String, String> typeMap = new LinkedHashMap<>();
        if (vvipList == null) {
            vvipList = new JSONArray();
        }
        for (int i = 0; i < vvipList.length(); i++) {
            try {
                JSONObject object = vvipList.getJSONObject(i);
                String mode = object.getString("mode");
                String modeDesc = object.getString("modeDesc");
                if (!typeMap.containsKey(object.getString("mode"))) {
                    typeMap.put(mode ,modeDesc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return typeMap;
    }

    /**
     * Returns the entries matching both selectedMode and selectedType. It also resets
     * serviceNotice, which ends up holding the notice of the last match, or "" if that entry has
     * none.
     */
    private ArrayList<JSONObject> getSelectedServices() {
        // Returns early without touching serviceNotice.
        if (vvipList == null) return new ArrayList<>();
        ArrayList<JSONObject> services = new ArrayList<>();
        serviceNotice = "";
        for (int i = 0; i < vvipList.length(); i++) {
            try {
                JSONObject object = vvipList.getJSONObject(i);
                if (selectedMode.equals(object.getString("mode")) && selectedType.equals(object.getString("type"))) {
                    services.add(object);
                    serviceNotice = object.has("notice") ? object.getString("notice") : "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // No exact match, for example after switching to a mode that lacks the current type. Every
        // entry of the mode is then taken, whatever its type, and selectedType and
        // selectedTypeDesc are overwritten with the last such entry's values.
        if (services.size() == 0) {
            for (int i = 0; i < vvipList.length(); i++) {
                try {
                    JSONObject object = vvipList.getJSONObject(i);
                    if (selectedMode.equals(object.getString("mode"))) {
                        selectedType = object.getString("type");
                        selectedTypeDesc = object.getString("typeDesc");
                        services.add(object);
                        serviceNotice = object.has("notice") ? object.getString("notice") : "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return services;
    }

    /**
     * An empty or null message falls back to the default no-service text. The confirm button
     * closes the page, and the other button opens the airport picker in mode 2.
     */
    private void showNoServiceDialog(String message) {
        final TipDialog dialog = new TipDialog(context);
        dialog.getMessageView().setText(!StringUtil.isNotEmpty(message) ? getString(R.string.dialog_no_service_vvip) : message);
        dialog.getOtherButton().setText(R.string.dialog_no_service_other);
        dialog.getConfirmButton().setText(R.string.dialog_know);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        dialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){//跳转到选择机场页面
                dialog.dismiss();
                Intent intent = new Intent(context, ChooseAirportActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, requestChooseAirport);
            }
        });
        // With no airport code set, a picker that returns without a result makes onActivityResult
        // finish this page.
        airportCode = null;
    }

    /**
     * 设置默认的航班类型和服务类型
     */
    private void setDefaultSelection(JSONObject object) {//JSONObject defaultClassMap
        // The object is defaultClassMap and must hold defaultMode and defaultType objects. If any
        // key is missing, the exception skips refreshView and the earlier selection stays.
        try {//有默认的航班类型和服务
            if (object != null) {
                selectedMode = object.getJSONObject("defaultMode").getString("mode");
                selectedModeDesc = object.getJSONObject("defaultMode").getString("modeDesc");
                selectedType = object.getJSONObject("defaultType").getString("type");
                selectedTypeDesc = object.getJSONObject("defaultType").getString("typeDesc");
            } else {//没有默认
                if (vvipList == null) {
                    vvipList = new JSONArray();
                }
                // The caller only gets here when vvipList is non-empty. If the list were empty,
                // this read would throw and be caught, and no refresh would happen.
                JSONObject vvip = vvipList.getJSONObject(0);
                selectedMode = vvip.getString("mode");
                selectedType = vvip.getString("type");
                selectedModeDesc = vvip.getString("modeDesc");
                selectedTypeDesc = vvip.getString("typeDesc");
            }
            refreshView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is set first because getSelectedServices may rewrite selectedTypeDesc in its
     * fallback, and the texts below must show the corrected value. Type "1" shows the flight-type
     * row, type "2" hides it, and any other type only refreshes the list.
     */
    private void refreshView() {
        serviceList.setAdapter(new ServiceAdapter(getSelectedServices()));
        switch (airportType) {
            case "1":
                airportText.setText(airportName);
                modeText.setText(selectedModeDesc);
                flightTypeText.setText(selectedTypeDesc);
                // The limit label is wrapped in full-width parentheses; with timeLimitLabel "2h"
                // the text becomes "（2h）".
                timeTipsText.setText("（" + timeLimitLabel + "）");
                ((View) flightTypeText.getParent()).setVisibility(View.VISIBLE);
                break;
            case "2":
                airportText.setText(airportName);
                modeText.setText(selectedModeDesc);
                ((View) flightTypeText.getParent()).setVisibility(View.GONE);
                timeTipsText.setText("（" + timeLimitLabel + "）");
                break;
        }
    }

    @Override
    public VvipGuidePresenter createPresenter() {
        return new VvipGuidePresenter(this);
    }

    /**
     * Fills the share row from headImgList and label; both keys are optional and default to empty.
     */
    @Override
    public void showJson(JSONObject params) {
        try {//headImgList：分享人头像， label：分享提示语
            JSONArray temp;
            String label = params.has("label") ? params.getString("label") : "";
            if (params.has("headImgList"))
                temp = params.getJSONArray("headImgList");
            else temp = new JSONArray();
            ArrayList<String> list = new ArrayList<>();
            // Caps the number of avatars at four: six URLs show the first four, three show all
            // three.
            int length = temp.length() > 4 ? 4 : temp.length();
            if (temp.length() > 0) {
                for (int i = 0; i < length; i++)
                    list.add(temp.getString(i));
                overlayImageViews.setImages(list, 22, 22, 11);//显示分享人头像
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                shareLayout.setVisibility(View.GONE);
            }
            shareTipsText.setText(label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty msg means the request failed and only the dialog is shown. On success a missing
     * airportInfo or any missing field throws, and the catch closes the page.
     */
    @Override
    public void showJsonResult(JSONObject object, String msg) {//成功是""
        if (StringUtil.isNotEmpty(msg)) {
            showNoServiceDialog(msg);//异常情况
            return;
        }
        // Enabled even when vvipList turns out empty; the submit handler checks the list length
        // itself.
        submitButton.setEnabled(true);
        try {
            // Assigned before airportInfo is parsed, so a parse failure further down still leaves
            // the new list in the field.
            vvipList = object.has("vvipList") ? object.getJSONArray("vvipList") : new JSONArray();//服务类型列表
            JSONObject info = object.getJSONObject("airportInfo");//详情
            airportType = info.getString("type");
            timeLimitLabel = info.getString("timeLimitLabel");
            // Replaces the code that was requested. If the list is empty, showNoServiceDialog
            // below sets it to null again.
            airportCode = info.getString("code");//VVIP 机场code
            airportName = info.getString("name");//机场名称
            abroad = info.getString("abroad");
            cityName = info.getString("cityName");
            cityCode = info.getString("cityCode");
            if (vvipList.length() > 0) {
                JSONObject defaultMap = object.has("defaultClassMap") ? object.getJSONObject("defaultClassMap") : null;//默认的服务类型
                setDefaultSelection(defaultMap);//刷新界面
            } else {
                showNoServiceDialog(null);
            }
            // Reached only when every airportInfo field parsed; the no-service case also reaches
            // it.
            core.AppContext.getInstance().finishAllExcept(getClass());
        } catch (JSONException e) {
            finish();
            e.printStackTrace();
        }
    }

    /**
     * Extras win over the cache, and a missing key in the extras gives "". The request is sent
     * last so that its results have bound views to write into.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            airportCode = bundle.containsKey("airportCode") ? bundle.getString("airportCode") : "";
            airportName = bundle.containsKey("airportName") ? bundle.getString("airportName") : "";
        } else {
            airportCode = AirportCache.get().getAirportCode();
            airportName = AirportCache.get().getAirportName();
        }
        scrollView = (MyScrollView) findViewById(com.lantavo.activity.R.id.scrollView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        airportText = (TextView) findViewAndSetClick(R.id.tv_airport, true);
        serviceList = (ListView) findViewById(R.id.lv_vvip);
        shareTipsText = (TextView) findViewById(R.id.tv_share_tips);
        shareLayout = (LinearLayout) findViewAndSetClick(R.id.layout_share, true);
        shareLayout.setVisibility(View.GONE);//隐藏
        overlayImageViews = (OverlayImageViews) findViewById(R.id.overlayImageViews);//显示分享的头像
        modeText = (TextView) findViewAndSetClick(R.id.tv_mode, true);//服务类型
        flightTypeText = (TextView) findViewAndSetClick(R.id.tv_flight_type, true);//航班类型
        timeTipsText = (TextView) findViewById(R.id.tv_time_tips);
        submitButton = (Button) findViewAndSetClick(R.id.btn_submit, true);//提交订单
        presenter.getAirportInfo(airportCode);//获取机场的详情
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_vvip_guide;
    }

    /**
     * The picker returns an AirportInfoBean under "airport", and its code starts a new request. A
     * cancelled pick closes the page only when airportCode is null, which happens after the
     * no-service dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//选择完机场之后回调
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestChooseAirport://选择完成机场之后
                if (resultCode == RESULT_OK && data != null) {
                    AirportInfoBean bean = (AirportInfoBean) data.getSerializableExtra("airport");//获取到机场
                    presenter.getAirportInfo(bean.getCode());//获取机场的详情
                } else if (airportCode == null) {
                    finish();
                }
                break;
            // An OK result for request 14 is passed up to this page's caller, and the page closes.
            case 14:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_airport://跳转到选择机场
                Intent intent = new Intent(this, ChooseAirportActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, requestChooseAirport);
                break;
            case R.id.layout_share://跳转到分享页面
                Intent shareIntent = new Intent(this, ShareListActivity.class);
                // Passed as an empty code together with the airport and the fixed pmCode.
                shareIntent.putExtra("code", "");
                shareIntent.putExtra("airportCode", airportCode);
                shareIntent.putExtra("pmCode", pmCode);
                startActivity(shareIntent);
                break;
            case R.id.tv_mode://选择不同的服务类型
                // Guards only before the first response, since the map helpers fill the field with
                // an empty array.
                if (vvipList == null) break;
                // Changing the mode leaves selectedType unchanged; if that type is missing under
                // the new mode, getSelectedServices falls back and picks one.
                new SelectDialog(this, "选择服务类型", getModeMap()) {
                    @Override
                    public void onSelected(String serviceCode, String serviceDesc) {
                        selectedMode = serviceCode;
                        selectedModeDesc = serviceDesc;
                        refreshView();
                    }
                };
                break;
            case R.id.tv_flight_type://选择不同的航班类型
                // Type choices come only from entries of the current mode.
                LinkedHashMap<String, String> map = getTypeMap(selectedMode);
                new SelectDialog(this, "选择航班类型", map) {
                    @Override
                    public void onSelected(String serviceCode, String serviceDesc) {
                        selectedType = serviceCode;
                        selectedTypeDesc = serviceDesc;
                        refreshView();
                    }
                };
                break;
            case R.id.btn_submit:
                // Orders with every service of the current selection, unlike a row tap, which
                // passes a single service.
                if (vvipList != null && vvipList.length() > 0) new VvipTypeDialog(this, getSelectedServices(), buildOrderParams());
                break;
        }
    }

    /**
     * Runs each time the page becomes visible, after initView has bound toolbar and scrollView.
     */
    protected void onStart() {
        super.onStart();
        ToolbarHelper.setup(toolbar, scrollView, getString(R.string.vvip_title));
    }

    /**
     * Feeds each itemList entry's name and imageUrl into a grid cell. getItem returns null, so
     * callers must read items directly.
     */
    class ServiceItemAdapter extends BaseAdapter {                                                     //显示服务项目列表
        JSONArray items;

        ServiceItemAdapter(JSONArray items) {
            this.items = items;
        }

        public int getCount() {
            return items.length();
        }

        public Object getItem(int index) {
            return null;
        }

        public long getItemId(int index) {
            return index;
        }

        public View getView(int index, View convertView, ViewGroup parent) {
            // A new view is inflated for every cell; convertView is not reused.
            convertView = View.inflate(context, R.layout.item_vvip_service_items, null);
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);//服务分类
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_service);//服务分类对应的图标

            try {
                name.setText(items.getJSONObject(index).getString("name"));
                // If imageUrl is missing the name is already set and only the icon is skipped; if
                // name is missing, neither is set.
                image.ImageLoader.load(icon, items.getJSONObject(index).getString("imageUrl")).applyDefaults().start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * One row per service: its label, priceDesc, a grid of its items, and a notice link.
     */
    class ServiceAdapter extends BaseAdapter {
        ArrayList<JSONObject> services;

        public ServiceAdapter(ArrayList<JSONObject> services) {
            this.services = services;
        }

        public int getCount() {
            return services.size();
        }

        public Object getItem(int index) {
            return null;
        }

        public long getItemId(int index) {
            return 0;
        }

        public View getView(final int index, View convertView, ViewGroup parent) {
            final View itemView = View.inflate(context, R.layout.item_vvip_service, null);
            TextView title = (TextView) itemView.findViewById(R.id.tv_title);
            TextView price = (TextView) itemView.findViewById(R.id.tv_price);
            TextView notice = (TextView) itemView.findViewById(R.id.tv_notice);
            GridView grid = (GridView) itemView.findViewById(R.id.gv_vvip_items);//服务项目列表
            final JSONObject service = services.get(index);
            title.setText(service.optString("label", ""));//标签
            price.setText(service.optString("priceDesc", ""));//价格
            JSONArray temp = new JSONArray();
            try {
                temp = service.getJSONArray("itemList");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If itemList is missing, temp stays an empty array and the grid shows no items.
            grid.setAdapter(new ServiceItemAdapter(temp));//item的列表

            // One listener serves the row, the grid and the notice text, and dispatches on view
            // id. The row path depends on the root of item_vvip_service having the id
            // layout_vvip_service.
            final View.OnClickListener listener = new View.OnClickListener() {//点击服务项下单，点击须知显示说明
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.layout_vvip_service:
                            ArrayList<JSONObject> selected = new ArrayList<>();
                            selected.add(service);
                            // Only the tapped service is passed, with params built from the
                            // selection at tap time.
                            new VvipTypeDialog(context, selected, buildOrderParams());
                            break;
                        case R.id.tv_notice:
                            // Reads the notice of this row's service, with "" when it has none.
                            new NoticeDialog(context, services.get(index).optString("notice", "")).show();
                            break;
                    }
                }
            };
            // Taps on grid cells go to the grid's item listener, not the row's click listener.
            // They are forwarded with itemView so they take the order path.
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                    listener.onClick(itemView);
                }
            });
            notice.setOnClickListener(listener);//显示备注信息
            itemView.setOnClickListener(listener);
            return itemView;
        }
    }
}
