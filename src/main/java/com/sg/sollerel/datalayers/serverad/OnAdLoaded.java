/*
 * Implemented by screens that wait on BaseActivity.fetchAdData; false covers both a failed read
 * and unparseable JSON.
 */
package com.sg.sollerel.datalayers.serverad;

/**
 * Called on the main thread once the ad-data request ends; isLoaded tells whether data arrived.
 */
public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}
