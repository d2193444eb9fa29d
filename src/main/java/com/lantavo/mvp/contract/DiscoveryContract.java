/*
 * View2 only renames DiscoveryView inside this contract and adds no methods.
 */
package com.lantavo.mvp.contract;

import app.contract.DiscoveryView;

/**
 * Contract of the Discovery tab; its presenter talks to the view through {@link DiscoveryView}.
 */
public interface DiscoveryContract {

    interface View2 extends DiscoveryView {
    }
}
