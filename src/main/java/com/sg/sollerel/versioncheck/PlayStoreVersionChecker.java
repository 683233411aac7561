/*
 * Fetches a JSON listing for this package from a configurable store URL on a background thread and
 * parses its version name and publish date with Gson. It reports back on the main thread whether
 * that version is higher than the installed one. checkVersion owns the thread and the hand-off,
 * while isNewer and number compare dotted version names part by part. Only a listing with a
 * version name produces a callback.
 */
package com.sg.sollerel.versioncheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sg.sollerel.R;
import com.sg.sollerel.datalayers.storage.AppPref;
import com.sg.sollerel.utils.AppUtils;

/**
 * Reads this package's store listing (version name and publish date) from the store URL setting
 * and compares its version with the installed one.
 */
public class PlayStoreVersionChecker {
    /**
     * Key in AppPref whose value replaces the store_url string resource as the URL prefix.
     */
    public static final String STORE_URL_KEY = "STORE_URL";

    public interface VersionCallback {
        /**
         * isPublished is true when the store holds a newer version than the installed one.
         */
        void onVersionChecked(PackageInfo packageInfo, String playStoreVersionName, String lastPublishedDate, boolean isPublished);
    }

    /**
     * The listing's JSON form.
     */
    static class Listing {
        String versionName;
        String lastPublishedDate;
    }

    private final Context context;

    public PlayStoreVersionChecker(Context context) {
        // The application context is kept, so the worker thread holds no reference to the Activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Calls back on the main thread once a listing was read; with no listing it never calls back.
     */
    public void checkVersion(PackageInfo packageInfo, VersionCallback callback) {
        // The package name is appended straight to the prefix, so the stored or default URL must
        // end exactly where the package name belongs.
        String url = AppPref.getInstance(context).getValue(STORE_URL_KEY, context.getString(R.string.store_url))
                + context.getPackageName();
        // Created before the thread starts; posting to it moves the callback onto the main looper,
        // whatever thread called checkVersion.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Listing listing;
            // Parse failures and runtime failures of the read both end as a null listing, and Gson
            // also gives null for empty text. Each of these ends with no callback.
            try {
                listing = new Gson().fromJson(AppUtils.readUrl(url), Listing.class);
            } catch (RuntimeException e) {
                listing = null;
            }
            if (listing != null && listing.versionName != null) {
                String installed = packageInfo == null ? null : packageInfo.versionName;
                boolean newer = isNewer(listing.versionName, installed);
                // listing is reassigned above, so the lambda needs this effectively final copy.
                Listing found = listing;
                main.post(() -> callback.onVersionChecked(packageInfo, found.versionName, found.lastPublishedDate, newer));
            }
        }).start();
    }

    /**
     * Compares dotted version names number by number; "1.10" is newer than "1.9", and any version
     * is newer than an unknown installed one.
     */
    static boolean isNewer(String storeVersion, String installedVersion) {
        // Example: "1.10" against "1.9" splits into [1, 10] and [1, 9]; the first parts tie and 10
        // > 9, so the result is true. "2" against "2.0" pads the missing part with 0, ties
        // throughout and returns false, as an equal version does.
        if (installedVersion == null) {
            return true;
        }
        String[] store = storeVersion.trim().split("\\.");
        String[] installed = installedVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(store.length, installed.length); i++) {
            int s = i < store.length ? number(store[i]) : 0;
            int n = i < installed.length ? number(installed[i]) : 0;
            if (s != n) {
                return s > n;
            }
        }
        return false;
    }

    private static int number(String part) {
        // Non-digits are dropped before parsing, so "3-beta" counts as 3, and "beta" or an empty
        // part between two dots counts as 0.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
