package com.sg.sollerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sg.sollerel.activities.BaseActivity;
import com.sg.sollerel.activities.ExitActivity;
import com.sg.sollerel.activities.ImageBlanderActivity;
import com.sg.sollerel.activities.LicenseDetailActivity;
import com.sg.sollerel.activities.MainActivity;
import com.sg.sollerel.activities.PrivacyPolicyActivity;
import com.sg.sollerel.activities.SavedImagesActivity;
import com.sg.sollerel.activities.SettingsActivity;
import com.sg.sollerel.billing.BillingStandIn;
import com.sg.sollerel.datalayers.storage.AppPref;
import com.sg.sollerel.notification.service.NotificationService;
import com.sg.sollerel.utils.AdBinder;
import com.sg.sollerel.utils.AppUtils;
import com.sg.sollerel.versioncheck.PlayStoreVersionChecker;
import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** J1-J5, J7, J8: the home screen and the screens it opens. A local server answers for the store and the ad data. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String[] PERMS = {Manifest.permission.READ_MEDIA_IMAGES};
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // ButterKnife's debounce flag is static: a re-enable post dropped at an earlier test's end would swallow clicks here
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            String answer = answers.get(exchange.getRequestURI().getPath());
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        pref().setValue(BaseActivity.AD_DATA_URL_KEY, base + "/ads");
        pref().setValue(PlayStoreVersionChecker.STORE_URL_KEY, base + "/store/");
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
    }

    @Test
    public void homeShowsItsButtonsStartsServiceAndBothRequests() throws Exception {
        MainActivity home = home();
        for (int id : new int[]{R.id.tbMain, R.id.rlStart, R.id.rlAlbum, R.id.ivSetting, R.id.ivAppCenter}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, home.findViewById(R.id.ivInApp).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.flNativeAd).getVisibility());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, NotificationService.class), service.getComponent());
        assertNotNull(app.getPackageManager().getServiceInfo(service.getComponent(), 0));
        waitFor(() -> asked.contains("/ads") && asked.contains("/store/" + app.getPackageName()));
    }

    @Test
    public void runningServiceIsNotStartedAgain() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        home();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void albumDeniedRationaleOpensSettingsAndReturnRechecks() {
        MainActivity home = home();
        home.findViewById(R.id.rlAlbum).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(PERMS[0], request.requestedPermissions[0]);
        home.onRequestPermissionsResult(request.requestCode, PERMS, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = dialog();
        assertEquals(home.getString(R.string.storage_permission_text), text(rationale, androidx.appcompat.R.id.alertTitle));
        assertEquals(home.getString(R.string.storage_permission_text_2), text(rationale, android.R.id.message));
        // Android offers no rationale, so Retry opens this app's settings page
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        shadowOf(app).grantPermissions(PERMS);
        shadowOf(home).receiveResult(settings, 0, null);
        assertEquals(SavedImagesActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void permissionBranchesRetryAskAgainOrRecheckAndGrantedOpensDirectly() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        home.findViewById(R.id.rlAlbum).performClick();
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(first.requestCode, PERMS, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotSame(first, shadowOf(home).getLastRequestedPermission());
        // denied again without a rationale: settings; back still denied, the rationale comes again
        home.onRequestPermissionsResult(first.requestCode, PERMS, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], false);
        AlertDialog second = dialog();
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 0, null);
        assertNotSame(second, dialog());
        assertTrue(dialog().isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastStarted().getAction());
        shadowOf(app).grantPermissions(PERMS);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rlAlbum).performClick();
        assertEquals(SavedImagesActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void startOpensEditorOnceUntilHomeResumes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View start = controller.get().findViewById(R.id.rlStart);
        start.performClick();
        assertEquals(ImageBlanderActivity.class.getName(), lastStarted().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        start.performClick();
        assertNull(lastStarted());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        start.performClick();
        assertEquals(ImageBlanderActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    @Test
    public void rateIconOpensThisAppsStorePage() {
        home().findViewById(R.id.ivAppCenter).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = lastStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppUtils.STORE_PAGE + app.getPackageName(), store.getDataString());
    }

    @Test
    public void inAppBuyStartsPurchaseThatAnswersUnpaid() {
        pref().setValue("IS_FROM_PLAY_STORE", true);
        View inApp = home().findViewById(R.id.ivInApp);
        assertEquals(View.VISIBLE, inApp.getVisibility());
        inApp.performClick();
        AlertDialog dialog = dialog();
        assertEquals(app.getString(R.string.in_app_message), text(dialog, android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pref().getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.VISIBLE, inApp.getVisibility());
    }

    @Test
    public void inAppOfflineShowsNoInternetAndPaidPurchaseRemovesAds() {
        pref().setValue("IS_FROM_PLAY_STORE", true);
        View inApp = home().findViewById(R.id.ivInApp);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        inApp.performClick();
        assertEquals(app.getString(R.string.no_internet_message), text(dialog(), android.R.id.message));
        shadowOf(manager).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idle();
        BillingStandIn.setPaidForTest(true);
        try {
            inApp.performClick();
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            BillingStandIn.setPaidForTest(false);
        }
        assertTrue(pref().getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.GONE, inApp.getVisibility());
    }

    @Test
    public void newerStoreVersionIsLoggedAndItsDialogOpensStoreAndClosesHome() {
        answers.put("/store/" + app.getPackageName(), "{\"versionName\":\"2.0\",\"lastPublishedDate\":\"2026-11-30\"}");
        MainActivity home = home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        SharedPreferences log = app.getSharedPreferences("preference_logger", Context.MODE_PRIVATE);
        assertEquals("2.0", log.getString("playStoreVersion", null));
        assertEquals("2026-11-30", log.getString("playStoreDate", null));
        assertEquals("true", log.getString("isPublish", null));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AppUtils.STORE_PAGE + app.getPackageName(), lastStarted().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void versionCheckComparesNumberByNumberAndStaysSilentWithoutListing() throws Exception {
        answers.put("/store/" + app.getPackageName(), "{\"versionName\":\"1.10\",\"lastPublishedDate\":\"d\"}");
        assertEquals(Boolean.TRUE, check("1.9"));
        assertEquals(Boolean.FALSE, check("1.10"));
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pref().setValue(PlayStoreVersionChecker.STORE_URL_KEY, "http://localhost:" + closedPort + "/");
        assertNull(check("1.0"));
    }

    @Test
    public void settingsOpensLicenceAndTheStoredPrivacyPolicy() throws Exception {
        answers.put("/ads", "{\"privacyUrl\":\"" + base + "/privacy\",\"data\":[]}");
        MainActivity home = home();
        waitFor(() -> !AdBinder.loadAdDataJson(app).isEmpty());
        home.findViewById(R.id.ivSetting).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, lastStarted()).setup().get();
        assertEquals(app.getString(R.string.settings), text(settings.getWindow().getDecorView(), R.id.tvToolbarTitle));
        settings.findViewById(R.id.tvLicense).performClick();
        LicenseDetailActivity licence = Robolectric.buildActivity(LicenseDetailActivity.class, lastStarted()).setup().get();
        assertEquals("file:///android_asset/license/" + app.getAssets().list("license")[0],
                shadowOf((WebView) licence.findViewById(R.id.wvAll)).getLastLoadedUrl());
        settings.findViewById(R.id.tvPrivacy).performClick();
        Intent privacy = lastStarted();
        assertEquals(base + "/privacy", privacy.getStringExtra("url"));
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals(base + "/privacy", shadowOf((WebView) page.findViewById(R.id.wvAll)).getLastLoadedUrl());
    }

    @Test
    public void backOpensExitWhereNoReturnsAndYesClosesTheApp() {
        MainActivity home = home();
        home.onBackPressed();
        Intent exitIntent = lastStarted();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.rlAdLayout).getVisibility());
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        ExitActivity again = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        // Yes ends in System.exit(0); this security manager turns that exit into an exception
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            again.findViewById(R.id.btnYes).performClick();
            fail("Yes did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(again.isFinishing());
    }

    private Boolean check(String installed) {
        PackageInfo info = new PackageInfo();
        info.versionName = installed;
        AtomicReference<Boolean> newer = new AtomicReference<>();
        new PlayStoreVersionChecker(app).checkVersion(info, (p, version, date, isNewer) -> newer.set(isNewer));
        long end = System.currentTimeMillis() + 2000;
        while (newer.get() == null && System.currentTimeMillis() < end) {
            idleAndSleep();
        }
        return newer.get();
    }

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private AppPref pref() {
        return AppPref.getInstance(app);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity started last (the shadow hands out the newest first), forgetting older ones. */
    private Intent lastStarted() {
        Intent last = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // older starts, such as the permission prompt
        }
        return last;
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleAndSleep();
        }
    }

    private static void idleAndSleep() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
