/*
 * Declares one RxJava request per order kind. Each takes that kind's params object and emits the
 * raw reply as Object, so callers parse it themselves. Prices and car details reuse the params
 * type of the matching save.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.params.CIPOrderParams;
import com.lantavo.mvp.model.params.CarParkOrderParams;
import com.lantavo.mvp.model.params.DonateOrderParams;
import com.lantavo.mvp.model.params.MembershipOrderParams;
import com.lantavo.mvp.model.params.PointRechargeOrderParams;
import com.lantavo.mvp.model.params.VipcarOrderParams;
import com.lantavo.mvp.model.params.VvipOrderParams;
import io.reactivex.Observable;

/**
 * Model contract for saving orders of each kind and for the prices and car details shown before.
 */
public interface OrderConfirmService extends DataModel {
    Observable<Object> saveCIPOrder(CIPOrderParams params);

    Observable<Object> saveParkingOrder(CarParkOrderParams params);

    Observable<Object> saveVvipOrder(VvipOrderParams params);

    Observable<Object> saveVipcarOrder(VipcarOrderParams params);

    /**
     * Takes the same params as saveMembershipOrder, so the price is asked with the data of the
     * order it belongs to.
     */
    Observable<Object> getMembershipPrice(MembershipOrderParams params);

    Observable<Object> saveMembershipOrder(MembershipOrderParams params);

    /**
     * Car details are asked with the parking order's params.
     */
    Observable<Object> getGetCarInfo(CarParkOrderParams params);

    Observable<Object> saveDonateOrder(DonateOrderParams params);

    Observable<Object> savePointRechargeOrder(PointRechargeOrderParams params);
}
