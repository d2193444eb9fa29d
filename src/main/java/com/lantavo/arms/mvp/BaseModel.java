/*
 * Default model whose onDestroy does nothing; subclasses that hold resources override it to
 * release them.
 */
package com.lantavo.arms.mvp;

/**
 * Base class of the models: requests are made through ApiClient and hold nothing between calls,
 * so there is nothing to release on destroy.
 */
public class BaseModel implements DataModel {

    @Override
    public void onDestroy() {
    }
}
