/*
 * View2 extends FlightProductView with a single call, hideLoading, which ends the loading state.
 */
package com.lantavo.mvp.contract;

import app.contract.FlightProductView;

/**
 * Contract of the products offered for a flight; its presenter talks to the view through
 * {@link FlightProductView}.
 */
public interface FlightProductContract {

    interface View2 extends FlightProductView {
        void hideLoading();
    }
}
