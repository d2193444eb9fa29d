/*
 * Serves the feedback screen: loadCategory fetches the categories the user can choose from, and
 * submitAdvise uploads a remark, a category code and attached files. Both requests use the view's
 * progress dialog. After a successful submit, the view is told through showCategoryEmpty.
 */
package com.lantavo.mvp.presenter;

import app.contract.AdviseModel;
import app.contract.CategoryView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserFeedbackModel;
import com.lantavo.mvp.model.result.CategoryResult;

import java.io.File;
import java.util.List;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserFeedbackPersenter extends BasePresenter<AdviseModel, CategoryView> {
    public UserFeedbackPersenter(CategoryView view) {
        super(view);
    }

    //提交意见
    public void submitAdvise(String remark, String typeCode, List<File> filePaths) {
        // remark, typeCode and the file list go to addAdvise as given. The reply's content is
        // ignored, and only its arrival triggers showCategoryEmpty.
        model.addAdvise(remark, typeCode, filePaths)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.showCategoryEmpty();
                    }
                });
    }

    @Override
    public AdviseModel createModel() {
        return new UserFeedbackModel();
    }

    public void loadCategory() {
        model.getCategory()
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<CategoryResult>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(CategoryResult bean) {
                        super.onNext(bean);
                        // Only the list inside the category result is passed on to the view, not
                        // the result object itself.
                        view.showCategories(bean.getList());
                    }
                });
    }
}
