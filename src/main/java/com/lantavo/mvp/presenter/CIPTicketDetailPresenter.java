/*
 * Presenter for a CIP ticket detail screen: it loads an airport list for a code and a ticket's
 * detail by id, both as untyped replies it turns into JSON itself. Each reply is read by parsing
 * its toString output with org.json, so the model's reply must print as JSON text. Parse failures
 * are printed and swallowed, leaving the view without data from that call.
 */
package com.lantavo.mvp.presenter;

import app.contract.CipTicketDetailService;
import app.contract.CipTicketDetailView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CIPTicketDetailModel;
import com.lantavo.mvp.model.bean.AirportInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CIPTicketDetailPresenter extends BasePresenter<CipTicketDetailService, CipTicketDetailView> {

    public CIPTicketDetailPresenter(CipTicketDetailView cipTicketDetailView) {
        super(cipTicketDetailView);
    }

    @Override
    public CipTicketDetailService createModel() {
        return new CIPTicketDetailModel();
    }

    public void loadAirportList(String airportCode) {

        mModel.getAirportList(airportCode)
                .compose(RequestTransformer.bind(mView))
                .subscribe(new ProgressSubscriber<Object>(mView.getActivity(), null) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);

                        try {
                            List<AirportInfoBean> result = new ArrayList<>();
                            JSONObject obj = new JSONObject(o.toString());
                            // getJSONArray throws if list is missing or not an array; the catch
                            // then skips setAirportList entirely, so the view keeps whatever list
                            // it had.
                            JSONArray list = obj.getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                obj = list.getJSONObject(i);
                                AirportInfoBean info = new AirportInfoBean();
                                // optString yields an empty string for a missing key, so an entry
                                // without airPortName or code still becomes a bean with blank
                                // fields.
                                info.setName(obj.optString("airPortName"));
                                info.setCode(obj.optString("code"));
                                result.add(info);
                            }
                            mView.setAirportList(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadDetail(String id) {

        mModel.getDetail(id)
                .compose(RequestTransformer.bind(mView))
                .subscribe(new ProgressSubscriber<Object>(mView.getActivity(), mView.getProgressDialog()) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.onLoadComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);

                        try {
                            JSONObject obj = new JSONObject(o.toString());
                            mView.showTicketDetail(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }
}
