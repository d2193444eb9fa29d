/*
 * View contract that receives raw JSONObject data, with one callback for cars and one for
 * services.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

public interface CarsView extends BaseView {
    void showCarsData(JSONObject data);

    void showServiceData(JSONObject data);
}
