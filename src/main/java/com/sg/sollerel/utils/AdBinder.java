/*
 * Reads the ad data that BaseActivity.fetchAdData stored under AD_DATA_KEY and fills ad views. The
 * JSON is stored only after Gson parsed it once, and loadAdData parses it again on every call
 * instead of caching, so callers get a new object each time.
 */
package com.sg.sollerel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sg.sollerel.datalayers.model.AdDataResponse;
import com.sg.sollerel.datalayers.storage.AppPref;

/**
 * Shows stored ad entries and reads the stored ad-data JSON.
 */
public class AdBinder {
    public static final String AD_DATA_KEY = "AD_DATA_JSON";

    public static void bindAd(ImageView logoView, String logoUrl, String appName, TextView nameView, Context context) {
        // Glide loads the logo asynchronously and tied to the context's lifecycle, so the image
        // may appear after the name.
        Glide.with(context).load(logoUrl).into(logoView);
        nameView.setText(appName);
    }

    /**
     * The JSON last fetched from the ad-data server, or an empty string.
     */
    public static String loadAdDataJson(Context context) {
        return AppPref.getInstance(context).getValue(AD_DATA_KEY, "");
    }

    /**
     * The stored ad data, parsed; null while none is stored.
     */
    public static AdDataResponse loadAdData(Context context) {
        // Reads the raw text first; only non-empty text reaches Gson.
        String json = loadAdDataJson(context);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AdDataResponse.class);
    }
}
