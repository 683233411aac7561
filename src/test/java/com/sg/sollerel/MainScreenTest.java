/*
 * Drives the home screen and the screens it opens under Robolectric, while a local HttpServer
 * answers the ad-data and store-version requests that home makes when it starts. Before each test,
 * serveHome starts the server and writes its address into AppPref, so the app's requests reach it.
 * The answers map gives each path its body, and asked records every path requested; both are
 * concurrent collections because the server thread writes them while the test thread polls. The
 * helpers build activities, press dialog buttons, drain the queue of started activities and poll
 * conditions while idling the main looper. After each test, the looper is idled before the server
 * stops.
 */
package com.sg.sollerel;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sg.sollerel.activities.*;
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
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Home and the screens it opens; a local server answers for the store and the ad data. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The one permission the album button asks for; DENIED is a result array with a single entry
     * of -1, which is PackageManager.PERMISSION_DENIED.
     */
    private static final String[] PERMS = {Manifest.permission.READ_MEDIA_IMAGES};
    private static final int[] DENIED = {-1};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The path the version check is expected to request: serveHome sets the store URL to base +
     * "/store/", and the tests both answer and wait on this path plus the package name.
     */
    private final String storePath = "/store/" + app.getPackageName();
    /**
     * Tests write answers and the server thread reads them, so the map must be concurrent; asked
     * is a CopyOnWriteArrayList so waitFor can read it while the server appends.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // A fresh server for every test; base is kept so answers can embed links back to this same
        // server, such as the privacy page.
        server = serveHome(answers, asked);
        base = "http://localhost:" + server.getAddress().getPort();
    }

    /** A local server answering each path from answers (404 otherwise), set as home's URLs; ServerAdTest uses it too. */
    static HttpServer serveHome(Map<String, String> answers, List<String> asked) throws Exception {
        // ButterKnife's debounce flag is static: a re-enable post dropped at an earlier test's end would swallow clicks
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // setBoolean(null, ...) reaches the field without an instance because it is static; true
        // lets the next click through.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Port 0 makes the system pick a free port, so runs never collide on a fixed one; the real
        // port is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Every request is recorded before it is answered, including requests for paths that
            // get a 404.
            asked.add(exchange.getRequestURI().getPath());
            // Only the path is matched, so any query string on the request is ignored.
            String answer = answers.get(exchange.getRequestURI().getPath());
            // ISO-8859-1 maps chars to bytes one to one, so an answer can also carry an image
            byte[] body = answer == null ? new byte[0] : answer.getBytes(ISO_8859_1);
            // A length of -1 sends the 404 with no body, and the write below then writes the empty
            // array; a 200 declares the exact byte count.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        // The URLs must be stored before any activity is built, because home reads them when it
        // starts its requests.
        AppPref pref = AppPref.getInstance(RuntimeEnvironment.getApplication());
        pref.setValue(BaseActivity.AD_DATA_URL_KEY, base + "/ads");
        pref.setValue(PlayStoreVersionChecker.STORE_URL_KEY, base + "/store/");
        return server;
    }

    @After
    public void stop() {
        // Runs tasks still posted on the main looper, such as the debounce re-enable, so they
        // finish here instead of leaking into the next test.
        shadowOf(getMainLooper()).idle();
        server.stop(0);
    }

    @Test
    public void homeShowsItsButtonsStartsServiceOnceAndBothRequests() throws Exception {
        MainActivity home = home();
        for (int id : new int[]{R.id.tbMain, R.id.rlStart, R.id.rlAlbum, R.id.ivSetting, R.id.ivAppCenter}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // The in-app button stays gone here because IS_FROM_PLAY_STORE is unset; the in-app test
        // sets it and sees the button.
        assertEquals(View.GONE, home.findViewById(R.id.ivInApp).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.flNativeAd).getVisibility());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, NotificationService.class), service.getComponent());
        // getServiceInfo throws NameNotFoundException for an undeclared component, so this checks
        // that the manifest declares the service.
        assertNotNull(app.getPackageManager().getServiceInfo(service.getComponent(), 0));
        // Both requests run off the main thread, so the test polls for them.
        waitFor(() -> asked.contains("/ads") && asked.contains(storePath));
        // already running: not started again
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = service.getComponent();
        // The shadow ActivityManager now reports the service as running, which a second home must
        // see before it starts the service again.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        home();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void albumAsksDeniedRationaleRetriesOrOpensSettingsWhoseReturnRechecks() {
        // setup() runs the lifecycle through resume and visible; the controller is kept so the
        // test can pause and resume later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        click(home.findViewById(R.id.rlAlbum));
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(PERMS[0], request.requestedPermissions[0]);
        // Denial is fed back with the same request code, as the system would deliver it.
        home.onRequestPermissionsResult(request.requestCode, PERMS, DENIED);
        assertEquals(home.getString(R.string.storage_permission_text), text(dialog().findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals(home.getString(R.string.storage_permission_text_2), text(dialog().findViewById(android.R.id.message)));
        packages.setShouldShowRequestPermissionRationale(PERMS[0], true);
        // With a rationale allowed, the positive button asks again, which queues a new
        // PermissionsRequest object.
        positive();
        assertNotSame(request, shadowOf(home).getLastRequestedPermission());
        // denied again, now without a rationale: Retry opens this app's settings page
        home.onRequestPermissionsResult(request.requestCode, PERMS, DENIED);
        // The flag changes after the result arrives but before the tap, so the branch taken is
        // decided by its value when Retry is pressed.
        packages.setShouldShowRequestPermissionRationale(PERMS[0], false);
        AlertDialog rationale = dialog();
        click(rationale.getButton(BUTTON_POSITIVE));
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Returning from settings with the permission still denied checks again and shows a new
        // dialog.
        shadowOf(home).receiveResult(settings, 0, null);
        assertNotSame(rationale, dialog());
        assertTrue(dialog().isShowing());
        shadowOf(app).grantPermissions(PERMS);
        // Once the permission is granted, the same return opens the album instead.
        shadowOf(home).receiveResult(settings, 0, null);
        assertEquals(SavedImagesActivity.class.getName(), startedClass());
        // After a pause and resume, the album opens again from a click.
        controller.pause().resume();
        click(home.findViewById(R.id.rlAlbum));
        assertEquals(SavedImagesActivity.class.getName(), startedClass());
    }

    @Test
    public void startOpensEditorOnceUntilHomeResumes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View start = controller.get().findViewById(R.id.rlStart);
        click(start);
        assertEquals(ImageBlanderActivity.class.getName(), startedClass());
        click(start);
        // The second click before home resumes starts nothing, so the queue is empty.
        assertNull(lastStarted());
        // Resuming home re-arms the Start button.
        controller.pause().resume();
        click(start);
        assertEquals(ImageBlanderActivity.class.getName(), startedClass());
    }

    @Test
    public void rateIconOpensThisAppsStorePage() {
        click(home().findViewById(R.id.ivAppCenter));
        positive();
        Intent store = lastStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppUtils.STORE_PAGE + app.getPackageName(), store.getDataString());
    }

    @Test
    public void inAppOfflineNoInternetOnlineBuyUnpaidKeepsAdsPaidRemovesThem() {
        // This flag makes home show the in-app button when it is created.
        pref().setValue("IS_FROM_PLAY_STORE", true);
        View inApp = home().findViewById(R.id.ivInApp);
        assertEquals(View.VISIBLE, inApp.getVisibility());
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // The online network is saved so it can be restored after simulating offline with a null
        // active network.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        click(inApp);
        assertEquals(app.getString(R.string.no_internet_message), text(dialog().findViewById(android.R.id.message)));
        shadowOf(manager).setActiveNetworkInfo(online);
        click(inApp);
        assertEquals(app.getString(R.string.in_app_message), text(dialog().findViewById(android.R.id.message)));
        positive();
        // An unpaid purchase leaves the ad-removal flag false and the button visible.
        assertFalse(pref().getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.VISIBLE, inApp.getVisibility());
        // The paid flag is static, so it is cleared in finally even if a click fails; otherwise
        // later tests would see a paid state.
        BillingStandIn.setPaidForTest(true);
        try {
            click(inApp);
            positive();
        } finally {
            BillingStandIn.setPaidForTest(false);
        }
        assertTrue(pref().getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.GONE, inApp.getVisibility());
    }

    @Test
    public void newerStoreVersionIsLoggedAndItsDialogOpensStoreAndClosesHome() {
        // The store answers with a versionName the test expects to be newer than the installed
        // one.
        answers.put(storePath, "{\"versionName\":\"2.0\",\"lastPublishedDate\":\"2026-11-30\"}");
        MainActivity home = home();
        // The dialog appears only after the background fetch, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        SharedPreferences log = app.getSharedPreferences("preference_logger", Context.MODE_PRIVATE);
        assertEquals("2.0", log.getString("playStoreVersion", null));
        assertEquals("2026-11-30", log.getString("playStoreDate", null));
        assertEquals("true", log.getString("isPublish", null));
        // The positive button opens the store page and finishes home.
        positive();
        assertEquals(AppUtils.STORE_PAGE + app.getPackageName(), lastStarted().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void sameVersionOrNoListingShowsNothing() throws Exception {
        // Answering with the installed versionName makes the check log isPublish as "false" and
        // show nothing.
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        answers.put(storePath, "{\"versionName\":\"" + installed + "\"}");
        home();
        SharedPreferences log = app.getSharedPreferences("preference_logger", Context.MODE_PRIVATE);
        waitFor(() -> "false".equals(log.getString("isPublish", null)));
        // A port is bound and then released, so the stored URL points at a port that is most
        // likely closed and the request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            pref().setValue(PlayStoreVersionChecker.STORE_URL_KEY, "http://localhost:" + closed.getLocalPort() + "/");
        }
        home();
        // A second of idling gives a failed request time to post a dialog, if it were going to.
        idleOneSecond();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsOpensLicenceAndTheStoredPrivacyPolicy() throws Exception {
        answers.put("/ads", "{\"privacyUrl\":\"" + base + "/privacy\"}");
        MainActivity home = home();
        // Waits until the ad JSON holding privacyUrl has been stored, because settings reads the
        // privacy link from it.
        waitFor(() -> !AdBinder.loadAdDataJson(app).isEmpty());
        click(home.findViewById(R.id.ivSetting));
        // Robolectric does not launch started activities, so each screen is built from the Intent
        // that was queued.
        SettingsActivity settings = start(SettingsActivity.class, lastStarted());
        assertEquals(app.getString(R.string.settings), text(settings.findViewById(R.id.tvToolbarTitle)));
        click(settings.findViewById(R.id.tvLicense));
        LicenseDetailActivity licence = start(LicenseDetailActivity.class, lastStarted());
        assertEquals("file:///android_asset/license/" + app.getAssets().list("license")[0],
                shadowOf((WebView) licence.findViewById(R.id.wvAll)).getLastLoadedUrl());
        click(settings.findViewById(R.id.tvPrivacy));
        Intent privacy = lastStarted();
        assertEquals(base + "/privacy", privacy.getStringExtra("url"));
        PrivacyPolicyActivity page = start(PrivacyPolicyActivity.class, privacy);
        assertEquals(base + "/privacy", shadowOf((WebView) page.findViewById(R.id.wvAll)).getLastLoadedUrl());
    }

    @Test
    public void backOpensExitWhereNoReturnsAndYesClosesTheApp() {
        MainActivity home = home();
        // Back starts ExitActivity instead of finishing home.
        home.onBackPressed();
        Intent exitIntent = lastStarted();
        ExitActivity exit = start(ExitActivity.class, exitIntent);
        // No ad data is served in this test, so the exit screen's ad area stays gone.
        assertEquals(View.GONE, exit.findViewById(R.id.rlAdLayout).getVisibility());
        click(exit.findViewById(R.id.btnNo));
        assertTrue(exit.isFinishing());
        assertFalse(home.isFinishing());
        // The first exit screen is finishing, so a fresh one is built from the same Intent.
        ExitActivity again = start(ExitActivity.class, exitIntent);
        // Yes ends in System.exit(0); this security manager turns that exit into an exception
        System.setSecurityManager(new SecurityManager() {
            // Other permission checks are allowed, so that installing and clearing this manager do
            // not fail.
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
            // Cleared in finally so the exit trap does not outlive this test.
            System.setSecurityManager(null);
        }
        // The screen was finished before System.exit was reached.
        assertTrue(again.isFinishing());
    }

    private static MainActivity home() {
        return start(MainActivity.class, null);
    }

    /**
     * setup() brings the screen to visible before it is returned.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private AppPref pref() {
        return AppPref.getInstance(app);
    }

    private static AlertDialog dialog() {
        // The cast assumes the newest dialog is an AppCompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void positive() {
        // Goes through click so the main looper idles afterwards.
        click(dialog().getButton(BUTTON_POSITIVE));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A tap, then the main loop runs, as between two real taps. */
    static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The newest started activity (handed out first); older ones, like the permission prompt, are dropped. */
    private Intent lastStarted() {
        // Takes the first Intent the queue hands out; the loop then drains the rest, so the next
        // call sees only later starts.
        Intent last = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return last;
    }

    private String startedClass() {
        // This throws if nothing was started, so tests call it only when a start is expected.
        return lastStarted().getComponent().getClassName();
    }

    static void waitFor(BooleanSupplier condition) {
        // A 10-second deadline; each round idles the looper and then parks for 20 ms, so about 500
        // rounds fit.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleAndSleep();
        }
    }

    static void idleAndSleep() {
        shadowOf(getMainLooper()).idle();
        // Parks the test thread for 20 ms of real time so server and background threads can make
        // progress.
        LockSupport.parkNanos(20_000_000);
    }

    /** Lets a second of background work pass, for answers that must not come. */
    static void idleOneSecond() {
        // With 20 ms per round, this loop runs about 50 times.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            idleAndSleep();
        }
    }
}
