/*
 * Lets the user pick an airport-like entry from a tabbed, letter-indexed list or from a keyword
 * search. The chosen AirportInfoBean is either handed back to the caller or, for type 4, its code
 * is used to open LoungeListActivity. initViews reads the type and dragonCode extras, wires the
 * views, and asks the presenter for the full list and, for types 0 to 2, a hot list.
 * onAirportsLoaded and onHotAirportsLoaded split the results into per-tab lists kept in fields;
 * choosing a tab swaps which list the main adapter shows and rebuilds the side letters and hot
 * tags. Typing hides the tabs and list and shows a search list filtered from the whole loaded set.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.ChooseAirportView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportInfoBean;
import com.lantavo.mvp.model.result.ChooseAirportResult;
import com.lantavo.mvp.presenter.ChooseAirportPresenter;
import com.lantavo.mvp.view.adapter.VipcarAirportAdapter;
import com.lantavo.widget.MyTab;
import com.lantavo.widget.SideIndexBar;
import com.lantavo.widget.empty.EmptyView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ChooseAirportActivity extends BaseActivity<ChooseAirportPresenter> implements ChooseAirportView {

    /**
     * Per-tab buckets filled by onAirportsLoaded: type 1 entries go to domestic or abroad by their
     * abroad flag, and every other type goes to networkAirports. Tab positions 1, 0 and 2 show
     * them respectively.
     */
    List<AirportInfoBean> domesticAirports = new ArrayList<>();
    List<AirportInfoBean> abroadAirports = new ArrayList<>();
    List<AirportInfoBean> networkAirports = new ArrayList<>();
    /**
     * Hot buckets filled by onHotAirportsLoaded with the same split; bindHotTags picks one of them
     * by airportType and selectedTab.
     */
    List<AirportInfoBean> hotDomesticAirports = new ArrayList<>();
    List<AirportInfoBean> hotAbroadAirports = new ArrayList<>();
    List<AirportInfoBean> hotTrains = new ArrayList<>();
    /**
     * Whole list from the last onAirportsLoaded, replaced by reference rather than copied into;
     * filterAirports searches it whichever tab is selected.
     */
    List<AirportInfoBean> Airports = new ArrayList<>();
    /**
     * Reused result list for filterAirports, cleared and refilled on each text change and handed
     * to searchAdapter.
     */
    List<AirportInfoBean> searchAirports = new ArrayList<>();
    VipcarAirportAdapter airportAdapter, searchAdapter;
    TextView hotTitle;
    LinearLayout hotLayout;
    TagFlowLayout hotTagLayout;
    RecyclerView airportList, searchList;
    SideIndexBar sideIndexBar;
    EditText searchInput;
    MyTab tabBar;
    /**
     * Forwarded to the presenter when loading and to LoungeListActivity; stays null unless the
     * starting intent carries a type extra.
     */
    String dragonCode;
    LinearLayout tabLayout;
    /**
     * Taken from the type extra, default 0; it selects the title, whether hot entries are loaded,
     * the tab titles, the search filter and what a choice does.
     */
    int airportType = 0;
    /**
     * Last tab position chosen; starts at 0, so the hot tags first show the abroad bucket.
     */
    int selectedTab = 0;

    /**
     * Finds the first row in the main adapter's data whose initial equals the given letter, using
     * equals so a null initial never matches. Returns 0 both for a match at the first row and for
     * no match; e.g. initials A, A, B give 2 for "B" and 0 for "Z".
     */
    public int findPositionByInitial(String initial) {
        List<AirportInfoBean> airports = airportAdapter.getData();
        if (airports == null) {
            return 0;
        }
        for (int i = 0; i < airports.size(); i++) {
            AirportInfoBean airport = airports.get(i);
            String currentInitial = airport.getInitial();
            if (currentInitial != null) {
                if (currentInitial.equals(initial)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 选中机场
     *
     * @param airport
     */
    private void onAirportChosen(AirportInfoBean airport) {
        // Any type other than 4 returns the bean under the "airport" extra with RESULT_OK and
        // closes; type 4 opens the lounge list and leaves this screen on the stack.
        if (airportType != 4) {
            Intent intent = new Intent();
            intent.putExtra("airport", airport);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, LoungeListActivity.class);
            intent.putExtra("airportCode", airport.getCode());
            intent.putExtra("dragonCode", dragonCode);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_vipcar_airport;
    }

    @Override
    public ChooseAirportPresenter createPresenter() {
        return new ChooseAirportPresenter(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.ico_close);
        tabLayout = findViewById(R.id.layout_tab);
        airportList = findViewById(R.id.recyclerView);
        searchList = findViewById(R.id.recyclerView_search);
        sideIndexBar = findViewById(R.id.sideIndexBar);
        // Starts with no letters; bindSideLetters fills them once a list is shown.
        sideIndexBar.setLetters("");
        searchInput = findViewById(R.id.et_search);
        tabBar = findViewById(R.id.tab);
        Bundle bundle = getIntent().getExtras();
        // dragonCode is only read when a type is given, so a caller passing dragonCode alone gets
        // null.
        if (bundle != null && bundle.containsKey("type")) {
            airportType = bundle.getInt("type");
            dragonCode = bundle.getString("dragonCode", null);
        }
        // Types 0 and 3 share one title, and type 2 and any unknown type share another.
        switch (airportType) {
            case 0:
                setTitle(R.string.choose_airport);
                break;
            case 1:
                setTitle(R.string.choose_train);
                break;
            case 2:
                setTitle(R.string.choose_network);
                break;
            case 3:
                setTitle(R.string.choose_airport);
                break;
            case 4:
                setTitle(R.string.choose_network_lounge);
                break;
            default:
                setTitle(R.string.choose_network);
                break;
        }
        // The main adapter is built with true and the search adapter with false; only the search
        // adapter gets an EmptyView, shown when a search has no hits.
        airportAdapter = new VipcarAirportAdapter(true);
        airportList.setLayoutManager(new LinearLayoutManager(this));
        airportList.setAdapter(airportAdapter);
        searchAdapter = new VipcarAirportAdapter(false);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(searchAdapter);
        searchAdapter.setEmptyView(new EmptyView(this));

        // Must come after the adapter is created, because the header is attached to
        // airportAdapter.
        initHeaderView();

        // Position 0 shows abroadAirports, 1 domestic and 2 network; the list jumps to the top,
        // and the side letters and hot tags are rebuilt for the new bucket.
        tabBar.setOnTabSelectedListener(position -> {
            selectedTab = position;
            if (position == 0) {
                airportAdapter.setNewData(abroadAirports);
            } else if (position == 1) {
                airportAdapter.setNewData(domesticAirports);
            } else if (position == 2) {
                airportAdapter.setNewData(networkAirports);
            }
            airportList.scrollToPosition(0);
            bindSideLetters(airportAdapter.getData());
            bindHotTags();
        });
        airportAdapter.setOnItemClickListener((adapter, view, position) -> {
            AirportInfoBean airport = (AirportInfoBean) adapter.getData().get(position);
            onAirportChosen(airport);
        });
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            AirportInfoBean airport = (AirportInfoBean) adapter.getData().get(position);
            onAirportChosen(airport);
        });
        // Adds 1 to the data index because the header view added in initHeaderView takes adapter
        // position 0; e.g. the first "B" at data index 2 scrolls to row 3.
        sideIndexBar.setOnLetterChangedListener((letter, position) -> {
            int sectionForLetter = findPositionByInitial(letter);
            airportList.scrollToPosition(sectionForLetter + 1);
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Reads the field rather than s. Any non-empty text runs the filter and swaps the
            // tabbed list for the search list; clearing the text restores the tabbed view and
            // makes the side bar visible again.
            @Override
            public void afterTextChanged(Editable s) {
                String searchText = searchInput.getText().toString();
                if (searchText.length() > 0) {
                    filterAirports(searchText);
                    tabLayout.setVisibility(View.GONE);
                    airportList.setVisibility(View.GONE);
                    sideIndexBar.setVisibility(View.INVISIBLE);
                    searchList.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                    airportList.setVisibility(View.VISIBLE);
                    sideIndexBar.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                }
            }
        });

        // Only types 0, 1 and 2 request hot entries; for 3 and 4 the hot section stays hidden.
        switch (airportType) {
            case 0://机场
            case 2:
            case 1://高铁
                presenter.loadHotAirportList(airportType);
                break;
        }
        presenter.loadAirportList(airportType, dragonCode);
    }

    /**
     * The header holding the hot title and tags becomes adapter position 0 of the main list. Its
     * hot section starts invisible until bindHotTags decides whether to show it.
     */
    private void initHeaderView() {
        LinearLayout headerView = (LinearLayout) View.inflate(this, R.layout.layout_choose_airport_header, null);
        hotTitle = headerView.findViewById(R.id.tv_title);
        hotTagLayout = headerView.findViewById(R.id.tagLayout);
        hotLayout = headerView.findViewById(R.id.layout_hot);
        airportAdapter.addHeaderView(headerView);
        hotLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * A null result is ignored, and a null list keeps the previous buckets and tabs. Otherwise the
     * three buckets are cleared and rebuilt from scratch, so repeated loads do not duplicate
     * entries.
     */
    @Override
    public void onAirportsLoaded(ChooseAirportResult result) {
        if (result == null) {
            return;
        }
        if (result.getList() != null) {
            abroadAirports.clear();
            domesticAirports.clear();
            networkAirports.clear();
            Airports = result.getList();
            for (AirportInfoBean item : Airports) {

                if (item.getType() == 1) {

                    if (item.getAbroad() == 1) {
                        abroadAirports.add(item);
                    } else {
                        domesticAirports.add(item);
                    }

                } else {
                    networkAirports.add(item);
                }
            }
            setTabTitles();
        }
    }

    /**
     * Types 0 and 3 get two tabs and type 4 always gets three; type 2 adds the third tab only when
     * the network bucket is non-empty. Type 1 has no tabs: it shows the network bucket directly
     * and hides the tab bar.
     */
    private void setTabTitles() {
        switch (airportType) {
            case 0:
                // 机场
                tabBar.setData(new String[]{
                        getString(R.string.network_airport1),
                        getString(R.string.network_airport2),
                });
                break;
            case 1:
                // 高铁
                airportAdapter.setNewData(networkAirports);
                bindSideLetters(airportAdapter.getData());
                tabBar.setVisibility(View.GONE);
                break;
            case 2:
                if (networkAirports != null && networkAirports.size() > 0) {
                    tabBar.setData(new String[]{
                            getString(R.string.network_airport1),
                            getString(R.string.network_airport2),
                            getString(R.string.network_railway)
                    });
                } else {
                    tabBar.setData(new String[]{
                            getString(R.string.network_airport1),
                            getString(R.string.network_airport2),
                    });
                }
                break;
            case 3:
                tabBar.setData(new String[]{
                        getString(R.string.network_airport1),
                        getString(R.string.network_airport2),
                });
                break;
            case 4:
                tabBar.setData(new String[]{
                        getString(R.string.network_airport1),
                        getString(R.string.network_airport2),
                        getString(R.string.network_railway)
                });
                break;
        }
    }

    /**
     * Matches the keyword as a case-sensitive substring of name, city name or IATA code, then
     * filters by type: 0 and 3 keep only type 1 entries, 1 keeps only type 2, and every other type
     * keeps all matches. E.g. "Sh" matches a city "Shanghai" but "sh" does not.
     */
    private void filterAirports(String keyword) {
        searchAirports.clear();
        if (Airports != null && Airports.size() > 0) {
            for (int i = 0; i < Airports.size(); i++) {
                AirportInfoBean item = Airports.get(i);
                if (item.getName().contains(keyword) ||
                        item.getCityName().contains(keyword) ||
                        item.getIataCode().contains(keyword)) {
                    switch (airportType) {
                        case 0:
                            if (item.getType() == 1) {
                                searchAirports.add(item);
                            }
                            break;
                        case 2:
                            searchAirports.add(item);
                            break;
                        case 1:
                            if (item.getType() == 2) {
                                searchAirports.add(item);
                            }
                            break;
                        case 3:
                            if (item.getType() == 1) {
                                searchAirports.add(item);
                            }
                            break;
                        case 4:
                            searchAirports.add(item);
                            break;
                        default:
                            searchAirports.add(item);
                            break;
                    }
                }
            }
        }
        searchAdapter.setNewData(searchAirports);
    }

    /**
     * Type 1 always uses the hot train bucket; other types follow selectedTab, so tab 2 shows hot
     * trains. An empty or null bucket hides the hot section, but the tag adapter is still rebuilt.
     */
    private void bindHotTags() {
        List<AirportInfoBean> airports = null;
        if (airportType == 1) {
            airports = hotTrains;
            hotTitle.setText(R.string.network_train_hot);
        } else {
            switch (selectedTab) {
                case 0:
                    airports = hotAbroadAirports;
                    hotTitle.setText(R.string.network_airport_hot);
                    break;
                case 1:
                    airports = hotDomesticAirports;
                    hotTitle.setText(R.string.network_airport_hot);
                    break;
                case 2:
                    airports = hotTrains;
                    hotTitle.setText(R.string.network_train_hot);
                    break;
            }
        }
        if (airports == null || airports.size() == 0) {
            hotLayout.setVisibility(View.GONE);
        } else {
            hotLayout.setVisibility(View.VISIBLE);
        }
        TagAdapter adapter = new TagAdapter<AirportInfoBean>(airports) {
            @Override
            public View getView(FlowLayout parent, int position, AirportInfoBean airport) {
                RelativeLayout tag = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.item_airport_tag, hotTagLayout, false);
                // Each tag takes a third of the tag layout's measured width, giving three tags per
                // row.
                int width = hotTagLayout.getMeasuredWidth() / 3;
                tag.getLayoutParams().width = width;
                TextView name = tag.findViewById(R.id.tv_name);
                name.setText(airport.getShortName());
                // Tapping a hot tag acts exactly like tapping a list row.
                name.setOnClickListener(v -> {
                    onAirportChosen(airport);
                });
                return tag;
            }
        };
        hotTagLayout.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // While searching, back clears the text; the TextWatcher then restores the tabbed list
        // instead of the screen closing.
        if (searchList.getVisibility() == View.VISIBLE) {
            searchInput.setText("");
            return;
        }
        super.onBackPressed();
    }

    /**
     * Splits hot entries the same way as onAirportsLoaded: type 1 by abroad flag, every other type
     * into hotTrains. It then redraws the tags for the current tab.
     */
    @Override
    public void onHotAirportsLoaded(ChooseAirportResult result) {
        hotAbroadAirports.clear();
        hotDomesticAirports.clear();
        hotTrains.clear();
        for (AirportInfoBean item : result.getList()) {
            if (item.getType() == 1) {
                if (item.getAbroad() == 1) {
                    hotAbroadAirports.add(item);
                } else {
                    hotDomesticAirports.add(item);
                }
            } else {
                hotTrains.add(item);
            }
        }
        bindHotTags();
    }

    /**
     * Hides the index bar for lists shorter than 20 entries but still sets its letters. The
     * letters are the distinct initials in order of first appearance; e.g. initials A, A, C, B, C
     * give "ACB".
     */
    private void bindSideLetters(List<AirportInfoBean> airports) {
        if (airports == null || airports.size() < 20) {
            sideIndexBar.setVisibility(View.INVISIBLE);
        } else {
            sideIndexBar.setVisibility(View.VISIBLE);
        }
        String last = "";
        String letters = "";
        for (int i = 0; i < airports.size(); i++) {
            AirportInfoBean airport = airports.get(i);
            if (!last.equals(airport.getInitial())) {
                last = airport.getInitial();
            }
            if (!letters.contains(airport.getInitial())) {
                letters += airport.getInitial();
            }
        }
        sideIndexBar.setLetters(letters);
    }

}
