/*
 * Gson model of one promoted app: the name and logo URL shown in the list, and the store URL that
 * the install button opens.
 */
package com.sg.sollerel.datalayers.model;

/**
 * One promoted app of the ad data.
 */
public class AdsOfThisCategory {
    private String appName;
    private String appLogo;
    private String playStoreUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
