/*
 * Wraps the "app_pref" SharedPreferences file behind one shared instance with typed get and set
 * calls. getInstance always keeps the application context rather than the caller's activity, so no
 * screen is held by the wrapper. Writes use apply, which updates the in-memory values at once and
 * saves to disk in the background.
 */
package com.sg.sollerel.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and flags, in one SharedPreferences file.
 */
public class AppPref {
    private static AppPref instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private AppPref(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    public static AppPref getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context rebuilds the wrapper; otherwise the existing one is
        // reused.
        if (instance == null || instance.appContext != appContext) {
            instance = new AppPref(appContext);
        }
        return instance;
    }

    public boolean getValue(String key, boolean defaultValue) {
        // Reading a key stored as a string with the boolean getter throws ClassCastException, so
        // each key must keep one type.
        return preferences.getBoolean(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
