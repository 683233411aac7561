/*
 * Gson model of the optional changeStatus object of the ad data: logo, description, button label
 * and store URL. Its presence alone sets the isStatusChanged flag in BaseActivity.fetchAdData.
 */
package com.sg.sollerel.datalayers.model;

/**
 * Present in the ad data when the app has moved; DemoActivity shows it.
 */
public class ChangeStatus {
    private String appLogo;
    private String description;
    private String buttonText;
    private String playStoreUrl;

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}
