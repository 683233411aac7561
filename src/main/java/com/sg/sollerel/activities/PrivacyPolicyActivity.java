/*
 * Shows a web page in a WebView, taking its address from the "url" intent extra, under a toolbar
 * that is hidden once installed. onCreate runs setupLayout, which sets the status bar colour and
 * the WebView's side margins and itself calls setupToolbar and setupWebView. onCreate then also
 * calls those two methods directly. The toolbar is made the support action bar, so its home item
 * is handled in onOptionsItemSelected and leaves the screen.
 */
package com.sg.sollerel.activities;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sg.sollerel.R;
import com.sg.sollerel.interfaces.ActivityHost;

/**
 * Silences the lint warning for enabling JavaScript in setupWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends BaseActivity {
    /**
     * Filled by PrivacyPolicyActivity_ViewBinding, which assigns these fields directly, so they
     * cannot be private.
     */
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.wvAll)
    WebView wvAll;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        setupToolbar();
        setupWebView();
    }

    private void setupLayout() {
        setupToolbar();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        // The cast needs the WebView's parent to give it margin layout params; setMargins takes
        // pixels, so 20 means 20 px on each side at any screen density.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        layoutParams.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(layoutParams);
        setupWebView();
    }

    private void setupToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        // Hidden right after being made the action bar; the title text and action bar flags below
        // are still set.
        tbMain.setVisibility(View.GONE);
        tvToolbarTitle.setText(getString(R.string.ad_privacy_policy));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setupWebView() {
        if (getIntent() == null) {
            finish();
        }
        wvAll.clearCache(true);
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // A scale of 1 together with overview mode and a wide viewport makes the page open zoomed
        // out to its full width; built-in zoom lets the user zoom back in.
        wvAll.setInitialScale(1);
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);
        // The caller must put the page address in the intent under the key "url".
        wvAll.loadUrl(getIntent().getStringExtra("url"));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen like the back key, and the base class's result is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ActivityHost getPresenter() {
        return null;
    }
}
