/*
 * Stores each logged value under its key in the application's private "preference_logger"
 * preferences; apply updates memory at once and writes to disk in the background.
 */
package com.sg.sollerel.utils.log;

import android.content.Context;

import com.sg.sollerel.BaseApplication;

/**
 * Keeps logged values in preferences, one entry per key, the last value winning.
 */
public class PreferenceLogger {
    public static void log(String key, String value) {
        BaseApplication.getInstance().getSharedPreferences("preference_logger", Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
