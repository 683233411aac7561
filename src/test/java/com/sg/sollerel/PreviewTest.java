/*
 * Checks that the image preview screen shares the image it shows and sets it as wallpaper, both
 * when opened on one saved file and when opened from the album as a swipeable pager. setUp points
 * external storage at the parent of the app folder, empties the saved-images folder, clears the
 * album's static selection flag, and registers a wallpaper cropper so the crop-and-set intent can
 * resolve. save writes small bitmaps with fixed, backdated times. The share and setWallpaper
 * helpers click a button, drain the main looper and check the intent that was started.
 * assertFileUri then checks that the intent's URI names the expected file through the app's file
 * provider.
 */
package com.sg.sollerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sg.sollerel.activities.ImagePreviewActivity;
import com.sg.sollerel.activities.MainActivity;
import com.sg.sollerel.activities.SavedImagesActivity;
import com.sg.sollerel.utils.AppConstants;
import com.sg.sollerel.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewTest.PlainWallpaperManager.class)
public class PreviewTest {
    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names a class SDK 35 lacks and fails to
     * load, so the framework's WallpaperManager runs as it is.
     */
    @Implements(WallpaperManager.class)
    public static class PlainWallpaperManager {
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // On a device the storage root stays put for the process, as AppConstants assumes.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.APP_DIR).getParentFile().toPath());
        // selectionMode is static, so it is reset here to stop an earlier test's value from
        // carrying over into the album taps of the pager test.
        SavedImagesActivity.selectionMode = false;
        // Emptying the folder means the only saved files are the ones each test writes, so the
        // album's positions 0 to 2 are known in advance.
        File dir = new File(AppConstants.SAVED_IMAGES_PATH);
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        // A device with a wallpaper cropper.
        ComponentName cropper = new ComponentName("com.android.wallpapercropper", "com.android.wallpapercropper.Crop");
        // The cropper component is registered first, and the filter below then lets
        // ACTION_CROP_AND_SET_WALLPAPER with a content URI resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        filter.addDataScheme("content");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropper, filter);
    }

    /**
     * Writes a blank 4×4 bitmap through AppUtils.saveBitmap, then sets its modified time to a
     * fixed instant minus age minutes. For example, save(3) gets 1_700_000_000_000 − 180_000 ms,
     * so a larger age is always older, whatever the real clock says.
     */
    private String save(int age) {
        String path = AppUtils.saveBitmap(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), true);
        new File(path).setLastModified(1_700_000_000_000L - age * 60_000L);
        return path;
    }

    private static void idle() {
        // Runs every main-looper task that is due now, so work posted by a click has happened
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Share: the chooser's SEND intent; returns the shared URI. */
    private static Uri share(Activity preview) {
        click(preview, R.id.ivShare);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must begin with the app's create_image string; only the stream extra is
        // handed back for the URI check.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(preview.getString(R.string.create_image)));
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Set wallpaper: the system crop-and-set intent, started for a result; returns it. */
    private static Intent setWallpaper(Activity preview) {
        click(preview, R.id.tvSetWallpaper);
        // Reading the intent with getNextStartedActivityForResult means the preview must start the
        // cropper for a result; a plain startActivity would leave nothing here and the test would
        // fail.
        Intent crop = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.getAction());
        return crop;
    }

    /**
     * The URI must be a content URI of the com.sg.sollerel.fileprovider authority whose path ends
     * in /Album/ plus the file's name; the path part before that is not checked.
     */
    private static void assertFileUri(String path, Uri uri) {
        assertEquals("content", uri.getScheme());
        assertEquals("com.sg.sollerel.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Album/" + new File(path).getName()));
    }

    @Test
    public void savedImagePreviewSharesAndSetsWallpaper() {
        String path = save(0);
        ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent(app, ImagePreviewActivity.class).putExtra(AppConstants.IMAGE_PATH, path)).setup();
        ImagePreviewActivity preview = controller.get();
        // A single path in the extra shows the lone ImageView and hides the pager.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ivImagePreview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.pagerImages).getVisibility());

        assertFileUri(path, share(preview));
        controller.pause().resume(); // the chooser closes

        Intent crop = setWallpaper(preview);
        assertFileUri(path, crop.getData());
        // RESULT_OK is delivered back to the preview, and after idling, the latest toast must
        // carry the wallpaper_set_success text.
        shadowOf(preview).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
        assertEquals(app.getString(R.string.wallpaper_set_success),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void pagerPreviewActsOnThePageShown() {
        String newest = save(1);
        String middle = save(2);
        String oldest = save(3);
        // The image-read permission is granted up front so that the click on rlAlbum starts the
        // album screen, which the next lines pick up.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.rlAlbum);
        SavedImagesActivity album = Robolectric.buildActivity(SavedImagesActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView grid = album.findViewById(R.id.rvAllImages);
        // Position 1 holds the middle file, because the assertions rely on the album listing files
        // newest first; tapping its thumbnail starts the preview in pager form.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSavedImage).performClick();
        ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(album).getNextStartedActivity()).setup();
        ImagePreviewActivity preview = controller.get();

        ViewPager pager = preview.findViewById(R.id.pagerImages);
        // The pager opens on the tapped item, so the first share must point at the middle file.
        assertEquals(1, pager.getCurrentItem());
        assertFileUri(middle, share(preview));
        controller.pause().resume();

        // Moving to page 2 and then back to page 0 shows that share and set-wallpaper act on the
        // page currently shown, not on the one tapped in the album.
        pager.setCurrentItem(2);
        idle();
        Intent crop = setWallpaper(preview);
        assertFileUri(oldest, crop.getData());
        // A cancelled crop is delivered and nothing is asserted about it; the test goes on to page
        // 0, whose share must name the newest file.
        shadowOf(preview).receiveResult(crop, Activity.RESULT_CANCELED, null);
        pager.setCurrentItem(0);
        idle();
        assertFileUri(newest, share(preview));
    }
}
