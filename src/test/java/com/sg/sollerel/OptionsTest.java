/*
 * Opens the image options screen on a saved 40×30 photo of a single colour and checks its effect,
 * overlay and sticker panels, saving through Next into the album and preview, and the back dialog.
 * Taps and drags are sent through the window as MotionEvents, so hit-testing and listeners run as
 * they would for a finger. tapItem opens a bottom panel and then taps a row of its RecyclerView.
 * Loading is asynchronous, so openOptions waits until the Next button shows, using waitFor, which
 * advances the main looper clock in 20 ms steps. Pixel checks read the centre of the shown bitmap
 * and compare it with PHOTO or its inversion.
 */
package com.sg.sollerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.sg.sollerel.activities.ImageOptionActivity;
import com.sg.sollerel.activities.ImagePreviewActivity;
import com.sg.sollerel.utils.AppConstants;
import com.sg.sollerel.utils.AppUtils;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * An opaque fill colour; every pixel of the test photo has this value, so any sampled pixel
     * can be compared with it.
     */
    private static final int PHOTO = 0xFF3366CC;

    /** The Intent the editor's Next sends after saving its blend (AppUtils.saveBitmap(.., false)). */
    static Intent editorIntent() {
        // eraseColor fills the whole 40×30 bitmap, so its centre at (20, 15) is PHOTO.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // The path saveBitmap returns is passed under IMAGE_PATH, which the options screen reads.
        String path = AppUtils.saveBitmap(RuntimeEnvironment.getApplication(), photo, false);
        return new Intent(RuntimeEnvironment.getApplication(), ImageOptionActivity.class)
                .putExtra(AppConstants.IMAGE_PATH, path);
    }

    /** ButterKnife's click guard is static: a click left un-idled by an earlier test would drop ours. */
    @Before
    public void enableClicks() throws Exception {
        // setBoolean(null, ...) addresses the static field; true re-arms the click guard before
        // each test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    static void waitFor(BooleanSupplier done) {
        // A 20-second deadline, checked once per round.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // idleFor moves the looper clock forward 20 ms and runs delayed tasks that fall due,
            // such as animations; the short real sleep lets background threads work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            SystemClock.sleep(5);
        }
    }

    static ImageOptionActivity openOptions() {
        ImageOptionActivity options = Robolectric.buildActivity(ImageOptionActivity.class, editorIntent()).setup().get();
        // The Next button appears once loading has ended, as the effect test shows with a held
        // loader.
        waitFor(() -> options.findViewById(R.id.ivNext).getVisibility() == View.VISIBLE);
        return options;
    }

    /** Taps a bottom button, then the item at position of the panel's list, through the window. */
    static void tapItem(Activity activity, int tab, int list, int item, int position) {
        // A tab of 0 means the panel is already open, so only the row is tapped.
        if (tab != 0) {
            tap(activity.findViewById(tab));
            // Gives the panel 500 ms of looper time to open and lay out its list before rows are
            // looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        RecyclerView rv = activity.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen.
        tap(rv.findViewHolderForAdapterPosition(position).itemView.findViewById(item));
    }

    static void tap(View view) {
        // The centre is given in the view's own coordinates; touch shifts it into window
        // coordinates.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int items(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** The drawable was loaded from resource id. */
    static void assertFrom(int id, Drawable drawable) {
        // Drawables loaded from one resource share a ConstantState through the Resources cache, so
        // the same object means the same resource.
        assertSame(ContextCompat.getDrawable(RuntimeEnvironment.getApplication(), id).getConstantState(), drawable.getConstantState());
    }

    static int centrePixel(View view) {
        // The cast assumes the ImageView holds a BitmapDrawable; for 40×30 this reads pixel (20,
        // 15).
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static float thumbX(SeekBar bar) {
        int inner = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // The thumb's x position: with a width of 300, padding of 20 on each side and progress 40
        // of 100, this is 20 + 260 × 40 / 100 = 124.
        return bar.getPaddingLeft() + inner * bar.getProgress() / (float) bar.getMax();
    }

    /** A touch at (x, y) in the view, sent through its window as a finger's is. */
    static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        // The view's offset within its window; it is added to x and y so the root can route the
        // event.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        // Dispatching from the root runs normal hit-testing, so whichever view lies under the
        // point receives the event.
        view.getRootView().dispatchTouchEvent(event);
        // The event is handed back to the MotionEvent pool once dispatched.
        event.recycle();
    }

    @Test
    public void effectTabShowsOriginalAndFilters() {
        List<Runnable> loading = new ArrayList<>();
        // AsyncTask work is collected instead of run, holding the screen in its loading state.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ActivityController<ImageOptionActivity> controller =
                Robolectric.buildActivity(ImageOptionActivity.class, editorIntent()).create();
        ImageOptionActivity options = controller.get();
        // While loading, the spinner shows and Next does not.
        assertEquals(View.VISIBLE, options.findViewById(R.id.spinLoading).getVisibility());
        assertNotEquals(View.VISIBLE, options.findViewById(R.id.ivNext).getVisibility());
        controller.start().resume().visible();
        tap(options.findViewById(R.id.ivEffect)); // its list is still being filled
        // The effect panel stays gone because its list is not ready yet.
        assertEquals(View.GONE, options.findViewById(R.id.llEffect).getVisibility());
        // The default executor is restored before the held tasks run, so any work they start runs
        // normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        loading.forEach(Runnable::run);
        waitFor(() -> options.findViewById(R.id.ivNext).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, options.findViewById(R.id.spinLoading).getVisibility());

        tapItem(options, R.id.ivEffect, R.id.rvEffect, R.id.ivFilter, 3);
        // The effect list has 15 entries.
        assertEquals(15, items(options, R.id.rvEffect));
        // Filter 3 is PhotoFilter.three, the colour inversion.
        assertEquals(0xFFCC9933, centrePixel(options.findViewById(R.id.ivMainImg)));
        // The panel is already open; entry 0 restores the untouched photo.
        tapItem(options, 0, R.id.rvEffect, R.id.ivFilter, 0);
        assertEquals(PHOTO, centrePixel(options.findViewById(R.id.ivMainImg)));
    }

    @Test
    public void overlayCoversPhotoZeroClearsBarAppliesOnRelease() {
        ImageOptionActivity options = openOptions();
        tapItem(options, R.id.ivOverlay, R.id.rvEffect, R.id.ivFilter, 2);
        ImageView overlay = options.findViewById(R.id.ivOverlayBg);
        View photo = options.findViewById(R.id.ivMainImg);
        // The overlay list has 16 entries; entry 2 sets overlay_02.
        assertEquals(16, items(options, R.id.rvEffect));
        assertFrom(R.drawable.overlay_02, overlay.getDrawable());
        // The overlay is sized to match the photo exactly.
        assertEquals(photo.getWidth(), overlay.getLayoutParams().width);
        assertEquals(photo.getHeight(), overlay.getLayoutParams().height);

        SeekBar bar = options.findViewById(R.id.sbOverlayAlpha);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The overlay starts at an alpha of 0.4.
        assertEquals(0.4f, overlay.getAlpha(), 0.001f);
        float y = bar.getHeight() / 2f, thumb = thumbX(bar);
        touch(bar, MotionEvent.ACTION_DOWN, thumb, y); // a touch that leaves the bar where it was
        touch(bar, MotionEvent.ACTION_UP, thumb, y);
        assertEquals(0.4f, overlay.getAlpha(), 0.001f);
        // While the drag is in progress, the alpha does not change; it is applied only on release.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.8f, y);
        assertEquals(0.4f, overlay.getAlpha(), 0.001f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.8f, y);
        assertTrue(bar.getProgress() > 60);
        // The alpha is the progress divided by 100; for example, progress 80 gives 0.8.
        assertEquals(bar.getProgress() / 100f, overlay.getAlpha(), 0.001f);

        tap(options.findViewById(R.id.ivDown)); // the photo area keeps its size as the panel closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(photo.getWidth(), overlay.getWidth());
        assertEquals(photo.getHeight(), overlay.getHeight());

        tapItem(options, R.id.ivOverlay, R.id.rvEffect, R.id.ivFilter, 0);
        // Entry 0 replaces the overlay with a transparent drawable.
        assertFrom(R.drawable.ic_transparent, overlay.getDrawable());
    }

    @Test
    public void stickerAddedDraggedZoomedFlippedDeleted() {
        ImageOptionActivity options = openOptions();
        tapItem(options, R.id.ivSticker, R.id.rvEffect, R.id.ivFilter, 1);
        // The sticker list has 40 entries; entry 1 adds sticker_02 as the only sticker, which
        // becomes the current one.
        assertEquals(40, items(options, R.id.rvEffect));
        StickerView stickers = options.findViewById(R.id.svStickers);
        assertEquals(1, stickers.getStickerCount());
        DrawableSticker sticker = (DrawableSticker) stickers.getCurrentSticker();
        assertFrom(R.drawable.sticker_02, sticker.getDrawable());

        // The centre in view coordinates; the drag moves it by (20, 10), allowing half a pixel of
        // rounding.
        PointF c = sticker.getMappedCenter();
        touch(stickers, MotionEvent.ACTION_DOWN, c.x, c.y);
        touch(stickers, MotionEvent.ACTION_MOVE, c.x + 20, c.y + 10);
        touch(stickers, MotionEvent.ACTION_UP, c.x + 20, c.y + 10);
        PointF moved = sticker.getMappedCenter();
        assertEquals(c.x + 20, moved.x, 0.5f);
        assertEquals(c.y + 10, moved.y, 0.5f);

        float[] k = sticker.getMappedCorners(); // zoom icon sits on the right-bottom corner
        // getMappedCorners lists x and y pairs; k[0], k[1] is left-top and k[2], k[3] is
        // right-top, so their x difference is the width.
        float width = k[2] - k[0];
        // The point is 1.5 times as far from the centre as the right-bottom corner; dragging the
        // zoom icon there should scale the sticker by 1.5, so a corner 50 px right of centre moves
        // to 75 px.
        float x = moved.x + 1.5f * (k[6] - moved.x), y = moved.y + 1.5f * (k[7] - moved.y);
        touch(stickers, MotionEvent.ACTION_DOWN, k[6], k[7]);
        touch(stickers, MotionEvent.ACTION_MOVE, x, y);
        touch(stickers, MotionEvent.ACTION_UP, x, y);
        k = sticker.getMappedCorners();
        // The width grows by 1.5 within one pixel.
        assertEquals(1.5f * width, k[2] - k[0], 1f);

        // flip icon: right-top corner
        touch(stickers, MotionEvent.ACTION_DOWN, k[2], k[3]);
        touch(stickers, MotionEvent.ACTION_UP, k[2], k[3]);
        assertTrue(sticker.isFlippedHorizontally());

        touch(stickers, MotionEvent.ACTION_DOWN, k[0], k[1]); // delete icon: left-top corner
        touch(stickers, MotionEvent.ACTION_UP, k[0], k[1]);
        assertEquals(0, stickers.getStickerCount());
    }

    @Test
    @Config(shadows = PreviewTest.PlainWallpaperManager.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the capture must hold drawn pixels
    public void nextSavesWhatIsShownIntoAlbumAndPreviewShowsIt() throws Exception {
        ImageOptionActivity options = openOptions();
        tapItem(options, R.id.ivEffect, R.id.rvEffect, R.id.ivFilter, 3);
        // Closes the panel directly, without routing a touch through the window.
        options.findViewById(R.id.ivDown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppUtils.clearTempData(); // the temp folder as the editor's Next leaves it, plus a stray file
        File stray = new File(AppConstants.TEMP_DIR_PATH, "stray.png");
        // createNewFile returning true shows the stray file did not exist before.
        assertTrue(stray.createNewFile());

        options.findViewById(R.id.ivNext).performClick();
        // Next clears the temp folder, stray file included.
        assertFalse(stray.exists());
        assertTrue(options.isFinishing());
        Intent next = shadowOf(options).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra(AppConstants.IMAGE_PATH));
        // The capture is saved in the album folder.
        assertEquals(new File(AppConstants.SAVED_IMAGES_PATH), saved.getParentFile());
        Bitmap capture = BitmapFactory.decodeFile(saved.getPath());
        View view = options.findViewById(R.id.rlView);
        // The capture matches the size of rlView and keeps the inverted colour that filter 3
        // applied.
        assertEquals(view.getWidth(), capture.getWidth());
        assertEquals(view.getHeight(), capture.getHeight());
        assertEquals(0xFFCC9933, capture.getPixel(capture.getWidth() / 2, capture.getHeight() / 2));

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, next).setup().get();
        ImageView shown = preview.findViewById(R.id.ivImagePreview);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // A single saved image is shown in the ImageView, and the pager stays gone.
        assertEquals(View.GONE, preview.findViewById(R.id.pagerImages).getVisibility());
        // The image is decoded asynchronously, so the test waits for a drawable.
        waitFor(() -> shown.getDrawable() != null);
        assertEquals(0xFFCC9933, centrePixel(shown));
    }

    @Test
    public void backAsksThroughTheExitDialog() {
        ImageOptionActivity options = openOptions();
        options.findViewById(R.id.ivBack).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back only shows the dialog; the screen finishes only after the positive button.
        assertFalse(options.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(options.isFinishing());
    }
}
