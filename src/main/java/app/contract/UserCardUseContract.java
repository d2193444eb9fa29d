/*
 * Declares the requests made while using a card; most are keyed by its dragonCode.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import io.reactivex.Observable;

/**
 * Model contract for using a card: its QR code, availability, removal and holder name.
 */
public interface UserCardUseContract extends DataModel {
    /**
     * Emits the card's QR code reply as a String.
     */
    Observable<String> updateQRCode(String dragonCode);

    Observable<Object> getAvailableState(String dragonCode, String loungeCode);

    /**
     * Removing a card needs its password.
     */
    Observable<Object> removeCard(String dragonCode, String password);

    Observable<Object> setUserName(String userCode, String newUserName);
}
