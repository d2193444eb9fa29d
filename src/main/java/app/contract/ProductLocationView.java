/*
 * View callback contract that receives a ProductLocationResult to display.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.ProductLocationResult;

public interface ProductLocationView extends BaseView {
    void showProductLocation(ProductLocationResult data);
}
