/*
 * Presenter for a list of CIP tickets shown through the equity list view. With no groupId it pages
 * through the member's own tickets using pageNum; with a groupId it fetches that group's tickets
 * in one request. Each reply is parsed from JSON into an EquityListResult and passed to the view,
 * with a flag telling it whether this was the first page.
 */
package com.lantavo.mvp.presenter;

import app.contract.EquityModel;
import app.contract.EquityListView;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CIPTicketListModel;
import com.lantavo.mvp.model.bean.EquityBean;
import com.lantavo.mvp.model.result.EquityListResult;

import java.util.ArrayList;

import io.reactivex.Observable;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

import org.json.JSONArray;
import org.json.JSONObject;

public class CIPTicketListPresenter extends BasePresenter<EquityModel, EquityListView> {

    /**
     * Next page to request; reset to 1 on refresh and raised by one after each successful parse.
     */
    int pageNum = 1;

    public CIPTicketListPresenter(EquityListView equityListView) {
        super(equityListView);
    }

    @Override
    public EquityModel createModel() {
        return new CIPTicketListModel();
    }

    public void loadEquities(String mbrCardNo, String groupId, final boolean isRefresh, final boolean showProgress) {
        if (isRefresh) {
            pageNum = 1;
        }

        Observable ob;
        if (groupId == null) {
            ob = mModel.getMyEquity(mbrCardNo, pageNum).compose(RequestTransformer.bind(mView));
        } else {
            ob = mModel.getEquity(groupId).compose(RequestTransformer.bind(mView));
        }

        ob.subscribe(new ProgressSubscriber<Object>(mView.getActivity(), showProgress ? mView.getProgressDialog() : null) {

            @Override
            public void onComplete() {
                super.onComplete();
                // Loading is hidden on completion, not in onNext, so it also ends when parsing
                // fails.
                mView.hideLoading();
            }

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                onListResult(CIPTicketListPresenter.this, o);
            }

        });

    }

    /**
     * Static bridge that forwards the anonymous subscriber's result to the private parser on the
     * given presenter.
     */
    static void onListResult(CIPTicketListPresenter self, Object o) {
        self.parseEquityList(o);
    }

    private void parseEquityList(Object o) {
        try {
            JSONObject obj = new JSONObject(o.toString());
            JSONArray list;
            if (obj.has("list")) {
                list = obj.getJSONArray("list");
            } else {
                // A missing list key is treated as an empty page, so the view still gets a result
                // with no items rather than nothing.
                list = new JSONArray();
            }

            EquityListResult result = new EquityListResult();
            result.setList(new ArrayList<>());
            for (int i = 0; i < list.length(); i++) {
                obj = list.getJSONObject(i);
                EquityBean subBean = new EquityBean();
                subBean.setAgentName(obj.optString("couponCompany"));
                subBean.setDateDesc(mContext.getString(R.string.cip_date) + " " + obj.optString("endTime"));
                subBean.setName(obj.optString("couponname"));
                String value = obj.optString("useNum");
                // Appends a fixed unit suffix to the raw useNum text; a missing useNum gives just
                // the suffix.
                subBean.setValue(value + "人次");
                subBean.setStatus(obj.optString("cState"));
                subBean.setUserAgentId(obj.optString("cipcouponNumber"));
                result.getList().add(subBean);
            }
            // Example: after a refresh pageNum is 1, so the view gets the flag true and pageNum
            // becomes 2 for the next load; a parse failure skips both, leaving the page unchanged.
            // The groupId branch also increments it though it never sends it.
            mView.showEquityList(result, pageNum == 1);
            pageNum++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
