/*
 * Settings screen with two entries, licence credits and the privacy policy. The privacy URL is
 * read from the stored ad data at the moment of each tap rather than once at creation, so data
 * stored while the screen is open is picked up.
 */
package com.sg.sollerel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sg.sollerel.R;
import com.sg.sollerel.datalayers.model.AdDataResponse;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.utils.AdBinder;

/**
 * Settings: licence credits, and the privacy policy named by the stored ad data.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpToolbar(R.string.settings);
        findViewById(R.id.tvLicense).setOnClickListener(view ->
                launchActivity(new Intent(this, LicenseDetailActivity.class)));
        // The page address travels to PrivacyPolicyActivity as its "url" extra.
        findViewById(R.id.tvPrivacy).setOnClickListener(view ->
                launchActivity(new Intent(this, PrivacyPolicyActivity.class).putExtra("url", privacyUrl())));
    }

    /**
     * The privacy URL of the stored ad data, or a blank page while none is stored.
     */
    private String privacyUrl() {
        AdDataResponse data = AdBinder.loadAdData(this);
        return data == null || TextUtils.isEmpty(data.getPrivacyUrl()) ? "about:blank" : data.getPrivacyUrl();
    }

    @Override
    protected ActivityHost getPresenter() {
        // No host, so there are no ads to refresh from this screen.
        return null;
    }
}
