/*
 * Shared base of the app's screens. onCreate records the screen width, sets the subclass's layout
 * and binds its views, in that order, so subclasses call super.onCreate before touching any view.
 * Subclasses then use the toolbar, toast, permission and navigation helpers they need. fetchAdData
 * and startPurchase both work through AppPref: the first stores the server's ad data for AdBinder,
 * the second stores the ad-removal flag and asks getPresenter's host to refresh.
 */
package com.sg.sollerel.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sg.sollerel.R;
import com.sg.sollerel.billing.BillingStandIn;
import com.sg.sollerel.datalayers.model.AdDataResponse;
import com.sg.sollerel.datalayers.serverad.OnAdLoaded;
import com.sg.sollerel.datalayers.storage.AppPref;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.utils.AdBinder;
import com.sg.sollerel.utils.AppConstants;
import com.sg.sollerel.utils.AppUtils;
import com.sg.sollerel.utils.PermissionChecker;

/**
 * Base of every screen: sets the layout from getLayoutId, binds its views, and offers the shared
 * toolbar, toast, navigation, ad-data and purchase steps. getPresenter names the screen's
 * ActivityHost, which refreshes its ads after a purchase.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Settings key whose stored value, when present, replaces the bundled ad_data_url.
     */
    public static final String AD_DATA_URL_KEY = "AD_DATA_URL";
    /**
     * Request code that the permission result comes back with in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 4242;

    /**
     * The storage permissions the screens ask for before picking or saving images.
     */
    protected String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set to this activity in onCreate; null before that.
     */
    protected Context context;

    /**
     * Layout resource that onCreate sets as the content view.
     */
    protected abstract Integer getLayoutId();

    /**
     * May return null; startPurchase then skips the ad refresh.
     */
    protected abstract ActivityHost getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Written on every screen creation, so it holds the window width of the latest screen
        // created.
        AppConstants.SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the views to bind exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
    }

    /**
     * Makes the screen's tbMain its action bar, without the default title: each layout shows its
     * own.
     */
    protected void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.tbMain);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed an action bar, so this does not meet null as long
        // as the layout contains tbMain.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Asks for the storage permissions that are not held yet.
     */
    protected void checkPermissions() {
        // Requests only when at least one permission is missing; when all are held no prompt
        // appears and no result arrives.
        if (!PermissionChecker.hasPermissions(this, permissions)) {
            PermissionChecker.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    /**
     * The shared toolbar with this screen's title, no Next button, and Back going back.
     */
    protected void setUpToolbar(int titleId) {
        // Runs the plain toolbar setup first; the lookups below also need tvToolbarTitle, ivNext
        // and ivBack in the layout, or the calls on them throw.
        setUpToolbar();
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(titleId);
        findViewById(R.id.ivNext).setVisibility(View.GONE);
        findViewById(R.id.ivBack).setOnClickListener(view -> onBackPressed());
    }

    public int getStatusBarHeight(Context context) {
        // Looks the height up among the platform's own dimension resources; an id of 0 means no
        // such resource, so the height falls back to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    protected void launchActivity(Intent intent) {
        startActivity(intent);
        // Must run right after startActivity to replace the default transition with a slide in
        // from the right.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * The toast keeps a view of its own, so callers can ask whether it is still on screen.
     */
    protected Toast showToast(String message, boolean isLong) {
        TextView text = new TextView(this);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        // Semi-transparent black behind the opaque white text.
        text.setBackgroundColor(0xCC000000);
        text.setPadding(32, 16, 32, 16);
        Toast toast = new Toast(this);
        toast.setView(text);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * Reads the ad-data JSON from the ad-data URL setting off the main thread and stores it for
     * AdBinder.loadAdDataJson, with isStatusChanged set to whether it holds a changeStatus. The
     * callback then learns on the main thread whether data arrived.
     */
    protected void fetchAdData(OnAdLoaded callback) {
        AppPref pref = AppPref.getInstance(this);
        // Without a stored URL the bundled ad_data_url string is used.
        String url = pref.getValue(AD_DATA_URL_KEY, getString(R.string.ad_data_url));
        // Built on the calling thread but bound to the main looper, so the callback runs on the
        // main thread although the read finishes on the worker.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // A failed read gives null, and Gson turns null text into a null response, so nothing
            // below is stored.
            String json = AppUtils.readUrl(url);
            AdDataResponse response = null;
            try {
                response = new Gson().fromJson(json, AdDataResponse.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (response != null) {
                // The raw text is stored, not the parsed object; AdBinder.loadAdData parses it
                // again on each call.
                pref.setValue(AdBinder.AD_DATA_KEY, json);
                // True only when the response carried a changeStatus object.
                pref.setValue("isStatusChanged", response.getChangeStatus() != null);
            }
            boolean loaded = response != null;
            // The callback is always posted, with false for any failure, so a waiting screen
            // always hears back.
            main.post(() -> callback.adLoad(loaded));
        }).start();
    }

    /**
     * Buys ad removal through the billing service; once paid, REMOVE_ADS_KEY is stored and the
     * screen's host refreshes its ads.
     */
    protected void startPurchase() {
        // The result arrives through the lambda; nothing happens when the purchase does not go
        // through.
        BillingStandIn.purchase("remove_ads", paid -> {
            if (paid) {
                // Stored before the refresh, so code that reads REMOVE_ADS_KEY during refreshAds
                // finds it set.
                AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
                ActivityHost host = getPresenter();
                if (host != null) {
                    host.refreshAds();
                }
            }
        });
    }
}
