package com.lantavo.arms.mvp;

/**
 * A screen's presenter as its host sees it: the host releases it when the screen goes away.
 */
public interface IPresenter {

    /** Called by the host screen when it is destroyed. */
    void onDestroy();
}
