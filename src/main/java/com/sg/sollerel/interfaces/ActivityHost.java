/*
 * Implemented by whatever a screen returns from getPresenter; refreshAds runs only after a paid ad
 * removal.
 */
package com.sg.sollerel.interfaces;

/**
 * The screen that BaseActivity hands ad refreshes to, for example after a purchase removes ads.
 */
public interface ActivityHost {
    void refreshAds();
}
