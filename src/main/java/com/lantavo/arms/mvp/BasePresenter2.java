/*
 * Presenter with no model whose onDestroy does nothing, so hosts can call it like any other.
 */
package com.lantavo.arms.mvp;

/**
 * Presenter type of the screens that have no presenter of their own: they declare it as their
 * presenter type and create none.
 */
public class BasePresenter2 implements IPresenter {

    @Override
    public void onDestroy() {
    }
}
