/*
 * Shows the first file found in the license asset folder in a zoomable WebView, under a toolbar
 * titled license_credits with a back arrow. setup configures the toolbar, sets horizontal margins
 * on the WebView, colours the status bar on Lollipop and later, and then loads the file. The
 * toolbar's home item goes back through onOptionsItemSelected.
 */
package com.sg.sollerel.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sg.sollerel.R;
import com.sg.sollerel.interfaces.ActivityHost;

import java.io.IOException;

/**
 * License detail class.
 */

public class LicenseDetailActivity extends BaseActivity {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;

    String assetFolder = "license";
    String pathSeparator = "/";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    private void setup() {
        setupToolbar();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // Margins are given in pixels, not dp, so their visible width varies with screen density.
        params.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(params);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        loadLicenseFile();
    }

    private void setupToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tvToolbarTitle.setText(getString(R.string.license_credits));
        ivAppCenter.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The home arrow goes back, and the item is still passed to the superclass for every id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
            default:

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadLicenseFile() {
        wvAll.clearCache(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // setInitialScale takes a percentage, so 2 starts the page far zoomed out.
        wvAll.setInitialScale(2);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);

        try {
            String[] list = getAssets().list(assetFolder);
            if (!TextUtils.isEmpty(list[0])) {
                String filePath = "file:///android_asset" + pathSeparator + assetFolder + pathSeparator + list[0];
                wvAll.loadUrl(filePath);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected ActivityHost getPresenter() {
        return null;
    }
}
