/*
 * Runs a local HTTP server, through MainScreenTest's serveHome and its static helpers, and checks
 * what the app does with the ad JSON it fetches. The tests cover the moved-app screen that opens
 * when the data carries changeStatus, the stored data surviving a failed fetch, how the button
 * text is split on "##", and the app-centre list with its store dialog. serve fills the answers
 * map by request path, including a real 8×8 PNG for /logo.png. adData builds JSON whose every URL
 * points back at that server, so logos load and store links can be compared against base. stop
 * drains the main looper and then stops the server at once.
 */
package com.sg.sollerel;

import static com.sg.sollerel.MainScreenTest.*;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.sollerel.activities.*;
import com.sg.sollerel.datalayers.storage.AppPref;
import com.sg.sollerel.utils.AdBinder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** Ad data from a local server, the moved-app screen, and the app centre. */
@RunWith(RobolectricTestRunner.class)
public class ServerAdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A concurrent map, since the tests write answers while the server reads them from its own
     * thread.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = serveHome(answers, new CopyOnWriteArrayList<>());
        // base uses the port the server actually listens on, so every URL built by adData reaches
        // it.
        base = "http://localhost:" + server.getAddress().getPort();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // ISO-8859-1 maps each byte to exactly one char and back, so the binary PNG survives being
        // held in a map of strings.
        answers.put("/logo.png", png.toString(ISO_8859_1));
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
    }

    @Test
    public void changeStatusFromServerOpensDemoScreenUntilTheServerDropsIt() {
        // With moved set, the data gains a changeStatus block whose button text "Blender Pro##Get
        // it" the demo screen splits into the name "Blender Pro" and the button "Get it".
        String json = adData("Blender Pro##Get it", true);
        answers.put("/ads", json);
        MainActivity home = start(MainActivity.class, null);
        // Home finishes itself once fetched data carries changeStatus, and the JSON must then be
        // stored verbatim.
        waitFor(home::isFinishing);
        assertEquals(json, AdBinder.loadAdDataJson(app));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
        DemoActivity demo = start(DemoActivity.class, next);
        assertEquals("We moved", text(demo.findViewById(R.id.tvDescription)));
        assertEquals("Blender Pro", text(demo.findViewById(R.id.tvName)));
        assertEquals("Get it", text(demo.findViewById(R.id.tvNavigate)));
        waitFor(() -> ((ImageView) demo.findViewById(R.id.ivLogo)).getDrawable() != null);
        click(demo.findViewById(R.id.tvNavigate));
        Intent open = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The button opens changeStatus's playStoreUrl, which is base plus /moved.
        assertEquals(base + "/moved", open.getDataString());
        demo.onBackPressed();
        assertTrue(demo.isFinishing());

        String plain = adData("x", false); // the server drops changeStatus: home stays
        answers.put("/ads", plain);
        MainActivity again = start(MainActivity.class, null);
        // Waiting for the new JSON to be stored shows the fetch ended, and the extra second of
        // idling gives home time to react; it must not finish.
        waitFor(() -> plain.equals(AdBinder.loadAdDataJson(app)));
        idleOneSecond();
        assertFalse(again.isFinishing());
    }

    @Test
    public void dataWithoutChangeStatusIsStoredAndSilenceChangesNothing() throws Exception {
        String json = adData("x", false);
        answers.put("/ads", json);
        MainActivity home = start(MainActivity.class, null);
        waitFor(() -> json.equals(AdBinder.loadAdDataJson(app)));
        shadowOf(Looper.getMainLooper()).idle();
        // Data without changeStatus leaves the isStatusChanged preference false.
        assertFalse(pref().getValue("isStatusChanged", false));
        assertFalse(home.isFinishing());
        // Binding port 0 takes a free port, and closing the socket at the end of the try leaves a
        // port that refuses connections. Pointing AD_DATA_URL_KEY at it makes the next fetch fail,
        // and the stored JSON must stay as it was.
        try (ServerSocket closed = new ServerSocket(0)) {
            pref().setValue(BaseActivity.AD_DATA_URL_KEY, "http://localhost:" + closed.getLocalPort() + "/ads");
        }
        MainActivity silent = start(MainActivity.class, null);
        idleOneSecond();
        assertEquals(json, AdBinder.loadAdDataJson(app));
        assertFalse(silent.isFinishing());
    }

    @Test
    public void buttonTextWithoutExactlyTwoPartsGoesWholeOnTheButton() {
        // With three parts ("Get", "it", "now") nothing is split, so the name stays empty and the
        // whole text goes on the button; the first test shows the two-part case.
        pref().setValue(AdBinder.AD_DATA_KEY, adData("Get##it##now", true));
        DemoActivity demo = start(DemoActivity.class, null);
        assertEquals("", text(demo.findViewById(R.id.tvName)));
        assertEquals("Get##it##now", text(demo.findViewById(R.id.tvNavigate)));
    }

    @Test
    public void appCentreListsStoredAppsAndTheTappedOnesDialogOpensItsStore() {
        // The data is put straight into preferences, with no fetch; only the logo images still
        // come from the server.
        pref().setValue(AdBinder.AD_DATA_KEY, adData("x", false));
        // MainActivity keeps its branch to the app centre off (`|| true` in its ivAppCenter case), so it is started directly
        AdvertisementActivity centre = start(AdvertisementActivity.class, null);
        RecyclerView list = centre.findViewById(R.id.rvAds);
        // adData holds one category with the apps One and Two, so there are two rows, and row 1 is
        // Two.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Two", text(row.findViewById(R.id.tvAdvAppName)));
        waitFor(() -> ((ImageView) row.findViewById(R.id.ivAdvAppIcon)).getDrawable() != null);
        click(row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Two", text(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The dialog's positive button opens Two's playStoreUrl, which is base plus /two.
        assertEquals(base + "/two", shadowOf(centre).getNextStartedActivity().getDataString());
    }

    /**
     * The app template is filled by String.format with the name, then the last path segment of its
     * store URL. The optional changeStatus block sits between privacyUrl and the data array, and
     * it reuses /logo.png and points at /moved.
     */
    private String adData(String buttonText, boolean moved) {
        String app = "{\"appName\":\"%s\",\"appLogo\":\"" + base + "/logo.png\",\"playStoreUrl\":\"" + base + "/%s\"}";
        return "{\"privacyUrl\":\"" + base + "/privacy\","
                + (moved ? "\"changeStatus\":{\"appLogo\":\"" + base + "/logo.png\",\"description\":\"We moved\",\"buttonText\":\""
                + buttonText + "\",\"playStoreUrl\":\"" + base + "/moved\"}," : "")
                + "\"data\":[{\"adsOfThisCategory\":[" + String.format(app, "One", "one") + "," + String.format(app, "Two", "two") + "]}]}";
    }

    private AppPref pref() {
        return AppPref.getInstance(app);
    }
}
