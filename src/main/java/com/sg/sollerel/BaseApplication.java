/*
 * Keeps the running Application in a static field so code without a Context can still reach it;
 * getInstance returns null until onCreate has run.
 */
package com.sg.sollerel;

import android.app.Application;

/**
 * Keeps the application context for helpers that are called without one.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
