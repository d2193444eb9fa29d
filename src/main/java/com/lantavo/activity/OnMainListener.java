/*
 * A single callback from the host to its tab fragments. The meaning of param depends on flag, so a
 * receiver checks flag before using param.
 */
package com.lantavo.activity;

/**
 * What the older home screen's tab fragments receive from their host: flag 0 when a location has
 * become known, flag 1 with the airport chosen on the airport tab. It stood nested in the older
 * MainActivity, which stays out of the build (the current MainActivity is built); the tab
 * fragments name it here.
 */
public interface OnMainListener {
	public void onMainAction(int flag, Object param);
}
