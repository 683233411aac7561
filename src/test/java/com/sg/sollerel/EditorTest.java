package com.sg.sollerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import android.content.pm.PackageManager;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    static final String READ = Manifest.permission.READ_MEDIA_IMAGES;

    /** The system's media provider: a picked URI's DATA column holds the path of the test's image. */
    public static class Media extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Media.class, "media");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Writes a PNG where the gallery keeps it: top half red, bottom half blue. */
    static String picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int y = height / 2; y < height; y++) {
            for (int x = 0; x < width; x++) bitmap.setPixel(x, y, Color.BLUE);
        }
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pick" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Home screen, Start tap, and the editor built from the Intent home started. */
    static ImageBlanderActivity openEditor(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.rlStart);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ImageBlanderActivity editor = Robolectric.buildActivity(ImageBlanderActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /** Answers the gallery pick the editor started as Android would; returns the crop screen it opens. */
    static CropAndRotateActivity pickIntoCrop(ImageBlanderActivity editor, String path) {
        ShadowActivity shadow = shadowOf(editor);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Media.path = path;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(path, crop.getStringExtra(AppConstants.EXTRA_IMAGE_PATH));
        CropAndRotateActivity cropper = Robolectric.buildActivity(CropAndRotateActivity.class, crop).setup().get();
        idle();
        return cropper;
    }

    /** Presses the crop screen's Next and hands its result back to the editor. */
    static void finishCrop(ImageBlanderActivity editor, CropAndRotateActivity cropper) {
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
        return container.getChildAt(container.getChildCount() - 1);
    }

    private static View item(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int shownRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static MotionEvent touch(int action, float... xy) {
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

    static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        idle();
    }

    /** A finger put down on the bar at that fraction of its track and lifted there. */
    private static void slide(SeekBar bar, float fraction) {
        tap(bar, bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), bar.getHeight() / 2f);
    }

    @Test
    public void backgroundsColourCropStyleAndGalleryPick() throws Exception {
        ImageBlanderActivity editor = openEditor(true);
        RecyclerView list = editor.findViewById(R.id.rvBackground);
        ImageView background = editor.findViewById(R.id.ivBackground);
        assertEquals(17, list.getAdapter().getItemCount());
        assertEquals(R.drawable.bg_01, shownRes(background));
        assertEquals(View.VISIBLE, item(list, 0, R.id.ivSelected).getVisibility());
        item(list, 2, R.id.ivFilter).performClick();
        idle();
        assertEquals(R.drawable.bg_03, shownRes(background));
        assertEquals(View.VISIBLE, item(list, 2, R.id.ivSelected).getVisibility());
        assertEquals(View.GONE, item(list, 0, R.id.ivSelected).getVisibility());

        View cropStyle = editor.findViewById(R.id.ivChangeCropStyle);
        click(editor, R.id.ivChangeCropStyle);
        assertEquals(ImageView.ScaleType.CENTER_CROP, background.getScaleType());
        assertEquals(R.drawable.ic_fit_xy, shadowOf(cropStyle.getBackground()).getCreatedFromResId());
        click(editor, R.id.ivChangeCropStyle);
        assertEquals(ImageView.ScaleType.FIT_XY, background.getScaleType());
        assertEquals(R.drawable.ic_center_crop, shadowOf(cropStyle.getBackground()).getCreatedFromResId());

        // The wheel opens on the app's primary colour; its rim at angle 0 is pure red.
        click(editor, R.id.ivColorPicker);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0xFF3F51B5, ((ColorDrawable) background.getBackground()).getColor());
        click(editor, R.id.ivColorPicker);
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(wheel.getWindow().getDecorView());
        tap(picker, picker.getWidth() * 23 / 24f, picker.getHeight() / 2f);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(background.getDrawable());
        assertEquals(Color.RED, ((ColorDrawable) background.getBackground()).getColor());

        click(editor, R.id.rlContainer);
        click(editor, R.id.ivChooseBackground);
        finishCrop(editor, pickIntoCrop(editor, picture(60, 40)));
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(5, 35));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.ivSelected).getVisibility());
        }
    }

    @Test
    public void textureButtonSwapsTheListBothWays() {
        ImageBlanderActivity editor = openEditor(true);
        RecyclerView list = editor.findViewById(R.id.rvBackground);
        ImageView background = editor.findViewById(R.id.ivBackground);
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
    }

    @Test
    public void overlayAddedDraggedPinchedAndDeleted() throws Exception {
        ImageBlanderActivity editor = openEditor(true);
        ViewGroup container = editor.findViewById(R.id.rlContainer);
        View overlay = addOverlay(editor, 200);
        assertEquals(2, container.getChildCount());
        assertEquals(500, overlay.getLayoutParams().width);
        assertEquals(500, overlay.getLayoutParams().height);
        assertEquals(0.5f, overlay.getAlpha(), 0.001);
        assertEquals(25, overlay.getTag(R.string.ivKey));
        Bitmap vignetted = ((BitmapDrawable) ((ImageView) overlay).getDrawable()).getBitmap();
        assertTrue(Color.alpha(vignetted.getPixel(0, 0)) < 5);
        assertEquals(Color.RED, vignetted.getPixel(100, 90));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlOpacity).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rlBackGroundSelector).getVisibility());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
        int left = params.leftMargin, top = params.topMargin;
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
        assertEquals(left + 50, params.leftMargin);
        assertEquals(top + 30, params.topMargin);
        // Two fingers 100 px apart, then 200 px apart and turned by 90 degrees.
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, -200));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(2f, overlay.getScaleX(), 0.001);
        assertEquals(2f, overlay.getScaleY(), 0.001);
        assertEquals(-90f, overlay.getRotation(), 0.001);

        click(editor, R.id.ivDelete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap blurred = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.ivBlurImage)).getDrawable()).getBitmap();
        Bitmap round = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.ivImagePreview)).getDrawable()).getBitmap();
        assertEquals(Color.RED, round.getPixel(100, 99));
        assertNotEquals(Color.RED, blurred.getPixel(100, 99));
        assertEquals(Color.RED, blurred.getPixel(100, 20));
        dialog.findViewById(R.id.tvYes).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, container.getChildCount());
        click(editor, R.id.rlContainer);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rlBackGroundSelector).getVisibility());
    }

    @Test
    public void barsApplyOnReleaseWithFloorsAndFollowTheTouchedOverlay() throws Exception {
        ImageBlanderActivity editor = openEditor(true);
        SeekBar alpha = editor.findViewById(R.id.sbAlpha), vignette = editor.findViewById(R.id.sbVignette);
        View first = addOverlay(editor, 80);
        slide(alpha, 0f);
        assertEquals(10, alpha.getProgress());
        assertEquals(0.1f, first.getAlpha(), 0.001);
        slide(vignette, 0f);
        assertEquals(5, vignette.getProgress());
        assertEquals(5, first.getTag(R.string.ivKey));
        alpha.setProgress(70);
        assertEquals(0.1f, first.getAlpha(), 0.001);

        View second = addOverlay(editor, 90);
        assertEquals(50, alpha.getProgress());
        assertEquals(25, vignette.getProgress());
        slide(vignette, 0.6f);
        assertEquals(60, second.getTag(R.string.ivKey));
        ViewGroup container = editor.findViewById(R.id.rlContainer);
        tap(first, 10, 10);
        assertEquals(first, container.getChildAt(2));
        assertEquals(10, alpha.getProgress());
        assertEquals(5, vignette.getProgress());
        slide(alpha, 1f);
        assertEquals(1f, first.getAlpha(), 0.001);
        assertEquals(0.5f, second.getAlpha(), 0.001);
        click(editor, R.id.ivDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertEquals(second, container.getChildAt(1));
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void permissionGrantedDeniedRationaleAndSettings() {
        List<Runnable> jobs = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(jobs::add);
        ImageBlanderActivity editor = openEditor(false);
        ShadowActivity shadow = shadowOf(editor);
        String[] asked = {READ};
        click(editor, R.id.cvAddOverlayImage);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(READ, request.requestedPermissions[0]);

        // Denied, with a rationale offered: retry asks again.
        editor.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotEquals(request, shadow.getLastRequestedPermission());
        // Denied for good: retry opens the app's settings, and coming back granted opens the gallery.
        editor.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        shadow.clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());

        // The background and save requests go on with their own action once granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ);
        click(editor, R.id.ivChooseBackground);
        shadow.clearNextStartedActivities();
        editor.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivityForResult().intent.getAction());
        click(editor, R.id.ivNext);
        shadow.clearNextStartedActivities();
        editor.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ImageOptionActivity.class.getName(), savedInto(editor, jobs).getComponent().getClassName());
    }

    /** Runs the save task the editor handed to AsyncTask's executor once its screen has settled. */
    private static Intent savedInto(Activity activity, List<Runnable> jobs) {
        idle();
        jobs.forEach(Runnable::run);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void nextSavesTheBlendAndBackAsksBeforeLeaving() throws Exception {
        List<Runnable> jobs = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(jobs::add);
        ImageBlanderActivity editor = openEditor(true);
        File old = new File(AppConstants.TEMP_DIR_PATH, "old.png");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        click(editor, R.id.ivNext);
        Intent next = savedInto(editor, jobs);
        assertEquals(ImageOptionActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(old.exists());
        assertTrue(editor.isFinishing());
        View container = editor.findViewById(R.id.rlContainer);
        Bitmap expected = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        expected.eraseColor(Color.WHITE);
        container.draw(new Canvas(expected));
        assertTrue(expected.sameAs(BitmapFactory.decodeFile(next.getStringExtra(AppConstants.IMAGE_PATH))));

        ImageBlanderActivity again = openEditor(true);
        click(again, R.id.ivBack);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(again.isFinishing());
        again.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(again.isFinishing());
    }

    private static ColorPickerView find(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorPickerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
