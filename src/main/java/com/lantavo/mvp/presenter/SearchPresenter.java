/*
 * Drives a search screen. loadSearch fetches results for a type and keyword, stores them in
 * searchResult, passes the product tabs to the view, rebuilds the flat row list through showItems,
 * and then calls loadHistoryTags. showItems turns the stored result into SearchBean rows whose
 * itemType marks the row kind. First come the airport rows (0) and a closing type 5 row. Then
 * comes one tab row (3) holding every tab label and the selected index, followed by the selected
 * tab's entries as type 1 or 2, or a single type 4 row when that tab is empty. Other calls load
 * history and hot keyword tags and clear the history.
 */
package com.lantavo.mvp.presenter;

import app.contract.SearchModel2;
import app.contract.SearchView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.SearchModel;
import com.lantavo.mvp.model.bean.LoungeBean;
import com.lantavo.mvp.model.bean.SearchBean;
import com.lantavo.mvp.model.result.SearchHistoryResult;
import com.lantavo.mvp.model.result.SearchHotResult;
import com.lantavo.mvp.model.result.SearchResult;

import java.util.ArrayList;
import java.util.List;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class SearchPresenter extends BasePresenter<SearchModel2, SearchView> {

    /**
     * Last search response; null until loadSearch succeeds. showItems reads it and writes the
     * chosen tab back into it.
     */
    SearchResult searchResult;
    /**
     * Rows last sent to showSearchBeans. showItems replaces this list object rather than clearing
     * it, so a list obtained earlier through getItems keeps its old rows.
     */
    List<SearchBean> items = new ArrayList<>();

    public SearchPresenter(SearchView rootView) {
        super(rootView);
    }

    /**
     * Maps a product tab's type string to the row type of its entries: "shop" and "restaurant"
     * give 2, and any other non-null string gives 1. A null string makes the switch throw
     * NullPointerException.
     */
    private int toProductType(String type) {
        switch (type) {
            case "shop":
            case "restaurant":
                return 2;
        }
        return 1;
    }

    @Override
    public SearchModel2 createModel() {
        return new SearchModel();
    }

    /**
     * Copies each LoungeBean's display fields into a SearchBean with the given item type. An empty
     * input returns one bean of type 4 with no other fields set, so the tab section is never
     * empty.
     */
    private List toLoungeBeans(List<LoungeBean> loungeBeans, int type2) {
        List searchBeans = new ArrayList<>();
        for (int i = 0; i < loungeBeans.size(); i++) {
            LoungeBean place = loungeBeans.get(i);
            SearchBean searchBean = new SearchBean();
            searchBean.setTitle(place.getName());
            searchBean.setLocation(place.getLocation());
            searchBean.setImgUrl(place.getImgUrl());
            searchBean.setTags(place.getBusinessList());
            searchBean.setAction(place.getAction());
            searchBean.setScore(place.getScore());
            searchBean.setProductLocation(place.getProductLocation());
            searchBean.setItemType(type2);
            searchBeans.add(searchBean);
        }

        if (searchBeans.size() == 0) {
            SearchBean searchBean = new SearchBean();
            searchBean.setItemType(4);
            searchBeans.add(searchBean);
        }

        return searchBeans;
    }

    /**
     * Converts airport entries into type 0 rows. Unlike toLoungeBeans, it adds no placeholder, and
     * showItems calls it only when the airport list is non-empty.
     */
    private List toAirportBeans(List<SearchResult.AirportListBean.ListBean> beans) {
        List searchBeans = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            SearchResult.AirportListBean.ListBean bean = beans.get(i);
            SearchBean searchBean = new SearchBean();
            searchBean.setTitle(bean.getTitle());
            searchBean.setAirportName(bean.getName());
            searchBean.setAirportCode(bean.getCode());
            searchBean.setAirportShortName(bean.getShortName());
            searchBean.setCityName(bean.getCityName());
            searchBean.setService(bean.getService());
            searchBean.setItemType(0);
            searchBeans.add(searchBean);
        }
        return searchBeans;
    }

    /**
     * Builds one type 3 row carrying every tab label, in product order, plus the selected tab
     * index. For example, three products with defaultTab 1 give a single bean whose tabs array has
     * three entries and whose default type is 1.
     */
    private List toTabBeans(List<SearchResult.ProductsListBean> productsList, int defaultTab) {
        List items = new ArrayList();
        String[] tabs = new String[productsList.size()];
        for (int i = 0; i < productsList.size(); i++) {
            tabs[i] = productsList.get(i).getTab();
        }
        SearchBean searchBean = new SearchBean();
        searchBean.setDefaultType(defaultTab);
        searchBean.setTabs(tabs);
        searchBean.setItemType(3);
        items.add(searchBean);
        return items;
    }

    /**
     * Deletes the search history through the model and, on success, puts the view in its no-result
     * state.
     */
    public void clearHistory() {
        model.deleteHistory().compose(RequestTransformer.bindTo(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                view.showNoResult();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passes type and keyword to the model unchanged. On success, showItems(-1) selects the
     * server's default tab, and the history tags are requested with the same type string once the
     * results are shown.
     */
    public void loadSearch(String type, String keyword) {
        model.getData(type, keyword)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<SearchResult>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(SearchResult searchResult) {
                        super.onNext(searchResult);

                        SearchPresenter.this.searchResult = searchResult;
                        view.showProductList(searchResult.getProductsList());
                        showItems(-1);

                        loadHistoryTags(type);

                    }
                });
    }

    /**
     * Fetches recent search tags for location and hands the latest items to the view. The null
     * argument means the subscriber is given no progress dialog.
     */
    public void loadHistoryTags(String location) {
        model.getHistoryTags(location)
                .compose(RequestTransformer.bindTo(view)).subscribe(new ProgressSubscriber<SearchHistoryResult>(view.getActivity(), null) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onNext(SearchHistoryResult historyResult) {
                super.onNext(historyResult);
                List<String> tags = historyResult.getLatestItem();

                view.showHistoryTags(tags);
            }
        });
    }

    /**
     * Fetches hot tags and passes the view only each item's key, in the server's order.
     */
    public void loadHotTags(String location) {
        model.getHotTags(location)
                .compose(RequestTransformer.bindTo(view)).subscribe(new ProgressSubscriber<SearchHotResult>(view.getActivity(), null) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onNext(SearchHotResult searchHotResult) {
                super.onNext(searchHotResult);
                List<SearchHotResult.HotItemBean> hotItem = searchHotResult.getHotItem();
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < hotItem.size(); i++) {
                    tags.add(hotItem.get(i).getKey());
                }
                view.showHotTags(tags);
            }
        });
    }

    /**
     * Rebuilds items for the tab at index type, or for the stored default tab when type is
     * negative. The chosen index is written back as the default tab, so a later showItems(-1)
     * keeps that selection. A non-negative type must be a valid index into the product list. With
     * no stored result, the view gets an empty list. Example: two airports and a default tab of 1
     * give rows 0, 0, 5, 3, followed by tab 1's entries.
     */
    public void showItems(int type) {
        items = new ArrayList<>();
        if (searchResult != null && searchResult.getAirportList() != null
                && searchResult.getAirportList().getList().size() > 0) {
            items.addAll(toAirportBeans(searchResult.getAirportList().getList()));
            // Marker row of type 5, placed after the airport rows and before the tab row.
            SearchBean searchBean = new SearchBean();
            searchBean.setItemType(5);
            items.add(searchBean);
        }

        //搜索结果列表
        if (searchResult != null && searchResult.getProductsList() != null
                && searchResult.getProductsList().size() > 0) {
            List<LoungeBean> tabLoungeList = null;
            if (type >= 0) {
                tabLoungeList = searchResult.getProductsList().get(type).getList();
            } else {
                type = searchResult.getDefaultTab();
                tabLoungeList = searchResult.getProductsList().get(type).getList();
            }
            // Persists the selection before toTabBeans reads it back, so the tab row shows the tab
            // that was actually used.
            searchResult.setDefaultTab(type);
            items.addAll(toTabBeans(searchResult.getProductsList(), searchResult.getDefaultTab()));
            // The entries' row type comes from the selected product's type string, through
            // toProductType.
            int product = toProductType(searchResult.getProductsList().get(type).getType());
            items.addAll(toLoungeBeans(tabLoungeList, product));
        }

        view.showSearchBeans(items);
    }

    public List<SearchBean> getItems() {
        return items;
    }
}
