/*
 * Declares the two requests that end a card's setup: saving a password or skipping it.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import io.reactivex.Observable;

/**
 * Model contract for setting a card's password or skipping it.
 */
public interface UserCardSettingPasswordContract extends DataModel {
    Observable<Object> save(String password, String name, String key1, String key2);

    /**
     * Skipping also takes the card's dragonCode.
     */
    Observable<Object> skipPwd(String name, String key, String key2, String dragonCode);
}
