/*
 * Model contract: updateQRCode takes a code string and emits a String.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface QRCodeModel2 extends DataModel {

    Observable<String> updateQRCode(String code);
}
