package com.sg.sollerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.sollerel.activities.AdvertisementActivity;
import com.sg.sollerel.activities.BaseActivity;
import com.sg.sollerel.activities.DemoActivity;
import com.sg.sollerel.activities.MainActivity;
import com.sg.sollerel.datalayers.storage.AppPref;
import com.sg.sollerel.utils.AdBinder;
import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** J6 (ad data from a local server, the moved-app screen) and J20 (app centre). */
@RunWith(RobolectricTestRunner.class)
public class ServerAdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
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
            byte[] body = answers.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        BufferedImage logo = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(logo, "png", png);
        answers.put("/logo.png", png.toByteArray());
        pref().setValue(BaseActivity.AD_DATA_URL_KEY, base + "/ads");
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
    }

    @Test
    public void changeStatusFromServerOpensDemoScreenWithItsLogoTextsAndLink() {
        String json = adData("Blender Pro##Get it", true);
        answers.put("/ads", json.getBytes(StandardCharsets.UTF_8));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(home::isFinishing);
        assertEquals(json, AdBinder.loadAdDataJson(app));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, next).setup().get();
        assertEquals("We moved", text(demo.findViewById(R.id.tvDescription)));
        assertEquals("Blender Pro", text(demo.findViewById(R.id.tvName)));
        assertEquals("Get it", text(demo.findViewById(R.id.tvNavigate)));
        waitFor(() -> ((ImageView) demo.findViewById(R.id.ivLogo)).getDrawable() != null);
        demo.findViewById(R.id.tvNavigate).performClick();
        Intent open = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(base + "/moved", open.getDataString());
        demo.onBackPressed();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void dataWithoutChangeStatusIsStoredAndSilenceChangesNothing() throws Exception {
        String json = adData("x", false);
        answers.put("/ads", json.getBytes(StandardCharsets.UTF_8));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> json.equals(AdBinder.loadAdDataJson(app)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pref().getValue("isStatusChanged", false));
        assertFalse(home.isFinishing());
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        pref().setValue(BaseActivity.AD_DATA_URL_KEY, "http://localhost:" + closedPort + "/ads");
        MainActivity silent = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            idleAndSleep();
        }
        assertEquals(json, AdBinder.loadAdDataJson(app));
        assertFalse(silent.isFinishing());
    }

    @Test
    public void buttonTextWithoutExactlyTwoPartsGoesWholeOnTheButton() {
        pref().setValue(AdBinder.AD_DATA_KEY, adData("Get##it##now", true));
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertEquals("", text(demo.findViewById(R.id.tvName)));
        assertEquals("Get##it##now", text(demo.findViewById(R.id.tvNavigate)));
    }

    @Test
    public void appCentreListsStoredAppsAndTheTappedOnesDialogOpensItsStore() {
        pref().setValue(AdBinder.AD_DATA_KEY, adData("x", false));
        // MainActivity keeps its branch to the app centre off (`|| true` in its ivAppCenter case), so it is started directly
        AdvertisementActivity centre = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.rvAds);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Two", text(row.findViewById(R.id.tvAdvAppName)));
        waitFor(() -> ((ImageView) row.findViewById(R.id.ivAdvAppIcon)).getDrawable() != null);
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Two", text(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(base + "/two", shadowOf(centre).getNextStartedActivity().getDataString());
    }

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

    private static String text(View view) {
        return ((TextView) view).getText().toString();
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
