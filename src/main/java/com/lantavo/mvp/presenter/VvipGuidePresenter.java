/*
 * For an airport dpid, `getAirportInfo` starts two separate requests: vvip data, with the progress
 * dialog, and share data, without it. Their results reach the JsonView through separate callbacks,
 * and this code does not fix the order in which they arrive. Parse failures are printed and skip
 * the view call.
 */
package com.lantavo.mvp.presenter;

import app.contract.ShareVvipModel;
import app.contract.JsonView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.VvipGuideModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONObject;

import app.helper.RequestTransformer;

public class VvipGuidePresenter extends BasePresenter<ShareVvipModel, JsonView> {
    public VvipGuidePresenter(JsonView jsonView) {
        super(jsonView);
    }

    /**
     * The whole share response, parsed as a JSONObject, goes to `showJson`. Nothing checks the
     * "state" field here.
     */
    private void loadShare(String dpid) {
        model.getShare(dpid).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), null) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    view.showJson(new JSONObject(o.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The vvip response is a JSON string. State "11" yields its "data" object, and any other state
     * yields its "tips". `getJSONObject` throws if "data" is not an object, and the view is then
     * not called.
     */
    private void loadVvip(String dpid) {
        model.getVvip(dpid).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<String>(view.getActivity(), view.getProgressDialog()) {
            @Override
            public void onNext(String stringResult) {
                super.onNext(stringResult);
                try {
                    JSONObject result = new JSONObject(stringResult);
                    JSONObject data = null;
                    String tips = null;
                    // State "11" carries data, any other state carries tips
                    if ("11".equals(result.getString("state"))) {
                        data = result.getJSONObject("data");
                    } else {
                        tips = result.optString("tips");
                    }
                    view.showJsonResult(data, tips);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ShareVvipModel createModel() {
        return new VvipGuideModel();
    }

    /**
     * `loadVvip` is subscribed first, then `loadShare`. Neither waits for the other.
     */
    public void getAirportInfo(String dpid) {
        loadVvip(dpid);
        loadShare(dpid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
