// Plain stand-in written for this app: the real service is not rebuilt here.
package com.sg.sollerel.utils;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.NativeAdLayout;

/**
 * Stand-in for the ad network's native ads: none is served, so the layout stays hidden.
 */
public class NativeAdHelper {

    public static void loadNativeAd(NativeAdLayout adLayout, Activity activity) {
        adLayout.setVisibility(View.GONE);
    }
}
