/*
 * Pairs a view callback with a model call: saveFriend returns an Observable whose Object value
 * carries no typed result, and onSaveSuccess tells the view that a save has completed.
 */
package com.lantavo.mvp.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

/**
 * Contract for adding or editing one contact.
 */
public interface ContactEditContract {

    interface ContactEditView extends BaseView {
        void onSaveSuccess();
    }

    interface ContactEditModelApi extends DataModel {
        /**
         * An empty id adds a new contact; otherwise the contact with that id is changed.
         */
        Observable<Object> saveFriend(String id, String name, String phone, String telcode);
    }
}
