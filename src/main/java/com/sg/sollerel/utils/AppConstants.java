/*
 * Paths, Intent extra keys and request codes used across screens. The folder paths build on the
 * external storage root, with the album and the temp folder inside the app folder. SCREEN_WIDTH is
 * the one mutable value: zero until a screen's onCreate in BaseActivity writes it, and overwritten
 * by each later screen.
 */
package com.sg.sollerel.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders, Intent extras and request codes shared by the screens.
 */
public class AppConstants {
    /**
     * The app's folder: crops and editor captures are kept here, saved results in its album folder.
     */
    public static final String APP_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "PhotoBlender";
    public static final String SAVED_IMAGES_PATH = APP_DIR + File.separator + "Album";
    /**
     * The leading dot makes this a hidden folder in Unix-style listings.
     */
    public static final String TEMP_DIR_PATH = APP_DIR + File.separator + ".temp";

    public static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";
    public static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String IMAGES_KEY = "IMAGES_KEY";
    public static final String START_POSITION_KEY = "START_POSITION_KEY";
    public static final String IS_MULTIPLE_KEY = "IS_MULTIPLE_KEY";

    public static final int WALLPAPER_REQUEST_CODE = 501;

    /**
     * Window width in pixels, set by BaseActivity when a screen is created.
     */
    public static int SCREEN_WIDTH;
}
