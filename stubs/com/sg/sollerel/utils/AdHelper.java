// Plain stand-in written for this app: the real service is not rebuilt here.
package com.sg.sollerel.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network: it serves no ads, so banner and native containers stay hidden and
 * interstitials never show.
 */
public class AdHelper {

    public static void loadBanner(ViewGroup container, Activity activity) {
        container.setVisibility(View.GONE);
    }

    public static void showNativeAd(ViewGroup container, boolean isLarge, Activity activity) {
        container.setVisibility(View.GONE);
    }

    public static void loadInterstitial(Activity activity) {
    }

    public static void showInterstitial(Activity activity) {
    }

    public static void release(Activity activity) {
    }
}
