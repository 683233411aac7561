/*
 * Home screen that opens the editor, the storage-gated album, settings, a rate dialog and an
 * in-app purchase dialog. On create it pads the toolbar, starts the notification service if it is
 * not running, checks the Play Store version and fetches ad data. onResume and refreshAds repeat
 * the same ad and button visibility logic from AppPref flags. isNavigating blocks a double launch
 * of editor or album until onResume. The album permission flow goes request,
 * onRequestPermissionsResult, rationale dialog, then retry or app settings, with onActivityResult
 * checking again on return.
 */
package com.sg.sollerel.activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.sg.sollerel.R;
import com.sg.sollerel.versioncheck.PlayStoreVersionChecker;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.datalayers.serverad.OnAdLoaded;
import com.sg.sollerel.datalayers.storage.AppPref;
import com.sg.sollerel.notification.service.NotificationService;
import com.sg.sollerel.utils.AdHelper;
import com.sg.sollerel.utils.AppUtils;
import com.sg.sollerel.utils.DialogHelper;
import com.sg.sollerel.utils.PermissionChecker;
import com.sg.sollerel.utils.log.PreferenceLogger;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ActivityHost, OnAdLoaded {

    /**
     * One request code is shared by the permission request, the rationale retry and the return
     * from app settings.
     */
    private static final int REQ_STORAGE_ALBUM = 1212;

    @BindView(R.id.ivInApp)
    AppCompatImageView ivInApp;
    @BindView(R.id.ivSetting)
    AppCompatImageView ivSetting;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.rlStart)
    RelativeLayout rlStart;
    @BindView(R.id.rlAlbum)
    RelativeLayout rlAlbum;
    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;

    /**
     * Set when editor or album starts and cleared in onResume, so repeated taps open one screen.
     */
    boolean isNavigating = false;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
    }

    /**
     * Set up
     */
    private void initialize() {
        setUpToolbar();
        // Top padding equal to the status bar height keeps the toolbar content clear of the status
        // bar.
        tbMain.setPadding(0, getStatusBarHeight(this), 0, 0);
        startServiceIfNotRunning(NotificationService.class);
        checkPlayStoreVersion();

        loadAds();
        hideAppCenterButton();
    }

    private void hideAppCenterButton() {
        ivAppCenter.setVisibility(View.GONE);
    }

    /**
     * region Click events
     */
    @OnClick({R.id.rlStart, R.id.rlAlbum, R.id.ivAppCenter, R.id.ivSetting, R.id.ivInApp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlStart:
                if (!isNavigating) {
                    isNavigating = true;
                    openEditor();
                }
                break;
            case R.id.ivSetting:
                openSettings();
                break;
            case R.id.rlAlbum:
                if (!isNavigating) {
                    isNavigating = true;
                    openAlbumWithPermission();
                }
                break;

            case R.id.ivAppCenter:
                // the stored value is read but the rate dialog is always shown
                boolean isRemoveAds = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) || true;
                if (isRemoveAds) {
                    DialogHelper.showRateAppDialog(this, view1 -> onRateClick(view1));
                } else {
                    openAdvertisement();
                }
                break;

            case R.id.ivInApp:
                onInAppClick();
                break;
        }
    }

    /**
     * The clicked view is ignored.
     */
    private void onRateClick(View view) {
        AppUtils.openPlayStore(this);
    }

    /**
     * check permission for opening the album
     * <p>
     * if permission granted it opens the screen otherwise it asks for permission
     */
    private void openAlbumWithPermission() {
        // An empty permissions array means no check is needed, and the album opens
        // directly.
        if (permissions.length > 0) {
            if (PermissionChecker.hasPermissions(this, permissions)) {
                openAlbum();
            } else {
                // resetPermissionState is called before each request or rationale dialog.
                PermissionChecker.resetPermissionState();
                askForPermissions(permissions, REQ_STORAGE_ALBUM);
            }
        } else {
            openAlbum();
        }
    }

    /**
     * ask for read storage permission
     */
    private void askForPermissions(String[] permissions, int requestCode) {
        // The answer arrives in onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(MainActivity.this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_STORAGE_ALBUM) {
            List<String> permissionsRequired = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permissionsRequired.add(permissions[i]);
                }
            }

            if (permissionsRequired.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    openAlbum();
                }
            } else {
                showPermissionRationale(requestCode, getString(R.string.storage_permission_text), getString(R.string.storage_permission_text_2));
            }
        }
    }

    /**
     * The state is reset before the rationale; its first button retries and the second does
     * nothing.
     */
    private void showPermissionRationale(int requestCode, String firstBtnText, String secondBtnText) {
        PermissionChecker.resetPermissionState();
        PermissionChecker.showRationale(this, firstBtnText, secondBtnText, view -> retryPermission(requestCode, view), MainActivity::doNothing);
    }

    private static void doNothing(View view) {

    }

    /**
     * When no rationale would be shown, asking again is pointless, so app settings open with the
     * request code and the result comes back to onActivityResult; otherwise the permission is
     * requested again.
     */
    private void retryPermission(int requestCode, View view) {
        if (!PermissionChecker.shouldShowRationale(this, permissions)) {
            AppUtils.openAppSettings(MainActivity.this, requestCode);
        } else {
            PermissionChecker.requestPermissions(MainActivity.this, permissions, requestCode);
        }
    }

    /**
     * On return from settings the permission is checked again, opening the album or showing the
     * rationale once more.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_STORAGE_ALBUM) {
            if (PermissionChecker.hasPermissions(this, permissions)) {
                openAlbum();
            } else {
                showPermissionRationale(requestCode, getString(R.string.storage_permission_text), getString(R.string.storage_permission_text_2));
            }
        }
    }

    /**
     * Storage is initialised before SavedImagesActivity starts.
     */
    private void openAlbum() {
        AppUtils.initStorage();
        Intent intent = new Intent(this, SavedImagesActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
    }

    private void openEditor() {
        Intent intent = new Intent(this, ImageBlanderActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
    }

    /**
     * The in-app dialog needs a network connection; its callback starts the purchase.
     */
    private void onInAppClick() {
        if (AppUtils.isNetworkAvailable(this)) {
            DialogHelper.showInAppDialog(this, view -> onAdDismissed(view));
        } else {
            DialogHelper.showNoInternetDialog(this);
        }
    }

    private void onAdDismissed(View view) {
        startPurchase();
    }

    /**
     * Resets isNavigating, initialises storage when permission is held, and shows the native ad
     * only with stored consent. The Play Store check runs last, so it overrides the remove-ads
     * result: with removeAd false and isFromPlayStore false, ivInApp is set visible and then
     * hidden.
     */
    @Override
    protected void onResume() {
        isNavigating = false;
        if (PermissionChecker.hasPermissions(this, permissions)) {
            AppUtils.initStorage();
        }
        boolean isConsent = AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false);
        if (isConsent) {
            AdHelper.showNativeAd(flNativeAd, true, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
        // the stored value hides only the in-app button; the rate button is always shown
        boolean removeAd = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
        if (removeAd || true) {
            ivInApp.setVisibility(removeAd ? View.GONE : View.VISIBLE);
            ivAppCenter.setVisibility(View.VISIBLE);
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
        }
        boolean isFromPlayStore = AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false);
        if (!isFromPlayStore) {
            ivInApp.setVisibility(View.GONE);
        }
        // The superclass onResume is called only after the views are updated.
        super.onResume();
    }

    /**
     * Ad request
     */
    private void loadAds() {
        requestAdLoad();
    }

    private void requestAdLoad() {
        fetchAdData(this);
    }

    /**
     * this will process for the start Intent service if not running
     */
    public void startServiceIfNotRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return;

        boolean found = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                found = true;
                break;
            }
        }
        if (!found) {
            Intent intent = new Intent(this, serviceClass);
            startService(intent);
        }
    }

    /**
     * Play store version check
     */
    private void checkPlayStoreVersion() {
        PlayStoreVersionChecker versionChecker = new PlayStoreVersionChecker(this);
        // Stays null if the package lookup fails, and is passed to the checker as it is.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionChecker.checkVersion(packageInfo, (packageInfo1, playStoreVersionName, lastPublishedDate, isPublished) -> onPlayStoreInfo(packageInfo1, playStoreVersionName, lastPublishedDate, isPublished));
    }

    /**
     * Logs the store values, and only a published result shows the update dialog, whose button
     * opens the store and closes this screen.
     */
    private void onPlayStoreInfo(PackageInfo packageInfo, String playStoreVersionName, String lastPublishedDate, boolean isPublished) {
        PreferenceLogger.log("playStoreVersion", playStoreVersionName);
        PreferenceLogger.log("playStoreDate", lastPublishedDate);
        PreferenceLogger.log("isPublish", isPublished + "");
        if (isPublished) {
            DialogHelper.showUpdateDialog(this, playStoreVersionName, view -> rateAndFinish(view));
        }
    }

    private void rateAndFinish(View view) {
        AppUtils.openPlayStore(this);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back opens ExitActivity instead of closing the home screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ExitActivity.class);
        launchActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        launchActivity(intent);
    }

    private void openAdvertisement() {
        if (AppUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, AdvertisementActivity.class);
            startActivity(intent);
        } else {
            DialogHelper.showNoInternetDialog(this);
        }
    }

    @Override
    public void refreshAds() {
        boolean isConsent = AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false);
        if (isConsent) {
            AdHelper.showNativeAd(flNativeAd, true, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
        // the stored value hides only the in-app button; the rate button is always shown
        boolean removeAd = AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false);
        if (removeAd || true) {
            ivInApp.setVisibility(removeAd ? View.GONE : View.VISIBLE);
            ivAppCenter.setVisibility(View.VISIBLE);
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
        }
        boolean isFromPlayStore = AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false);
        if (!isFromPlayStore) {
            ivInApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void adLoad(boolean isLoaded) {
        boolean isStatusChanged = AppPref.getInstance(this).getValue("isStatusChanged", false);
        if (isStatusChanged) {
            startActivity(new Intent(this, DemoActivity.class));
            finish();
        }
    }


    /**
     * The activity serves as its own ActivityHost.
     */
    @Override
    protected ActivityHost getPresenter() {
        return this;
    }
}
