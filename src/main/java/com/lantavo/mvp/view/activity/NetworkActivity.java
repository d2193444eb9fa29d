/*
 * Lets the user pick an airport or station from three swipeable lists, from saved history tags or
 * from a free-text search. initData wires the views, builds the three list headers from a cached
 * hot-airport file and the saved history, then starts LoadAirportsTask for type 1. The handler
 * chains the later list types and also receives search results. Every pick goes through
 * chooseAirport, which returns the choice to the caller in lounge mode, does nothing in share
 * mode, and otherwise updates the stored airport, records a history entry and finishes with
 * RESULT_OK. The index bar is rebuilt per page and shares the currentList and initials fields with
 * its touch listener.
 */
package com.lantavo.mvp.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.AirportAdapter;
import app.adapter.ViewListPagerAdapter;
import app.data.AlbumStorage;
import app.data.AnalyticsTracker;
import contract.NetworkView;
import app.event.Lifecycle;
import app.helper.DensityUtils;
import task.AirportSearchTask;
import task.LoadAirportsTask;
import app.util.AirportStore;
import app.util.DensityUtil2;
import app.helper.FileUtils;
import app.util.LocationStore;
import app.util.PermissionHelper;
import app.util.StringUtils;

import com.blankj.rxbus.RxBus;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.Airport;
import com.lantavo.mvp.presenter.NetworkPresenter;
import com.lantavo.widget.ClearEditText;
import com.lantavo.widget.MyTextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Is the view for NetworkPresenter and receives the permission result through onGranted and
 * onDenied.
 */
public class NetworkActivity extends BaseActivity<NetworkPresenter> implements PermissionHelper.PermissionCallback, NetworkView {

    /**
     * Each key in this preferences file is an airport code and each value is a JSON history entry.
     * clearHistory wipes the whole file, so nothing else may be stored under this name.
     */
    private static String historyPrefsName = "airport_history8";
    /**
     * Written by the idle callbacks of all three lists, so it holds the first visible row of
     * whichever list last stopped scrolling.
     */
    public int scrollPosition;
    /**
     * Top offset in pixels of that row's view, or 0 when the list shows no child.
     */
    public int scrollTop;
    /**
     * Set from the "isShare" extra. While true, chooseAirport ignores every pick.
     */
    public boolean shareMode = false;
    /**
     * Set from the "isLounge" extra. While true, chooseAirport hands the pick back in the result
     * intent instead of saving it.
     */
    public boolean loungeMode = false;
    private ArrayList<View> pages;

    private ListView listHot, listAbroad, listRailway, listSearch;
    private TextView headHot, headAbroad, headRailway, searchHeadView;
    private TextView tabAirport1, tabAirport2, tabRailway;
    private ClearEditText searchEdit;
    private ImageButton btnBack;
    private TextView cancelView;
    private ViewPager viewPager;
    private LinearLayout indexLayout, searchLayout, historyLayout, historyTagsLayout;
    /**
     * Index-bar entries for the current page: a leading " " followed by each group initial. The
     * touch listener reads this field, so it must match the cells shown.
     */
    private ArrayList<String> initials;
    /**
     * Height of one index cell, measured again on every touch.
     */
    private int itemHeight;
    private LinearLayout headerFirst, headerSecond, headerThird;
    private String searchText = "";
    /**
     * currentList is the list behind the index bar, and findInitialPosition searches it.
     * searchResults is cleared in place when the search box empties.
     */
    private List<Airport> currentList, hotList, abroadList, railwayList, searchResults, historyList;
    private Button clearHistoryButton;
    private Airport currentAirport = null;

    /**
     * Request codes compared in onActivityResult.
     */
    private final int requestLocation = 1;
    private final int requestSettings = 2;

    /**
     * 储存用户是否允许搜索位置
     */
    boolean locationEnabled = true;

    /**
     * Results from the airport loading and search tasks. what 1, 2 and 3 are the hot, abroad and
     * railway lists, and what 0 is search results. Loading is chained: list 1 starts list 2, and
     * list 2 starts list 3. An empty list 1 syncs the airport table and then loads list 1 again;
     * an empty list 2 still starts list 3.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hotList = (ArrayList<Airport>) msg.obj;
                if (hotList.size() > 0) {
                    // The first call attaches headerFirst. Later calls see that a header already
                    // exists and skip adding it.
                    setupAirportList(listHot, hotList, headerFirst);
                    // Page 0 is the one shown first, so only its index bar is built here. The
                    // other pages build theirs in onPageSelected.
                    buildIndexBar(listHot);
                    loadAirports(2);
                } else {
                    // With an empty first list, the airport table is synced from the server and
                    // type 1 is loaded again when the sync calls onDestroy.
                    AnalyticsTracker.track(new Lifecycle() {
                        @Override
                        public void onDestroy() {
                            loadAirports(1);
                        }
                    });
                }
            } else if (msg.what == 2) {
                abroadList = (ArrayList<Airport>) msg.obj;
                if (abroadList.size() > 0) {
                    setupAirportList(listAbroad, abroadList, headerSecond);
                }
                loadAirports(3);
            } else if (msg.what == 3) {
                railwayList = (ArrayList<Airport>) msg.obj;
                if (railwayList.size() > 0) {
                    setupAirportList(listRailway, railwayList, headerThird);
                }
            } else if (msg.what == 0) {
                // The search list gets no header, so its positions map straight onto the results.
                searchResults = (ArrayList<Airport>) msg.obj;
                setupAirportList(listSearch, searchResults, null);
            }
        }
    };

    /**
     * Rewriting an existing code replaces its old entry, so history holds one entry per airport
     * code. commit writes synchronously before returning.
     */
    private void saveHistory(String k, String v) {
        SharedPreferences prefs = getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(k)) {
            editor.putString(k, v);
        } else {
            editor.remove(k);
            editor.putString(k, v);
        }
        editor.commit();
    }

    /**
     * Expects each index child to be a RelativeLayout whose first child is the letter TextView, as
     * buildIndexBar creates them. The cell whose text equals initial turns red and every other
     * cell turns gray. A null initial leaves every cell gray.
     */
    private void highlightInitial(String initial) {
        for (int i = 0; i < indexLayout.getChildCount(); i++) {
            TextView tv = (TextView) ((RelativeLayout) indexLayout.getChildAt(i)).getChildAt(0);
            if (tv.getText().toString().equals(initial)) {
                tv.setTextColor(0xFFFA4A3D);
                tv.setBackgroundColor(Color.TRANSPARENT);
            } else {
                tv.setTextColor(0xFF9B9B9B);
                tv.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 实时更新定位
     */
    private void updateLocationText() {
        // 当前
        TextView tvHot = headerFirst.findViewById(R.id.tv_network_airport);
        // All three headers come from the same layout, so the same ids exist in each and all three
        // get identical text.
        TextView tvAbroad = headerSecond.findViewById(R.id.tv_network_airport);
        TextView tvRailway = headerThird.findViewById(R.id.tv_network_airport);

        // Clicks on the location row reach onClick under layout_network_location.
        headerFirst.findViewById(R.id.layout_network_location).setOnClickListener(this);
        headerSecond.findViewById(R.id.layout_network_location).setOnClickListener(this);
        headerThird.findViewById(R.id.layout_network_location).setOnClickListener(this);


        // With location services off, locationEnabled becomes false. It becomes true again only
        // once a located airport with a name exists. While still locating, the text shows a
        // waiting label and locationEnabled keeps its previous value.
        String airportName = "";
        if (!LocationStore.isLocationEnabled(this)) {
            locationEnabled = false;
            airportName = getString(R.string.tips_location);
        } else {
            if (AirportStore.getLocationAirport() != null && !TextUtils.isEmpty(AirportStore.getLocationAirport().getAirportName())) {
                locationEnabled = true;
                airportName = AirportStore.getLocationAirport().getAirportName();
            } else {
                airportName = "定位中...";
            }
        }
        tvHot.setText(airportName);
        tvAbroad.setText(airportName);
        tvRailway.setText(airportName);
    }

    /**
     * d is the page index 0 to 2. Any other value leaves every tab as it is.
     */
    private void selectTab(int d) {
        switch (d) {
            case 0:
                tabAirport1.setSelected(true);
                tabAirport2.setSelected(false);
                tabRailway.setSelected(false);
                break;
            case 1:
                tabAirport1.setSelected(false);
                tabAirport2.setSelected(true);
                tabRailway.setSelected(false);
                break;
            case 2:
                tabAirport1.setSelected(false);
                tabAirport2.setSelected(false);
                tabRailway.setSelected(true);
                break;
            default:
        }
    }

    /**
     * A new adapter is built on every call. The header is added only while the list has none, and
     * it is added as not selectable, so repeated calls never stack headers.
     */
    private void setupAirportList(ListView lv, final List<Airport> airports, LinearLayout header) {
        final AirportAdapter adapter = new AirportAdapter(this, airports, false);
        if (header != null && lv.getHeaderViewsCount() == 0) {
            lv.addHeaderView(header, null, false);
            lv.setHeaderDividersEnabled(false);
        }
        lv.setAdapter(adapter);
        lv.setSelector(R.drawable.transparent);
        adapter.notifyDataSetChanged();
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked position counts the header row. The adapter the list exposes then wraps
            // AirportAdapter, and its item id is taken for the position less the header count, so
            // p indexes airports.
            int p = (int) parent.getAdapter().getItemId(position);
            Airport airport = airports.get(p);
            chooseAirport(airport);
            // chooseAirport usually finishes the activity. hideSearch still runs and resets the
            // search panel either way.
            hideSearch();
        });
    }


    /**
     * A tab click only switches the page. The tab highlight follows from onPageSelected.
     */
    private void initTabs() {
        tabAirport1 = (TextView) findViewById(R.id.tv_network_airport1);
        tabAirport2 = (TextView) findViewById(R.id.tv_network_airport2);
        tabRailway = (TextView) findViewById(R.id.tv_network_railway);
        selectTab(0);
        tabAirport1.setOnClickListener(v -> viewPager.setCurrentItem(0));
        tabAirport2.setOnClickListener(v -> viewPager.setCurrentItem(1));
        tabRailway.setOnClickListener(v -> viewPager.setCurrentItem(2));
    }

    /**
     * Inflates the same layout three times, so each page's list and floating head label are found
     * by the same ids inside their own page.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_network);
        viewPager.setPageMargin(DensityUtil2.dp2px(this, 5));
        viewPager.setPageMarginDrawable(R.color.gray_c);
        pages = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        RelativeLayout view1 = (RelativeLayout) inflater.inflate(R.layout.viewpager_network_airport,
                null);
        RelativeLayout view2 = (RelativeLayout) inflater.inflate(R.layout.viewpager_network_airport,
                null);
        RelativeLayout view3 = (RelativeLayout) inflater.inflate(R.layout.viewpager_network_airport,
                null);

        pages.add(view1);
        pages.add(view2);
        pages.add(view3);

        listHot = view1.findViewById(R.id.lv_network_airport);
        headHot = view1.findViewById(R.id.tv_network_airport_lvhead);
        listAbroad = view2.findViewById(R.id.lv_network_airport);
        headAbroad = view2.findViewById(R.id.tv_network_airport_lvhead);
        listRailway = view3.findViewById(R.id.lv_network_airport);
        headRailway = view3.findViewById(R.id.tv_network_airport_lvhead);


        viewPager.setAdapter(new ViewListPagerAdapter(pages));
        // This runs before the change listener is set, so no page-selected callback fires for page
        // 0. initTabs has already selected the first tab.
        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int p) {
                // Switching pages rebuilds the index bar from the new page's list, then moves the
                // tab highlight.
                switch (p) {
                    case 0:
                        buildIndexBar(listHot);
                        break;
                    case 1:
                        buildIndexBar(listAbroad);
                        break;
                    case 2:
                        buildIndexBar(listRailway);
                        break;
                }
                selectTab(p);
            }
        });


    }

    /**
     * Denial changes nothing on screen, and no location updates are started.
     */
    @Override
    public void onDenied() {

    }

    private void chooseAirport(Airport airport) {
        // A null airport or one without a code is ignored. This also covers a tap on the location
        // row before any airport has been located.
        if (airport == null || StringUtils.isEmpty(airport.getAirportCode())) {
            return;
        }
        if (shareMode) {
            return;//分享机场屏蔽
        }
        // In lounge mode the caller receives airportName and airportCode as extras, and no stored
        // airport or history entry is written.
        if (loungeMode) {
            Intent intent = new Intent();
            intent.putExtra("airportName", airport.getAirportName());
            intent.putExtra("airportCode", airport.getAirportCode());
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        // Only id, name, code and short name are copied into the stored airport object, so its
        // other fields keep their earlier values.
        Airport defaultAirport = AirportStore.getAirport();
        defaultAirport.setAirportId(airport.getAirportId());
        defaultAirport.setAirportName(airport.getAirportName());
        defaultAirport.setAirportCode(airport.getAirportCode());
        defaultAirport.setAirportShortName(airport.getAirportShortName());

        if (!StringUtils.isEmpty(airport.getAirportCode())) {
            JSONObject his = new JSONObject();
            try {
                his.put("airportName", airport.getAirportName());
                his.put("airportCode", airport.getAirportCode());
                his.put("iataCode", airport.getIatacode());
                his.put("shortName", airport.getAirportShortName());
                his.put("airportType", airport.getAirportType());
                // The time is stored as epoch milliseconds. loadHistory compares it as a string,
                // which matches numeric order as long as all values have the same number of
                // digits.
                his.put("date", System.currentTimeMillis());
                saveHistory(airport.getAirportCode(), his.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AirportStore.saveAirport(defaultAirport);

        // Unlike lounge mode, the result carries no data. The caller finds the choice through
        // AirportStore.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Clears the whole history file, removing entries of every type at once.
     */
    private void clearHistory() {
        SharedPreferences prefs = getSharedPreferences(historyPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * The task's results reach handler with what equal to type. If creating or starting the task
     * throws, the error is only printed and no later list in the chain is loaded.
     */
    private void loadAirports(int type) {
        try {
            LoadAirportsTask loadAirportsTask = new LoadAirportsTask(this, handler, "", type);
            loadAirportsTask.execute(new URL[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns up to 9 entries of any type for type -1, or up to 3 whose stored airportType string
     * equals type (for example type 2 matches "2"). Both lists are ordered newest first. Values
     * that fail to parse, and entries missing the name, code or iataCode keys, are skipped.
     */
    private List<Airport> loadHistory(int type) {
        List<Airport> temp = new ArrayList<Airport>();
        SharedPreferences prefs = getSharedPreferences(historyPrefsName, MODE_PRIVATE);
        Map<String, ?> allHistory = prefs.getAll();

        List<JSONObject> airports = new ArrayList<JSONObject>();
        for (Map.Entry<String, ?> entry : allHistory.entrySet()) {
            String k = entry.getKey().toString();
            // Every value was written by saveHistory as a string, so toString returns the stored
            // JSON text.
            String v = entry.getValue().toString();
            try {
                airports.add(new JSONObject(v));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // newest first
        Collections.sort(airports, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject obj1, JSONObject obj2) {
                try {
                    // obj2 comes before obj1 in the comparison, so the sort is descending. An
                    // entry without "date" compares as equal.
                    return obj2.getString("date").compareTo(obj1.getString("date"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });

        for (JSONObject a : airports) {
            try {
                Airport airport = new Airport();
                airport.setAirportName(a.getString("airportName"));
                airport.setAirportCode(a.getString("airportCode"));
                // Short name and type are optional in stored entries and fall back to empty
                // strings.
                airport.setAirportShortName(a.has("shortName") ? a.getString("shortName") : "");
                airport.setIatacode(a.getString("iataCode"));
                airport.setAirportType(a.optString("airportType"));
                airport.setInitial("");

                if (type == -1) {
                    temp.add(airport);
                    if (temp.size() == 9) {
                        break;
                    }
                } else {
                    if (String.valueOf(type).equals(airport.getAirportType())) {
                        temp.add(airport);
                        if (temp.size() == 3) {
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }


    /**
     * Reads the cached hot-airport file named after the current city code. Empty text gives an
     * empty list. A JSONException from any item, such as a missing key, ends the loop and returns
     * the items collected so far.
     */
    private ArrayList<Airport> loadHotAirports(int type) {
        ArrayList<Airport> airports = new ArrayList<Airport>();
        String json = FileUtils.readText(AlbumStorage
                .getFilePath(AlbumStorage.dataDir, "hotairport_"
                        + AirportStore.getCityCode() + ".tmp"));
        if (json.length() > 0) {
            try {
                JSONObject root = new JSONObject(json);
                JSONArray list = root.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    Airport temp = new Airport();
                    switch (type) {
                        case 1:
                            // Type 1 keeps items with abroad "1" and type "1". Type 2 keeps items
                            // with abroad "2" and type "1". Type 3 keeps any item with type "2",
                            // whatever its abroad value. Each kept item's airportType is set to
                            // the type argument.
                            if (item.getString("abroad").equals("1") && item.getString("type").equals("1")) {
                                temp.setAirportId(item.getString("id"));
                                temp.setAirportName(item.getString("name"));
                                temp.setAirportCode(item.getString("code"));
                                temp.setAirportShortName(item.getString("shortName"));
                                temp.setIatacode(item.getString("iataCode"));
                                temp.setAirportType("1");
                                airports.add(temp);
                            }
                            break;
                        case 2:
                            if (item.getString("abroad").equals("2") && item.getString("type").equals("1")) {
                                temp.setAirportId(item.getString("id"));
                                temp.setAirportName(item.getString("name"));
                                temp.setAirportCode(item.getString("code"));
                                temp.setAirportShortName(item.getString("shortName"));
                                temp.setIatacode(item.getString("iataCode"));
                                temp.setAirportType("2");
                                airports.add(temp);
                            }
                            break;
                        case 3:
                            if (item.getString("type").equals("2")) {
                                temp.setAirportId(item.getString("id"));
                                temp.setAirportName(item.getString("name"));
                                temp.setAirportCode(item.getString("code"));
                                temp.setAirportShortName(item.getString("shortName"));
                                temp.setIatacode(item.getString("iataCode"));
                                temp.setAirportType("3");
                                airports.add(temp);
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return airports;
    }


    /**
     * Returns null for a null or empty list. Otherwise each initial is compared only with the last
     * one appended, so runs of equal initials collapse. Initials A, A, B, A give " ", A, B, A,
     * which is why the list is expected to be grouped by initial.
     */
    public ArrayList<String> buildInitials(List<Airport> airports) {
        if (airports == null || airports.size() == 0) {
            return null;
        }
        ArrayList<String> initials = new ArrayList<String>();
        initials.add(" ");
        for (int i = 0; i < airports.size(); i++) {
            String ini = airports.get(i).getInitial();
            if (initials.get(initials.size() - 1).equals(ini)) {
            } else {
                initials.add(ini);
            }
        }
        return initials;
    }

    /**
     * The list is chosen by identity with the three page lists. The floating head text of that
     * page gives the letter to highlight first.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildIndexBar(ListView view) {
        indexLayout.removeAllViews();
        String currentInitial = null;

        if (view == listHot) {
            currentList = hotList;
            currentInitial = headHot.getText().toString();
        } else if (view == listAbroad) {
            currentList = abroadList;
            currentInitial = headAbroad.getText().toString();
        } else if (view == listRailway) {
            currentList = railwayList;
            currentInitial = headRailway.getText().toString();
        }

        // initials is reassigned before the listener that reads it is set, so touches always index
        // the entries of this page.
        initials = buildInitials(currentList);
        // No index bar, and no touch listener, for short lists: fewer than 10 airports or fewer
        // than 5 entries counting the leading blank.
        if (initials == null || currentList.size() < 10 || initials.size() < 5) {
            indexLayout.setOnTouchListener(null);
            return;
        }

        // Cells get zero height and weight 1, so all rows share the bar equally. The touch math
        // below relies on this when it divides by one cell's height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);

        RelativeLayout.LayoutParams tvParams;

        for (int i = 0; i < initials.size(); i++) {
            tvParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            TextView tv = new MyTextView(this);
            RelativeLayout layout = new RelativeLayout(this);
            tv.setLayoutParams(tvParams);
            tv.setGravity(Gravity.CENTER);
            tv.setText(initials.get(i));
            tv.setIncludeFontPadding(false);
            tv.setPadding(2, 0, 2, 0);

            tv.setTextColor(Color.rgb(153, 153, 153));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            layout.setLayoutParams(params);
            layout.addView(tv, 0);

            indexLayout.addView(layout);

            // Runs once per added cell, and the call after the last cell colors the whole bar.
            highlightInitial(currentInitial);

            indexLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The row under the finger is the truncated quotient y / itemHeight. With 40
                    // px cells, y = 130 gives 3, which is initials[3]. A touch slightly above the
                    // bar truncates to 0, the blank entry.
                    itemHeight = indexLayout.getChildAt(0).getMeasuredHeight();
                    float y = event.getY();
                    int p;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            p = (int) (event.getY() / itemHeight);
                            if (p > -1 && p < initials.size()) {
                                String tag = initials.get(p);
                                int pos = findInitialPosition(tag);
                                if (pos > -1) {
                                    // pos already counts the header row, so the matching group's
                                    // first airport is placed at the top of the list.
                                    view.setSelectionFromTop(pos, 0);
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            p = (int) (event.getY() / itemHeight);
                            if (p <= -1) {
                            } else if (p >= initials.size()) {
                            } else {
                                String tag = initials.get(p);
                                int pos = findInitialPosition(tag);
                                if (pos > -1) {
                                    view.setSelectionFromTop(pos, 0);
                                }
                            }
                            break;
                    }
                    // Returning true consumes the down event, so the bar keeps receiving the
                    // following move and up events.
                    return true;
                }
            });
        }
    }

    /**
     * Returns the list row of the first airport with this initial, which is its index plus one
     * because of the header. With initials A, A, B, tag "B" gives 3. The hot label maps to the
     * header row 0, but only when currentList is not empty. No match gives -1.
     */
    public int findInitialPosition(String tag) {
        for (int i = 0; i < currentList.size(); i++) {
            String str = currentList.get(i).getInitial();
            if (tag.equals(getString(R.string.network_hot))) {
                return 0;
            }
            if (str.equals(tag)) {
                return i + 1;
            }
        }
        return -1;
    }

    private void initHeaders() {
        // These headers must exist before the handler's first message, because setupAirportList
        // attaches them to the lists.
        headerFirst = (LinearLayout) View.inflate(this, R.layout.item_network_airport_header, null);
        headerSecond = (LinearLayout) View.inflate(this, R.layout.item_network_airport_header, null);
        headerThird = (LinearLayout) View.inflate(this, R.layout.item_network_airport_header, null);
        LinearLayout hotLayout1 = headerFirst.findViewById(R.id.layout_network_hot);
        LinearLayout hotLayout2 = headerSecond.findViewById(R.id.layout_network_hot);
        LinearLayout hotLayout3 = headerThird.findViewById(R.id.layout_network_hot);
        LinearLayout historyLayout1 = headerFirst.findViewById(R.id.layout_network_history);
        LinearLayout historyLayout2 = headerSecond.findViewById(R.id.layout_network_history);
        LinearLayout historyLayout3 = headerThird.findViewById(R.id.layout_network_history);

        TextView tvCurrent1 = headerFirst.findViewById(R.id.tv_airport);
        TextView tvCurrent2 = headerSecond.findViewById(R.id.tv_airport);
        TextView tvCurrent3 = headerThird.findViewById(R.id.tv_airport);

        ((TextView) headerThird.findViewById(R.id.tv_networt_hot_title)).setText(R.string.network_train_hot);

        // Every header shows the currently stored airport with the same prefix.
        String currentAirportName = getString(R.string.airport_now) + AirportStore.getAirport().getAirportName();
        tvCurrent1.setText(currentAirportName);
        tvCurrent2.setText(currentAirportName);
        tvCurrent3.setText(currentAirportName);
        // With no located airport, code stays null and no hot tag is highlighted.
        String code = null;
        if (AirportStore.getLocationAirport() != null) {
            code = AirportStore.getLocationAirport().getAirportCode();
        }
        fillAirportTags(hotLayout1, loadHotAirports(1), code);
        fillAirportTags(hotLayout2, loadHotAirports(2), code);
        fillAirportTags(hotLayout3, loadHotAirports(3), code);
        // History tags are limited to 3 per page, matched by type 1, 2 or 3.
        fillAirportTags(historyLayout1, loadHistory(1), null);
        fillAirportTags(historyLayout2, loadHistory(2), null);
        fillAirportTags(historyLayout3, loadHistory(3), null);

        updateLocationText();
    }

    private void subscribeLocation() {
        // Every event on this topic refreshes the location text. The view update is posted to the
        // UI thread, and onDestroy removes the subscription.
        RxBus.getDefault().subscribe(this, "com.lantavo.location", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateLocationText();
                    }
                });
            }
        });
    }

    /**
     * An empty list hides the layout's parent section and leaves any old tags in place. Otherwise
     * the layout is cleared and rebuilt, one horizontal row per line of tags.
     */
    private void fillAirportTags(LinearLayout layout, List<Airport> airports, String curCode) {
        if (airports.size() == 0) {
            ((View) layout.getParent()).setVisibility(View.GONE);
            return;
        } else {
            layout.removeAllViews();
        }

        int layoutSpace = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 36);
        int space = DensityUtils.dp2px(this, 12);
        int padding = DensityUtils.dp2px(this, 14);
        int itemHeight = DensityUtils.dp2px(this, 30);
        // Three tags fit per row. With a 1080 px screen at density 3, layoutSpace = 1080 - 108 =
        // 972, space = 36 and btnWidth = (972 - 72) / 3 = 300.
        int btnWidth = (layoutSpace - (2 * space)) / 3;

        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.MarginLayoutParams tvParams;
        // step stays 0 until the first tag is placed; width is the used width of the current line
        int step = 0;
        int width = 0;
        LinearLayout lineLayout = null;
        for (int i = 0; i < airports.size(); i++) {
            Airport airport = airports.get(i);
            String key = airport.getAirportShortName();

            TextView tv = new MyTextView(this);

            // The first pass opens a row. After that, a new row opens when the next tag would
            // overflow. With the numbers above, the fourth tag gives 972 - 972 - 300 - 36 < 0, so
            // it starts a new row.
            if (step == 0) {
                width = 0;
                step = 0;
                lineLayout = new LinearLayout(this);
                params.setMargins(0, space, 0, 0);
                lineLayout.setLayoutParams(params);
                lineLayout.setGravity(Gravity.LEFT);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(lineLayout);
            } else if (layoutSpace - width - btnWidth - space < 0) {
                width = 0;
                step = 0;
                lineLayout = new LinearLayout(this);
                params.setMargins(0, space, 0, 0);
                lineLayout.setLayoutParams(params);
                lineLayout.setGravity(Gravity.LEFT);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(lineLayout);
            }

            // A tag with no short name is skipped, takes no width and cannot be tapped.
            if (key == null || key.length() == 0) {
                continue;
            }

            tvParams = new LinearLayout.LayoutParams(btnWidth, itemHeight);
            tv.setLayoutParams(tvParams);
            step = btnWidth + space;
            // The first tag in a row has no left margin. Each later tag adds space + btnWidth to
            // the used width, so three tags give 300, 636 and 972.
            if (width > 0) {
                tvParams.setMargins(space, 0, 0, 0);
                width += step;
            } else {
                width += btnWidth;
            }

            tv.setBackgroundResource(R.drawable.selector_tag_item);

            // Only the tag whose code equals curCode is shown selected and in red.
            if (curCode != null && curCode.equals(airport.getAirportCode())) {
                tv.setSelected(true);
                tv.setTextColor(0xFFFA4A3D);
            } else {
                tv.setSelected(false);
                tv.setTextColor(0xFF0A3333);
            }
            tv.setPadding(padding, 0, padding, 0);
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setText(key);
            // The airport travels on the view's tag, so the click handler reads back the right
            // airport for each tag.
            tv.setTag(airport);
            tv.setGravity(Gravity.CENTER);

            lineLayout.addView(tv);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Airport airport = (Airport) v.getTag();
                    chooseAirport(airport);
                }
            });
        }
    }

    /**
     * Swaps the back button for the cancel text and shows the search panel. History, reloaded on
     * every call with up to 9 entries of any type, appears only while the trimmed search text is
     * empty.
     */
    private void showSearchLayout() {
        btnBack.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        historyList = loadHistory(-1);
        if (searchEdit.getText().toString().trim().length() > 0) {
            historyLayout.setVisibility(View.GONE);
        } else {
            if (historyList.size() > 0) {
                searchHeadView.setText(R.string.network_search_head1);
                historyLayout.setVisibility(View.VISIBLE);
                fillAirportTags(historyTagsLayout, historyList, null);
            } else {
                searchHeadView.setText(R.string.network_search_head2);
                historyLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        // Both modes default to false when the extras are missing.
        Bundle bundl = getIntent().getExtras();
        if (bundl != null) {
            if (bundl.containsKey("isShare")) {
                shareMode = bundl.getBoolean("isShare");
            }
            if (bundl.containsKey("isLounge")) {
                loungeMode = bundl.getBoolean("isLounge");
            }
        }

        // btn_back, tv_cancel, et_airport_search and the clear button are looked up with
        // findView(..., true), and onClick handles their ids.
        btnBack = (ImageButton) findView(R.id.btn_back, true);
        cancelView = (TextView) findView(R.id.tv_cancel, true);

        searchEdit = (ClearEditText) findView(R.id.et_airport_search, true);
        searchEdit.requestFocus();

        indexLayout = (LinearLayout) findViewById(R.id.layout_network_index);
        searchLayout = (LinearLayout) findViewById(R.id.layout_network_search);
        historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        historyTagsLayout = (LinearLayout) findViewById(R.id.layout_history_tags);
        listSearch = (ListView) findViewById(R.id.lv_network_search);
        searchHeadView = (TextView) findViewById(R.id.tv_network_search_head);
        clearHistoryButton = (Button) findView(R.id.btn_network_history_clear, true);

        findView(R.id.tv_no_content, true);
        currentAirport = AirportStore.getAirport();

        // Order matters. initViewPager creates the lists that the scroll listeners below attach
        // to, and initHeaders creates the headers the handler adds, all before loadAirports runs.
        initTabs();
        initViewPager();
        initHeaders();

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty trimmed query starts a search whose results arrive as message 0. An
                // empty query clears the shown results in place and brings back the history view.
                searchText = searchEdit.getText().toString().trim();
                if (searchText.length() > 0) {
                    showSearchLayout();
                    AirportSearchTask.search(handler, searchText, "index");
                } else {
                    if (searchResults != null) {
                        searchResults.clear();
                        setupAirportList(listSearch, searchResults, null);
                    }
                    showSearchLayout();
                }
            }
        });

        // Scroll state 0 is the idle state, so position and offset are recorded only when
        // scrolling stops.
        listHot.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0) {
                    scrollPosition = listHot.getFirstVisiblePosition();
                    View v = listHot.getChildAt(0);
                    scrollTop = v == null ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    String tag;
                    // Row 0 is the header, so the head label shows the hot title there. Row n
                    // shows the initial of hotList item n - 1; for example row 5 uses
                    // hotList.get(4).
                    if (firstVisibleItem <= 0) {
                        tag = getString(R.string.network_hot);
                        headHot.setText(R.string.network_hot);
                    } else {
                        tag = hotList.get(firstVisibleItem - 1).getInitial();
                        headHot.setText(tag);
                    }
                    // All three lists report scrolls, but only the list on the current page may
                    // recolor the shared index bar.
                    if (viewPager.getCurrentItem() == 0) {
                        highlightInitial(tag);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Same as the hot list's listener, but for the second page: it uses abroadList, headAbroad
        // and page 1.
        listAbroad.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0) {
                    scrollPosition = listAbroad.getFirstVisiblePosition();
                    View v = listAbroad.getChildAt(0);
                    scrollTop = v == null ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    String tag;
                    if (firstVisibleItem <= 0) {
                        tag = getString(R.string.network_hot);
                        headAbroad.setText(R.string.network_hot);
                    } else {
                        tag = abroadList.get(firstVisibleItem - 1).getInitial();
                        headAbroad.setText(tag);
                    }
                    if (viewPager.getCurrentItem() == 1) {
                        highlightInitial(tag);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Same again for the third page: it uses railwayList, headRailway and page 2.
        listRailway.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0) {
                    scrollPosition = listRailway.getFirstVisiblePosition();
                    View v = listRailway.getChildAt(0);
                    scrollTop = v == null ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    String tag;
                    if (firstVisibleItem <= 0) {
                        tag = getString(R.string.network_hot);
                        headRailway.setText(R.string.network_hot);
                    } else {
                        tag = railwayList.get(firstVisibleItem - 1).getInitial();
                        headRailway.setText(tag);
                    }
                    if (viewPager.getCurrentItem() == 2) {
                        highlightInitial(tag);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Starts the loading chain. The handler loads types 2 and 3 in turn.
        loadAirports(1);

        subscribeLocation();

        // Location starts only in onGranted.
        requestLocationPermission();

    }


    public void hideSearch() {
        // Clearing the text runs the watcher at once, and its showSearchLayout shows the panel.
        // The lines below then hide it, so this step must come first.
        searchEdit.setText("");
        btnBack.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        if (searchResults != null) {
            searchResults.clear();
            setupAirportList(listSearch, searchResults, null);
        }

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // Hides the keyboard from the search field's window after the panel closes.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public boolean isSearching() {
        // The search panel's visibility is the only search state.
        return searchLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search before it leaves the screen.
        if (isSearching()) {
            hideSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.et_airport_search:
                // Tapping the field with empty text shows the history panel. Non-empty text is
                // already handled by the watcher.
                if (StringUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    showSearchLayout();
                }
                break;
            case R.id.btn_network_history_clear:
                clearHistory();
                // Shows the search panel again from the now-empty history, which hides the history
                // section.
                showSearchLayout();
                break;
            case R.id.layout_network_location:
                //根据数据来源，判断是否可以选取
                if (locationEnabled) {
                    chooseAirport(AirportStore.getLocationAirport());
                } else {
                    //开启位置
                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(locationIntent, requestSettings);
                }

                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutId(Bundle saveInstanceState) {
        return R.layout.activity_network;
    }

    @Override
    public NetworkPresenter createPresenter() {
        return new NetworkPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful requestLocation result passes its data through and finishes. Returning from
        // settings only refreshes the location text, whatever the result code.
        switch (requestCode) {
            case requestLocation:
                if (resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            case requestSettings:
                updateLocationText();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Removes the subscription added in subscribeLocation before the base teardown runs.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onGranted() {
        // Starts location updates only after the permission has been granted.
        LocationStore.startLocation();
    }

    public void requestLocationPermission() {
        PermissionHelper.getInstance().requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, this);
    }


}
