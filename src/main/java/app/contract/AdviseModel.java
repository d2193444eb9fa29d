/*
 * Model contract with two RxJava Observables: getCategory emits a CategoryResult, and addAdvise
 * takes content, a category id and files.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CategoryResult;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface AdviseModel extends DataModel {
    Observable<CategoryResult> getCategory();
    Observable<Object> addAdvise(String content, String categoryId, List<File> list);
}
