/*
 * Robolectric tests that reach the editor through the home screen's Start button. Native graphics
 * mode makes bitmaps hold real pixels for the pixel checks. The tests drive the background list
 * and textures, crop style, colour wheel, gallery picks through the crop screen, overlay gestures
 * and bars, the permission denial flow and the save. The Media provider, registered under the
 * "media" authority, answers each gallery pick with the path of a PNG the test writes. Every
 * AsyncTask waits in saveTasks until runSave runs it. Picks and crops are answered by hand: the
 * editor's request is read from its shadow, and a result is fed back with receiveResult.
 */
package com.sg.sollerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.sollerel.activities.CropAndRotateActivity;
import com.sg.sollerel.activities.ImageBlanderActivity;
import com.sg.sollerel.activities.ImageOptionActivity;
import com.sg.sollerel.activities.MainActivity;
import com.sg.sollerel.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The editor and its crop screen, reached from the home screen's Start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private static final String READ = Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * Each test instance starts with an empty list. setUp routes every AsyncTask here, so the
     * editor's save does nothing until runSave runs it.
     */
    private final List<Runnable> saveTasks = new ArrayList<>();

    /** The system's media provider: a picked URI's DATA column holds the path of the test's image. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; pickIntoCrop sets it before the
         * pick result is delivered.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
            // Every query, whatever its URI or columns, gets one row whose DATA column is path;
            // while path is still null, the row holds null.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * The remaining operations do nothing, because the picks only query.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Media.class, "media");
        // The save task waits until the test runs it, once the screen has settled.
        ShadowPausedAsyncTask.overrideExecutor(saveTasks::add);
    }

    private static void idle() {
        // The main looper is paused; this runs everything posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The dialog must be an appcompat AlertDialog. The idle afterwards lets the button's handler,
     * and anything it posts, finish.
     */
    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /** Writes a PNG, top half red and bottom half blue, as the gallery's file. */
    private static String picture(int width, int height) throws Exception {
        // Example: 60 by 40 gives red rows 0 to 19 and blue rows 20 to 39. The file name carries
        // only the width, so pictures of equal width overwrite each other.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = height / 2; y < height; y++) for (int x = 0; x < width; x++) bitmap.setPixel(x, y, Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pick" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Home screen, Start tap, and the editor built from the Intent home started. */
    private static ImageBlanderActivity openEditor(boolean granted) {
        // Without the grant, the editor must ask for READ_MEDIA_IMAGES before any pick.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.rlStart);
        return Robolectric.buildActivity(ImageBlanderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Answers the gallery pick with a media URI; returns the crop screen the editor opens. */
    private static CropAndRotateActivity pickIntoCrop(ImageBlanderActivity editor, String path) {
        ShadowActivity shadow = shadowOf(editor);
        // Taking the pick request off the queue gives the Intent whose request code receiveResult
        // reuses to route the answer to the editor.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Media.path = path;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Peeking leaves the crop request queued, so finishCrop can take it and answer it with the
        // crop screen's result.
        return Robolectric.buildActivity(CropAndRotateActivity.class, shadow.peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Presses the crop screen's Next and hands its result back to the editor. */
    private static void finishCrop(ImageBlanderActivity editor, CropAndRotateActivity cropper) {
        // Next makes the crop screen set its result and finish; that code and Intent are then
        // delivered to the editor under the crop request.
        click(cropper, R.id.ivNext);
        ShadowActivity shadow = shadowOf(editor);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
    }

    private static View addOverlay(ImageBlanderActivity editor, int size) throws Exception {
        click(editor, R.id.cvAddOverlayImage);
        finishCrop(editor, pickIntoCrop(editor, picture(size, size)));
        ViewGroup container = editor.findViewById(R.id.rlContainer);
        // The overlay just added is the container's last child.
        return container.getChildAt(container.getChildCount() - 1);
    }

    private Intent runSave(Activity editor) {
        // The first idle lets the screen settle and hand its save task to saveTasks. The tasks
        // then run, and the second idle delivers what they posted to the main thread, including
        // the start of the next screen.
        idle();
        saveTasks.forEach(Runnable::run);
        idle();
        return shadowOf(editor).getNextStartedActivity();
    }

    private static View item(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int shownRes(ImageView view) {
        // Gives the drawable resource id the image was loaded from, so backgrounds are checked by
        // resource rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds one x, y pair per pointer, with ids 0, 1 and so on; an odd trailing value is
        // ignored. Times, meta state and source are 0, and both precisions are 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        // Sends down, one move and up; equal start and end points make a tap at that point.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
        idle();
    }

    /** A finger put on the bar at that fraction of its track and lifted there. */
    private static void slide(SeekBar bar, float fraction) {
        // Example: a width of 220 with 10 px padding on each side gives a 200 px track, so
        // fraction 0.6 puts x at 10 + 120 = 130, at mid-height.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), y = bar.getHeight() / 2f;
        drag(bar, x, y, x, y);
    }

    @Test
    public void backgroundsTexturesColourCropStyleAndGalleryPick() throws Exception {
        ImageBlanderActivity editor = openEditor(true);
        RecyclerView list = editor.findViewById(R.id.rvBackground);
        ImageView background = editor.findViewById(R.id.ivBackground);
        // The list holds 17 backgrounds, with the first shown and marked when the editor opens.
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals(R.drawable.bg_01, shownRes(background));
        assertEquals(View.VISIBLE, item(list, 0, R.id.ivSelected).getVisibility());
        // Tapping position 2 shows bg_03 and moves the single mark there.
        item(list, 2, R.id.ivFilter).performClick();
        idle();
        assertEquals(R.drawable.bg_03, shownRes(background));
        assertEquals(View.VISIBLE, item(list, 2, R.id.ivSelected).getVisibility());
        assertEquals(View.GONE, item(list, 0, R.id.ivSelected).getVisibility());

        // The texture toggle swaps the list to 20 textures and back to 17 backgrounds; a tap shows
        // the item at that position in whichever list is showing.
        click(editor, R.id.ivTexture);
        assertEquals(20, list.getAdapter().getItemCount());
        item(list, 1, R.id.ivFilter).performClick();
        idle();
        assertEquals(R.drawable.bg_texture_02, shownRes(background));
        click(editor, R.id.ivTexture);
        assertEquals(17, list.getAdapter().getItemCount());
        item(list, 1, R.id.ivFilter).performClick();
        idle();
        assertEquals(R.drawable.bg_02, shownRes(background));

        View cropStyle = editor.findViewById(R.id.ivChangeCropStyle);
        // Each press switches the scale type, and the button's icon shows the mode the next press
        // will give.
        click(editor, R.id.ivChangeCropStyle);
        assertEquals(ImageView.ScaleType.CENTER_CROP, background.getScaleType());
        assertEquals(R.drawable.ic_fit_xy, shadowOf(cropStyle.getBackground()).getCreatedFromResId());
        click(editor, R.id.ivChangeCropStyle);
        assertEquals(ImageView.ScaleType.FIT_XY, background.getScaleType());
        assertEquals(R.drawable.ic_center_crop, shadowOf(cropStyle.getBackground()).getCreatedFromResId());

        // The wheel opens on the app's primary colour; its rim at angle 0 is pure red.
        click(editor, R.id.ivColorPicker);
        // Confirming without touching the wheel keeps the starting colour, 0xFF3F51B5, as a solid
        // background colour.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0xFF3F51B5, ((ColorDrawable) background.getBackground()).getColor());
        click(editor, R.id.ivColorPicker);
        Dialog wheel = ShadowDialog.getLatestDialog();
        View picker = ((ViewGroup) wheel.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // 23/24 of the width at mid-height lies near the wheel's rim at angle 0.
        float x = picker.getWidth() * 23 / 24f, y = picker.getHeight() / 2f;
        drag(picker, x, y, x, y);
        press(wheel, DialogInterface.BUTTON_POSITIVE);
        // A chosen colour clears the background image and paints the colour behind it.
        assertNull(background.getDrawable());
        assertEquals(Color.RED, ((ColorDrawable) background.getBackground()).getColor());

        click(editor, R.id.rlContainer);
        click(editor, R.id.ivChooseBackground);
        // Here the picked background passes through the crop screen uncropped, so it stays 60
        // pixels wide, and (5, 35) lies in the blue rows 20 to 39.
        finishCrop(editor, pickIntoCrop(editor, picture(60, 40)));
        assertEquals(60, shown(background).getWidth());
        assertEquals(Color.BLUE, shown(background).getPixel(5, 35));
        // A picked image is none of the list's items, so no item stays marked.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.ivSelected).getVisibility());
        }
    }

    @Test
    public void overlayAddedDraggedPinchedAndDeleted() throws Exception {
        ImageBlanderActivity editor = openEditor(true);
        ViewGroup container = editor.findViewById(R.id.rlContainer);
        // A 200 px picture becomes a 500 by 500 overlay at opacity 0.5, with the vignette value 25
        // stored under the ivKey tag.
        View overlay = addOverlay(editor, 200);
        assertEquals(500, overlay.getLayoutParams().width);
        assertEquals(500, overlay.getLayoutParams().height);
        assertEquals(0.5f, overlay.getAlpha(), 0.001);
        assertEquals(25, overlay.getTag(R.string.ivKey));
        Bitmap vignetted = shown(overlay);
        // The vignette fades the corners to nearly transparent while the centre stays opaque;
        // (100, 90) lies above row 100, in the red half.
        assertTrue(Color.alpha(vignetted.getPixel(0, 0)) < 5);
        assertEquals(Color.RED, vignetted.getPixel(100, 90));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlOpacity).getVisibility());

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) overlay.getLayoutParams();
        int left = params.leftMargin, top = params.topMargin;
        // A one-finger drag moves the overlay by the finger's travel through its margins, here 50
        // right and 30 down.
        drag(overlay, 100, 100, 150, 130);
        assertEquals(left + 50, params.leftMargin);
        assertEquals(top + 30, params.topMargin);
        // Two fingers 100 px apart, then 200 px apart and turned by 90 degrees.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // Fingers at (0,0) and (100,0) are 100 px apart at angle 0. Moving the second to (0,-200)
        // puts them 200 px apart at -90 degrees, giving scale 2 and rotation -90.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, -200));
        idle();
        assertEquals(2f, overlay.getScaleX(), 0.001);
        assertEquals(-90f, overlay.getRotation(), 0.001);

        click(editor, R.id.ivDelete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Row 99 is the last red row. The plain preview keeps it red, while the blurred copy mixes
        // in blue there; row 20, far from the edge, stays red.
        assertEquals(Color.RED, shown(dialog.findViewById(R.id.ivImagePreview)).getPixel(100, 99));
        assertNotEquals(Color.RED, shown(dialog.findViewById(R.id.ivBlurImage)).getPixel(100, 99));
        assertEquals(Color.RED, shown(dialog.findViewById(R.id.ivBlurImage)).getPixel(100, 20));
        dialog.findViewById(R.id.tvYes).performClick();
        idle();
        // Yes removes the overlay and leaves only the container's other child. A tap on the empty
        // container then brings back the background selector.
        assertEquals(1, container.getChildCount());
        click(editor, R.id.rlContainer);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlBackGroundSelector).getVisibility());
    }

    @Test
    public void barsApplyOnReleaseWithFloorsAndFollowTheTouchedOverlay() throws Exception {
        ImageBlanderActivity editor = openEditor(true);
        SeekBar alpha = editor.findViewById(R.id.sbAlpha), vignette = editor.findViewById(R.id.sbVignette);
        View first = addOverlay(editor, 80);
        // A slide to 0 is floored: opacity becomes 10, so alpha is 0.1.
        slide(alpha, 0f);
        assertEquals(10, alpha.getProgress());
        assertEquals(0.1f, first.getAlpha(), 0.001);
        // The vignette floors at 5, and that value is stored in the overlay's tag.
        slide(vignette, 0f);
        assertEquals(5, vignette.getProgress());
        assertEquals(5, first.getTag(R.string.ivKey));
        // Setting progress without a touch changes nothing, because values apply only when a
        // finger is lifted.
        alpha.setProgress(70);
        assertEquals(0.1f, first.getAlpha(), 0.001);

        View second = addOverlay(editor, 90);
        // Adding a new overlay resets the opacity bar to 50.
        assertEquals(50, alpha.getProgress());
        slide(vignette, 0.6f);
        // 0.6 of the track gives 60, stored on the second overlay.
        assertEquals(60, second.getTag(R.string.ivKey));
        ViewGroup container = editor.findViewById(R.id.rlContainer);
        // Tapping first brings it to the front, at index 2 above the other child and second, and
        // loads its values 10 and 5 into the bars.
        drag(first, 10, 10, 10, 10);
        assertEquals(first, container.getChildAt(2));
        assertEquals(10, alpha.getProgress());
        assertEquals(5, vignette.getProgress());
        // The bars now act on first only; second keeps 0.5.
        slide(alpha, 1f);
        assertEquals(1f, first.getAlpha(), 0.001);
        assertEquals(0.5f, second.getAlpha(), 0.001);
        // Delete removes the last touched overlay, first, which leaves second at index 1.
        click(editor, R.id.ivDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertEquals(2, container.getChildCount());
        assertEquals(second, container.getChildAt(1));
    }

    @Test
    public void permissionDeniedRationaleRetryAndSettings() {
        // Without the grant, adding an overlay requests permission instead of opening the gallery.
        ImageBlanderActivity editor = openEditor(false);
        ShadowActivity shadow = shadowOf(editor);
        String[] asked = {READ};
        // -1 is PackageManager.PERMISSION_DENIED.
        int[] denied = {-1};
        click(editor, R.id.cvAddOverlayImage);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();

        // Denied while Android still offers a rationale: retry asks again.
        editor.onRequestPermissionsResult(request.requestCode, asked, denied);
        // Set before the press, because the dialog's retry chooses at that moment between asking
        // again and opening settings.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // A new request object means the permission was asked for again.
        assertNotEquals(request, shadow.getLastRequestedPermission());
        // Denied for good: retry opens the app's settings; coming back granted opens the gallery.
        editor.onRequestPermissionsResult(request.requestCode, asked, denied);
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        // Clears earlier starts so that the next read finds the settings request.
        shadow.clearNextStartedActivities();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // On return from settings the editor checks the permission itself, not the result code,
        // and with it granted goes straight to the pick.
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());

        // The save asks too, and goes on once granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ);
        // With the permission revoked, Next asks for it again before saving.
        click(editor, R.id.ivNext);
        shadow.clearNextStartedActivities();
        // new int[1] holds 0, which is PERMISSION_GRANTED, so the save resumes and runSave reaches
        // the options screen.
        editor.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, asked, new int[1]);
        assertEquals(ImageOptionActivity.class.getName(), runSave(editor).getComponent().getClassName());
    }

    @Test
    public void nextSavesTheBlendAndBackAsksBeforeLeaving() throws Exception {
        ImageBlanderActivity editor = openEditor(true);
        // This leftover file in the temp folder must be gone after saving, because the save clears
        // that folder.
        File old = new File(AppConstants.TEMP_DIR_PATH, "old.png");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        click(editor, R.id.ivNext);
        // Saving finishes the editor and starts the options screen with the saved file's path
        // under IMAGE_PATH.
        Intent next = runSave(editor);
        assertEquals(ImageOptionActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(old.exists());
        assertTrue(editor.isFinishing());
        View container = editor.findViewById(R.id.rlContainer);
        // The saved file must equal, pixel for pixel, the container drawn at its own size over
        // white.
        Bitmap expected = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        expected.eraseColor(Color.WHITE);
        container.draw(new Canvas(expected));
        assertTrue(expected.sameAs(BitmapFactory.decodeFile(next.getStringExtra(AppConstants.IMAGE_PATH))));

        ImageBlanderActivity again = openEditor(true);
        click(again, R.id.ivBack);
        // Back asks first and cancelling keeps the editor; system back shows the same question,
        // where confirming finishes the editor.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(again.isFinishing());
        again.onBackPressed();
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void cropScreenRotatesAndCropsTheChangedFrame() throws Exception {
        ImageBlanderActivity editor = openEditor(true);
        click(editor, R.id.ivChooseBackground);
        // A pick from a provider that gives no file path opens the crop screen empty.
        ShadowActivity shadow = shadowOf(editor);
        // No provider serves the "other" authority, so no file path is found and the crop screen
        // opens with no image path.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://other/images/1")));
        assertNull(shadow.getNextStartedActivityForResult().intent.getStringExtra(AppConstants.EXTRA_IMAGE_PATH));
        click(editor, R.id.ivChooseBackground);
        CropAndRotateActivity cropper = pickIntoCrop(editor, picture(60, 40));
        ImageView crop = cropper.findViewById(R.id.ivCrop);
        // Before rotating, the 60 by 40 picture shows 60 wide; a quarter turn makes it 40 wide and
        // 60 tall.
        assertEquals(60, shown(crop).getWidth());
        click(cropper, R.id.ivRotate);
        assertEquals(40, shown(crop).getWidth());

        // The image is drawn fitted inside the padding; drag its bottom-right corner to its middle.
        float w = crop.getWidth() - crop.getPaddingLeft() - crop.getPaddingRight();
        float h = crop.getHeight() - crop.getPaddingTop() - crop.getPaddingBottom();
        // Example: a 400 by 600 area gives scale 10 with no centring offset, so the corner moves
        // from image (40, 60) to (20, 30), leaving a 20 by 30 crop from the top-left.
        float scale = Math.min(w / 40, h / 60);
        float left = crop.getPaddingLeft() + (w - 40 * scale) / 2, top = crop.getPaddingTop() + (h - 60 * scale) / 2;
        drag(crop, left + 40 * scale, top + 60 * scale, left + 20 * scale, top + 30 * scale);

        click(cropper, R.id.ivNext);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(cropper).getResultIntent().getStringExtra(AppConstants.EXTRA_FILE_PATH));
        // The saved crop is measured in image pixels, 20 by 30, and covers only the rotated
        // picture's left half, so it is blue throughout.
        assertEquals(20, saved.getWidth());
        assertEquals(30, saved.getHeight());
        // Turned clockwise, the blue bottom half went to the left.
        assertEquals(Color.BLUE, saved.getPixel(10, 25));
    }
}
