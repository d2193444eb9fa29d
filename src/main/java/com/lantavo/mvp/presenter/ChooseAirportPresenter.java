/*
 * Fills a picker view with a full list and a hot list, each chosen by an int type. For type 3, the
 * full list is first looked up in a per-city cache file, and when that yields a parsed result the
 * network request is skipped. All other cases call the model through RequestTransformer and a
 * ProgressSubscriber. The two lists reach the view through separate callbacks.
 */
package com.lantavo.mvp.presenter;

import android.text.TextUtils;

import app.contract.ChooseAirportService;
import app.contract.ChooseAirportView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ChooseAirportModel;
import com.lantavo.mvp.model.result.ChooseAirportResult;

import app.http.observer.ProgressSubscriber;

import app.helper.FileUtils;
import app.util.AirportStore;
import app.util.GsonUtil;

import app.helper.RequestTransformer;

import app.data.AlbumStorage;

public class ChooseAirportPresenter extends BasePresenter<ChooseAirportService, ChooseAirportView> {

    public ChooseAirportPresenter(ChooseAirportView view) {
        super(view);
    }

    @Override
    public ChooseAirportService createModel() {
        return new ChooseAirportModel();
    }

    /**
     * 请求机场/火车站/汽车站列表
     *
     * @param type 机场/火车站/汽车站
     */
    public void loadAirportList(final int type, String keyword) {
        /**
         * Load local cache
         */
        if (type == 3){
            // The file name embeds the current city code, giving "airport_<code>.tmp" in
            // AlbumStorage's cache directory, so each city has its own cached list.
            String filePath = AlbumStorage.getPath(AlbumStorage.cacheDir, "airport_" + AirportStore.getCityCode() + ".tmp");
            String json = FileUtils.readText(filePath);
            // An empty read or a null parse result falls through to the network request; on a
            // cache hit the keyword is not applied at all.
            if (!TextUtils.isEmpty(json)) {
                ChooseAirportResult result = GsonUtil.fromJson(json, ChooseAirportResult.class);
                if (result != null) {
                    view.onAirportsLoaded(result);
                    return;
                }
            }
        }
        model.getAirportList(type, keyword)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<ChooseAirportResult>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(ChooseAirportResult chooseAirportResult) {
                        super.onNext(chooseAirportResult);
                        view.onAirportsLoaded(chooseAirportResult);
                    }
                });
    }

    /**
     * 请求热门机场/火车站/汽车站列表
     *
     * @param type 机场/火车站/汽车站
     */
    public void loadHotAirportList(int type) {
        model.getHotAirportList(type)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<ChooseAirportResult>(view.getActivity(), null) {
                    @Override
                    public void onNext(ChooseAirportResult chooseAirportResult) {
                        super.onNext(chooseAirportResult);
                        view.onHotAirportsLoaded(chooseAirportResult);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
