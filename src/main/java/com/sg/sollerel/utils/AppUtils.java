/*
 * Static helpers for the screens: folder setup and cleanup under the AppConstants paths, saving
 * bitmaps and drawing views into them, store and settings intents, keyboard control, and a
 * blocking HTTP read. None keep state. The file helpers create missing folders themselves, so they
 * can be called in any order, while readUrl blocks and belongs on a worker thread such as the one
 * in BaseActivity.fetchAdData.
 */
package com.sg.sollerel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Storage, store, keyboard and network helpers shared by the screens.
 */
public class AppUtils {
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Creates the app, album and temp folders.
     */
    public static void initStorage() {
        // mkdirs also creates APP_DIR on the way, so two calls cover all three folders; it returns
        // false without error when they already exist.
        new File(AppConstants.SAVED_IMAGES_PATH).mkdirs();
        new File(AppConstants.TEMP_DIR_PATH).mkdirs();
    }

    /**
     * Empties the temp folder, creating it when missing.
     */
    public static void clearTempData() {
        File temp = new File(AppConstants.TEMP_DIR_PATH);
        temp.mkdirs();
        File[] files = temp.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain entries are removed; a folder inside temp that is not empty fails to
                // delete and stays.
                file.delete();
            }
        }
    }

    /**
     * Writes the bitmap as a PNG into the album (inAlbum) or the app folder, and returns its path;
     * null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, boolean inAlbum) {
        // Missing folders are created first, since FileOutputStream does not create them.
        File dir = new File(inAlbum ? AppConstants.SAVED_IMAGES_PATH : AppConstants.APP_DIR);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        // Each clash tries a new name with a counter: if IMG_<t>.png exists, the next try is
        // IMG_<current millis>_1.png, then _2, until a free name turns up.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + i + ".png");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the view as it is laid out, at its own alpha, into a new bitmap of its size.
     */
    public static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view's alpha is applied through a layer: alpha 0.5 gives Math.round(127.5) = 128.
        canvas.saveLayerAlpha(null, Math.round(view.getAlpha() * 255));
        view.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    public static void openPlayStore(Activity activity) {
        // Builds the store page link from this app's package name.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + activity.getPackageName())));
    }

    /**
     * Opens this app's system settings page; the result comes back under requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Targets the view that currently holds focus in the activity.
        imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Reads a URL's body as text; null when nothing answers or the answer is not 200. Call it off
     * the main thread.
     */
    public static String readUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 5 seconds to connect and 10 seconds per read before an IOException ends
            // in null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            try {
                // Any other status returns null without reading the body.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read reports the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // The body is decoded as UTF-8 whatever charset the server names.
                    return new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            } finally {
                // Runs on every way out, including the early null and a failed read.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Network, timeout and malformed-URL errors all end here, since MalformedURLException
            // is an IOException.
            return null;
        }
    }
}
