package contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.LoungeBuyResult;
import io.reactivex.Observable;
import java.util.Map;

/**
 * Model contract for buying lounge access: detail, verification code and the order.
 */
public interface LoungeBuyModel2 extends DataModel {
    Observable<LoungeBuyResult> getDetail(String code);

    Observable<Object> saveOrder(Map<String, String> map);

    Observable<Object> checkVerification(String phone, String telCode, String verifyCode);

    Observable<Object> getverificationCode(String phone, String telCode);
}
