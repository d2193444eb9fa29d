package com.lantavo.arms.mvp;

/**
 * The data side of a screen: a model contract whose implementation fetches the screen's data.
 */
public interface DataModel {

    /** Called when the owning presenter is destroyed; releases what the model holds. */
    void onDestroy();
}
