/*
 * Builds the discovery screen from four server lists. loadDiscovery fires the hot-events, popular
 * and month-star requests, and loadShareList fetches one page of shares. Each response is wrapped
 * into a flat list of DiscoveryBean rows, and each list goes to its own view method. itemType
 * picks the row kind: 0 section title, 1 hot event, 2 trailing row with no object, 3 popular
 * block, 4 month-star block, 5 share. Section titles come from string resources through the
 * inherited context, and only loadShareList tells the view about errors or completion.
 */
package com.lantavo.mvp.presenter;

import app.contract.DiscoveryModel2;
import app.contract.DiscoveryView;

import app.helper.RequestTransformer;

import com.lantavo.activity.R;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.DiscoveryModel;
import com.lantavo.mvp.model.bean.DiscoveryBean;
import com.lantavo.mvp.model.result.DiscoveryListResult;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.model.result.ShareMonthStarResult;
import com.lantavo.mvp.model.result.SharePopularListResult;

import java.util.ArrayList;
import java.util.List;

import app.http.observer.ProgressSubscriber;

/**
 * 类描述：发现模块Presenter层
 */
public class DiscoveryPresenter extends BasePresenter<DiscoveryModel2, DiscoveryView> {

    @Override
    public DiscoveryModel2 createModel() {
        return new DiscoveryModel();
    }

    public DiscoveryPresenter(DiscoveryView view) {
        super(view);
    }

    /**
     * 构建Discovery列表
     */
    private void buildDiscoveryList(DiscoveryListResult result) {
        // Header row (type 0) with the hot-events title, then one type-1 row per event, then a
        // type-2 row that carries no object. Example: two events give four beans of types 0,1,1,2.
        // Callers only reach this with a non-empty list.
        List<DiscoveryBean> list = new ArrayList<>();
        DiscoveryBean discoveryBean = new DiscoveryBean();
        discoveryBean.setTitle(context.getResources().getString(R.string.discovery_hot_events));
        discoveryBean.setItemType(0);
        list.add(discoveryBean);

        for (int i = 0; i < result.getList().size(); i++) {
            DiscoveryBean discoveryBean2 = new DiscoveryBean();
            discoveryBean2.setObject(result.getList().get(i));
            discoveryBean2.setItemType(1);
            list.add(discoveryBean2);
        }

        DiscoveryBean discoveryBean3 = new DiscoveryBean();
        discoveryBean3.setItemType(2);
        list.add(discoveryBean3);

        view.showDiscovery(list);
    }

    /**
     * 构建月星列表
     */
    private void buildMonthStarList(ShareMonthStarResult result) {
        // The month-star section is two rows: a titled header and a single type-4 row holding the
        // whole result rather than one row per entry.
        List<DiscoveryBean> list = new ArrayList<>();
        DiscoveryBean discoveryBean = new DiscoveryBean();
        discoveryBean.setTitle(context.getResources()
                .getString(R.string.discovery_month_star));
        discoveryBean.setItemType(0);
        list.add(discoveryBean);

        DiscoveryBean monthStarDiscoveryBean = new DiscoveryBean();
        monthStarDiscoveryBean.setObject(result);
        monthStarDiscoveryBean
                .setItemType(4);
        list.add(monthStarDiscoveryBean);

        view.showDiscoveryMore(list);
    }

    /**
     * 构建流行列表
     */
    private void buildPopularList(SharePopularListResult result) {
        List<DiscoveryBean> list = new ArrayList<>();

        // Same two-row shape as the month-star section, but the whole popular result sits in one
        // type-3 row and goes to showDiscoveryTop.
        DiscoveryBean discoveryBean = new DiscoveryBean();
        discoveryBean.setTitle(context.getResources()
                .getString(R.string.discovery_shop_list));
        discoveryBean.setItemType(0);
        list.add(discoveryBean);

        DiscoveryBean discoveryBean1 = new DiscoveryBean();
        discoveryBean1.setItemType(3);
        discoveryBean1.setObject(result);
        list.add(discoveryBean1);

        view.showDiscoveryTop(list);
    }

    /**
     * 构建列表
     *
     * @param result    结果集
     * @param isRefresh 是否添加标题
     */
    private void buildShareList(ShareListResult result, boolean isRefresh) {
        List<DiscoveryBean> list = new ArrayList<>();

        // The title row is added only on refresh, so a load-more page holds bare type-5 rows.
        // Example: a refresh page of 10 shares gives 11 beans, and the next page of 10 gives 10.
        if (isRefresh) {
            DiscoveryBean discoveryBean = new DiscoveryBean();
            discoveryBean.setTitle(context.getResources()
                    .getString(R.string.discovery_new_share));
            discoveryBean.setItemType(0);
            list.add(discoveryBean);
        }

        for (int i = 0; i < result.getList().size(); i++) {
            DiscoveryBean discoveryBean2 = new DiscoveryBean();
            discoveryBean2.setItemType(5);
            discoveryBean2.setObject(result.getList().get(i));
            list.add(discoveryBean2);
        }
        view.showDiscoveryBanner(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 发现
     */
    public void loadDiscovery() {
        //热点
        model.getDiscoveryList("0")
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<DiscoveryListResult>(
                        view.getActivity()) {
                    // The three requests start back to back without waiting on each other, so this
                    // method imposes no order in which the sections reach the view.
                    @Override
                    public void onNext(DiscoveryListResult discoveryListResult) {
                        super.onNext(discoveryListResult);
                        // A null or empty hot-events list sends nothing to the view.
                        if (discoveryListResult != null
                                && discoveryListResult.getList() != null
                                && discoveryListResult.getList().size() > 0) {
                            buildDiscoveryList(discoveryListResult);
                        }
                    }
                });
        //流行列表
        model.getPopularList(3)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<SharePopularListResult>(
                        view.getActivity()) {
                    @Override
                    public void onNext(SharePopularListResult result) {
                        super.onNext(result);
                        // Reads as abroadMaxSize > 0 or homeMaxSize > 0. Example: abroad 0 and
                        // home 2 builds the block, while both 0 skips it.
                        if (!(result.getAbroadMaxSize() <= 0)
                                || result.getHomeMaxSize() > 0) {
                            buildPopularList(result);
                        }
                    }
                });
        //明星
        model.getMonthStar()
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<ShareMonthStarResult>(
                        view.getActivity()) {
                    @Override
                    public void onNext(ShareMonthStarResult result) {
                        super.onNext(result);
                        // The month-star section is built only when its list has at least one
                        // entry, yet its row still carries the whole result.
                        if (result.getList().size() > 0) {
                            buildMonthStarList(result);
                        }
                    }
                });
    }


    /**
     * 加载分享列表
     *
     * @param pageNo     页码
     * @param pageSize   页面容纳数据量
     * @param isRefresh  是否下拉刷新
     */
    public void loadShareList(int pageNo, String pageSize, final boolean isRefresh) {

        // pageNo and pageSize go to the model unchanged; this presenter keeps no page counter, so
        // the caller tracks paging.
        model.getShareIndex(pageNo, pageSize)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<ShareListResult>(
                        view.getActivity()) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // On an API error the view receives null, which is distinct from the empty
                        // list a load-more with an empty page delivers.
                        view.showDiscoveryBanner(null);
                    }

                    @Override
                    public void onNext(ShareListResult shareListResult) {
                        super.onNext(shareListResult);
                        // A refresh with an empty page sends nothing to the view. A load-more with
                        // an empty page still calls buildShareList, which passes an empty list. A
                        // null result or list is skipped in both cases.
                        if (shareListResult != null
                                && shareListResult.getList() != null && (!isRefresh || shareListResult.getList().size() != 0)) {
                            buildShareList(shareListResult, isRefresh);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Loading is hidden here on completion; the onError override above does
                        // not call hideLoading itself.
                        view.hideLoading();
                    }
                });
    }

}
