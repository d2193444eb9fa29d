/*
 * Shows an airport's details page: a header with weather, English and Chinese names and traffic
 * text, above a list of collapsible info sections. onCreate reads the airport code from the
 * launching Intent, builds the header and adapter, then starts two independent requests whose
 * replies fill the header and the section list. Both replies change shared fields: bindHeader sets
 * title, which the scroll listener shows once the header scrolls away, and parseDetails refills
 * details, which the adapter and item clicks read. Tapping an item opens
 * AirportItemDetailsActivity with the item, all sections and the airport's Chinese name.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavo.deprecated.adapter.ItemAdapter;
import com.lantavo.deprecated.http.HttpCallback;
import com.lantavo.deprecated.http.HttpRequest;
import com.lantavo.deprecated.http.RequestParams;
import com.lantavo.dialog.RetryDialog;
import com.lantavo.entity.AirportDetails;
import com.lantavo.entity.AirportDetailsItem;
import com.lantavo.activity.utils.ImageLoader;
import app.util.StringUtils;
import com.lantavo.ui.TitleBar;
import com.lantavo.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//机场介绍
public class AirportDetailsActivity extends BaseActivity {
    private TitleBar titleBar;
    private ListView listView;
    private ImageView weatherIcon; //天气小图标
    private TextView temperatureText, englishText, chineseText, trafficText; //天气温度,英文名称,中文名称,交通信息
    /**
     * Empty until bindHeader sets it; the scroll listener puts it in the title bar only in the
     * collapsed state.
     */
    private String title = "";
    /**
     * Captured once from the freshly inflated header and not updated elsewhere in this class, so
     * the scroll check below mostly turns on firstVisibleItem.
     */
    private float headerY;
    private ItemAdapter adapter;
    /**
     * Shared by the adapter, containsType and item clicks; parseDetails clears and refills this
     * same instance so the adapter keeps its reference.
     */
    private ArrayList<AirportDetails> details; //提供给adapter的值
    private String airportCode; //机场三字码
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_details);

        airportCode = getIntent().getStringExtra("airportCode");
        if (StringUtils.isEmpty(airportCode)) {
            ToastUtil.show("界面错误.缺少必有参数");
            finish();
        }

        imageLoader = new ImageLoader(this);
        details = new ArrayList<AirportDetails>(); //初始化details
        listView = (ListView) findViewById(R.id.lv_list);
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        View headerView = View.inflate(this, R.layout.layout_airport_details, null);
        // Read before the header is attached or laid out.
        headerY = headerView.getY();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            float titleHeight = getResources().getDimension(R.dimen.title_height);

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header is list position 0, so firstVisibleItem > 0 means it has fully
                // scrolled off; the bar then becomes opaque with a dark title, dark back icon and
                // divider line.
                if (headerY < -titleHeight * 2f || firstVisibleItem > 0) {
                    titleBar.setTitleColor(Color.parseColor("#2d354d"));
                    titleBar.setLeftIcon(R.mipmap.a024);
                    titleBar.setBackgroundColor(getResources().getColor(R.color.color_title_gray));
                    titleBar.setShowLine(true);
                    titleBar.setTitle(title);
                } else {
                    // Colour 0 is fully transparent ARGB, so the bar blends into the header, with
                    // a white back icon and no title.
                    titleBar.setTitleColor(0);
                    titleBar.setLeftIcon(R.mipmap.a024_white);
                    titleBar.setBackgroundColor(0);
                    titleBar.setShowLine(false);
                    titleBar.setTitle("");
                }
            }
        });
        weatherIcon = (ImageView) headerView.findViewById(R.id.iv_weather);
        temperatureText = (TextView) headerView.findViewById(R.id.tv_text1);
        englishText = (TextView) headerView.findViewById(R.id.tv_text2);
        chineseText = (TextView) headerView.findViewById(R.id.tv_text3);
        trafficText = (TextView) headerView.findViewById(R.id.tv_text4);


        adapter = new ItemAdapter(this, details) {

            @Override
            public void onItemClick(View view) {
                // The adapter stores each item row's AirportDetailsItem as the view tag; the cast
                // relies on that.
                AirportDetailsItem item = (AirportDetailsItem) view.getTag();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // isList is true only when the item's parent type names one of the loaded
                // sections. Items parsed from "list" carry their section's type, so they match
                // whenever that type is non-empty; "common" items carry tType, which matches only
                // if some section has that type.
                if (!StringUtils.isEmpty(item.getParentType()) && containsType(item.getParentType())) {
                    bundle.putSerializable("AirportDetailsItem", item);
                    bundle.putSerializable("AirportDetails", details);
                    bundle.putBoolean("isList", true);
                    // Copies the header text, so before the base-info reply arrives this is
                    // whatever the layout shows.
                    bundle.putString("chinese", chineseText.getText().toString());
                    intent.putExtras(bundle);
                } else {
                    bundle.putSerializable("AirportDetailsItem", item);
                    bundle.putSerializable("AirportDetails", details);
                    bundle.putBoolean("isList", false);
                    bundle.putString("chinese", chineseText.getText().toString());
                    intent.putExtras(bundle);
                }
                intent.setClass(AirportDetailsActivity.this, AirportItemDetailsActivity.class);
                startActivity(intent);
            }

            @Override
            public void onGroupToggle(View view) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_select);
                // The adapter keeps the group's child container under this tag key; toggling swaps
                // the arrow icon and shows or hides it.
                LinearLayout childLayout = (LinearLayout) view.getTag(R.id.common_object);

                if (childLayout.getVisibility() == View.VISIBLE) {
                    imageView.setImageResource(R.mipmap.icon_page_next);
                    childLayout.setVisibility(View.GONE);
                } else {
                    imageView.setImageResource(R.mipmap.icon_page_past_red);
                    childLayout.setVisibility(View.VISIBLE);
                }
                // Makes the list re-measure rows after a child block changes height.
                adapter.notifyDataSetChanged();
            }
        };
        listView.setAdapter(adapter);
        listView.addHeaderView(headerView);

        // Passing true lets HttpCallback show its loading state for the first load.
        loadAirportData(airportCode, true);

    }

    //加载机场数据
    public void loadAirportData(String airportCode, final boolean loading) {
        // The two requests run independently; neither waits for the other and their replies may
        // arrive in either order.
        loadWeatherInfo(airportCode, loading);
        loadDetails(airportCode, loading);
    }

    //获取机场基本信息（天气、名称、交通）
    public void loadWeatherInfo(String airportCode, boolean loading) {
        RequestParams params = new RequestParams();
        params.put("airportCode", airportCode);

        HttpRequest.request("https://api.example/VirtualCard-v7/flight/airportBaseInfo", params
                , new HttpCallback(loading) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            bindHeader(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(java.lang.Exception error, String msg) {
                        super.onFailure(error, msg);
                        // A failed base-info request offers a retry that reloads both header and
                        // sections, using the field rather than the parameter; the section request
                        // has no failure handler of its own here.
                        new RetryDialog(AirportDetailsActivity.this, new RetryDialog.OnRetryListener() {
                            @Override
                            public void onClick() {
                                loadAirportData(AirportDetailsActivity.this.airportCode, true);
                            }
                        });
                    }
                });
    }

    //获取机场信息详情
    public void loadDetails(String airportCode, boolean loading) {
        RequestParams params = new RequestParams();
        params.put("airportCode", airportCode);

        HttpRequest.request("https://api.example/VirtualCard-v7/airportInfo/title", params
                , new HttpCallback(loading) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            // Any JSONException from a missing "data" object only logs, leaving
                            // the list as it was.
                            parseDetails(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //绑定头数据
    public void bindHeader(JSONObject object) {
        try {
            // Missing keys fall back to empty text, except the Chinese name, which becomes 未知 and
            // is also kept as the collapsed title.
            temperatureText.setText(object.has("temperature2") ? object.getString("temperature2") : "");
            englishText.setText(object.has("english") ? object.getString("english") : "");
            chineseText.setText(object.has("chinese") ? object.getString("chinese") : "未知");
            title = object.has("chinese") ? object.getString("chinese") : "未知";
            // The weather icon is hidden with INVISIBLE so it still holds its space, while traffic
            // text below uses GONE and collapses; both require the key present and non-empty.
            if (object.has("weatherIcon2") && !StringUtils.isEmpty(object.getString("weatherIcon2"))) {
                weatherIcon.setVisibility(View.VISIBLE);
                imageLoader.display(weatherIcon, object.has("weatherIcon2") ?
                        object.getString("weatherIcon2") : "");
            } else {
                weatherIcon.setVisibility(View.INVISIBLE);
            }

            if (object.has("airportTraffic") && !StringUtils.isEmpty(object.getString("airportTraffic"))) {
                trafficText.setVisibility(View.VISIBLE);
                trafficText.setText(object.getString("airportTraffic"));
            } else {
                trafficText.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A failing getString stops binding partway, so fields after it keep their previous
            // text.
            e.printStackTrace();
        }
    }


    //判断是否包含某个类型
    public boolean containsType(String type) {
        // Linear scan of the loaded sections' type names; type must be non-null, which onItemClick
        // ensures by its isEmpty check first.
        for (int i = 0; i < details.size(); i++) {
            if (type.equals(details.get(i).getTypeName())) {
                return true;
            }
        }
        return false;
    }

    //解析接口获取的信息详情
    public void parseDetails(JSONObject data) {
        // Clearing first keeps a retry from appending a second copy of every section.
        details.clear();


        try {
            if (data.has("list") && data.getJSONArray("list").length() > 0) {
                JSONArray array = data.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    // This local shadows the field, which is why the field is reached through
                    // this.details.
                    AirportDetails details = new AirportDetails();
                    // Each "list" entry becomes a type-0 group starting collapsed; its "title"
                    // array supplies the child items, and a missing array yields an empty group.
                    details.setIsSelect("0"); //设置默认伸缩状态
                    JSONObject object = array.getJSONObject(i);
                    details.setItemType("0");
                    details.setTypeName(object.has("type") ? object.getString("type") : "");
                    details.setTitle(object.has("name") ? object.getString("name") : "");
                    JSONArray titleArray;
                    if (object.has("title")) {
                        titleArray = object.getJSONArray("title");
                    } else {
                        titleArray = new JSONArray();
                    }

                    ArrayList<AirportDetailsItem> list = new ArrayList<>();
                    for (int j = 0; j < titleArray.length(); j++) {
                        JSONObject titleObj = titleArray.getJSONObject(j);
                        AirportDetailsItem item = new AirportDetailsItem();
                        item.setCode(titleObj.has("code") ? titleObj.getString("code") : "");
                        item.setDescription(titleObj.has("description") ? titleObj.getString("description") : "");
                        item.setName(titleObj.has("name") ? titleObj.getString("name") : "");
                        // Children inherit the section's type, which containsType later matches
                        // against typeName.
                        item.setParentType(object.has("type") ? object.getString("type") : "");
                        list.add(item);
                    }
                    details.setList(list);
                    this.details.add(details);
                }
            }

            // All "common" entries go into one trailing type-1 group. For example, two "list"
            // sections plus three "common" objects give details a size of 3: two groups, then one
            // group holding three items.
            if (data.has("common") && data.getJSONArray("common").length() > 0) {
                AirportDetails details = new AirportDetails();
                details.setItemType("1");
                JSONArray commonArray = data.getJSONArray("common");
                ArrayList<AirportDetailsItem> commonList = new ArrayList<>();
                for (int i = 0; i < commonArray.length(); i++) {
                    AirportDetailsItem item = new AirportDetailsItem();
                    JSONObject _object = commonArray.getJSONObject(i);
                    // Common items take their parent type from tType rather than from a section.
                    item.setParentType(_object.has("tType") ? _object.getString("tType") : "");
                    item.setCode(_object.has("code") ? _object.getString("code") : "");
                    item.setDescription(_object.has("description") ? _object.getString("description") : "");
                    item.setName(_object.has("name") ? _object.getString("name") : "");
                    commonList.add(item);
                }
                details.setList(commonList);
                this.details.add(details);
            }

            // Runs only when parsing finishes; an exception skips it, leaving the sections added
            // so far unseen until the next refresh.
            adapter.notifyDataSetChanged(); //刷新ListView
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
