/*
 * Only wires a NetworkView to a new NetworkModel and defines no request methods of its own.
 */
package com.lantavo.mvp.presenter;

import app.contract.NetworkService;
import contract.NetworkView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.NetworkModel;

/**
 * Describe:网络接口请求
 */

public class NetworkPresenter extends BasePresenter<NetworkService, NetworkView> {
    public NetworkPresenter(NetworkView view) {
        super(view);
    }

    @Override
    public NetworkService createModel() {
        return new NetworkModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
