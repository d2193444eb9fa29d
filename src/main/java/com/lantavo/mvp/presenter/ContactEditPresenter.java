/*
 * Connects ContactEditModel to the contact edit view. createModel supplies the model, and
 * saveFriend2 runs its save request bound to the view through RequestTransformer with a
 * ProgressSubscriber showing the view's progress dialog. It tells the view of success on each
 * emitted result.
 */
package com.lantavo.mvp.presenter;

import com.lantavo.mvp.contract.ContactEditContract;
import com.lantavo.mvp.model.ContactEditModel;
import app.helper.RequestTransformer;
import app.http.observer.ProgressSubscriber;
import com.lantavo.arms.mvp.BasePresenter;

public class ContactEditPresenter extends BasePresenter<ContactEditContract.ContactEditModelApi, ContactEditContract.ContactEditView> {
    @Override
    public ContactEditContract.ContactEditModelApi createModel() {
        return new ContactEditModel();
    }

    public ContactEditPresenter(ContactEditContract.ContactEditView view) {
        super(view);
    }

    public void saveFriend2(String id, String name, String phone, String number) {
        model.saveFriend(id, name, phone, number)
                .compose(RequestTransformer.bindToView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The base onNext runs first, then the view is notified; errors are left
                        // to ProgressSubscriber and never reach onSaveSuccess.
                        ContactEditPresenter.this.view.onSaveSuccess();
                    }
                });
    }
}
