/*
 * Robolectric tests that reach the saved-images album through the home screen's Album button. They
 * check the grid order, the preview pager a tap opens, long-press selection with share and
 * confirmed delete, and the empty view. Each test writes its own PNGs with set modification times
 * and builds the album from the Intent the home screen started. After each action the test drains
 * the paused main looper, so posted work has run before it asserts. setUp fixes the storage root,
 * clears the album folder and resets the static selection flag, so no state carries between tests.
 */
package com.sg.sollerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sg.sollerel.activities.ImageBlanderActivity;
import com.sg.sollerel.activities.ImagePreviewActivity;
import com.sg.sollerel.activities.MainActivity;
import com.sg.sollerel.activities.SavedImagesActivity;
import com.sg.sollerel.datalayers.model.ImageModel;
import com.sg.sollerel.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PreviewTest.PlainWallpaperManager.class)
public class AlbumTest {
    /**
     * The shared application, whose shadow grants permissions and records sent broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SavedImagesActivity album;

    @Before
    public void setUp() {
        // On a device the storage root stays put for the process, as AppConstants assumes.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.APP_DIR).getParentFile().toPath());
        // The flag is static, so it would otherwise carry from one test into the next within the
        // process; false starts each album out of selection mode.
        SavedImagesActivity.selectionMode = false;
        // The album can read its folder only with this permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        File dir = new File(AppConstants.SAVED_IMAGES_PATH);
        dir.mkdirs();
        // Album files persist between tests, so leftovers are deleted here; the mkdirs just before
        // makes sure the folder exists to be listed.
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    /** Writes a small PNG into the album; a higher age makes it older. */
    private File saved(String name, int age) throws Exception {
        File file = new File(AppConstants.SAVED_IMAGES_PATH, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Times count back from a fixed instant in minutes. Age 1 gives 1_699_999_940_000 and age
        // 3 gives 1_699_999_820_000, so age 1 is the newest file.
        file.setLastModified(1_700_000_000_000L - age * 60_000L);
        return file;
    }

    /** Home screen, Album tap, then the album screen built from the Intent home started. */
    private void openAlbum() {
        // setup runs the home screen through create, start and resume, so its buttons are laid out
        // and clickable.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlAlbum).performClick();
        // Robolectric only records the started Intent; building the album from it keeps the extras
        // and flags the home screen set.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SavedImagesActivity.class.getName(), intent.getComponent().getClassName());
        album = Robolectric.buildActivity(SavedImagesActivity.class, intent).setup().get();
        idle();
    }

    private void idle() {
        // The main looper is paused, so runnables posted by clicks, adapters and dialogs run only
        // when it is drained here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView grid() {
        return album.findViewById(R.id.rvAllImages);
    }

    private View image(int position) {
        // Works only for positions the grid has bound, which holds for the three or fewer images
        // these tests write.
        return grid().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivSavedImage);
    }

    private boolean marked(int position) {
        return grid().findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.ivSelected).getVisibility() == View.VISIBLE;
    }

    private boolean selecting() {
        // The tests treat a visible button bar as the sign of selection mode.
        return album.findViewById(R.id.rlButtons).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        album.findViewById(id).performClick();
        idle();
    }

    @Test
    public void albumListsNewestFirstAndTapOpensPreviewPagerAtThatImage() throws Exception {
        // The files are written out of order (b age 2, a age 1, c age 3), so only sorting by time
        // can give a, b, c.
        saved("b.png", 2);
        saved("a.png", 1);
        saved("c.png", 3);
        openAlbum();
        assertEquals(3, grid().getAdapter().getItemCount());
        assertEquals(View.GONE, album.findViewById(R.id.llEmptyViewMain).getVisibility());
        // The create button shows only when the album is empty.
        assertEquals(View.GONE, album.findViewById(R.id.ivCreateImage).getVisibility());

        // Position 1 is b.png, the middle of a, b, c.
        image(1).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The Intent crosses the process boundary as a Parcel, as on a device.
        Parcel parcel = Parcel.obtain();
        // Writing the Intent out and reading it back through a Parcel exercises ImageModel's
        // parcelable code, which a same-process Intent would skip.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the app's class loader, the unparcelled extras could not rebuild ImageModel
        // objects when read.
        delivered.setExtrasClassLoader(ImageModel.class.getClassLoader());

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, delivered).setup().get();
        ViewPager pager = preview.findViewById(R.id.pagerImages);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // The pager holds all three images and opens on index 1, the tapped b.png.
        assertEquals(1, pager.getCurrentItem());
        List<String> names = delivered.<ImageModel>getParcelableArrayListExtra(AppConstants.IMAGES_KEY).stream()
                .map(m -> new File(m.getImagePath()).getName()).collect(Collectors.toList());
        assertEquals(List.of("a.png", "b.png", "c.png"), names);
    }

    @Test
    public void longPressSelectsTapTogglesLastUncheckEndsAndBackClearsFirst() throws Exception {
        File a = saved("a.png", 1);
        saved("b.png", 2);
        File c = saved("c.png", 3);
        openAlbum();

        // A long press on a (position 0) enters selection mode with a marked; from then on taps
        // toggle marks instead of opening the preview.
        assertTrue(image(0).performLongClick());
        idle();
        assertTrue(selecting());
        assertTrue(marked(0));
        // c is added, then b is marked and unmarked, leaving a and c selected.
        image(2).performClick();
        image(1).performClick();
        assertTrue(marked(1));
        image(1).performClick();
        assertFalse(marked(1));

        click(R.id.ivShareImage);
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only the two selected files are shared, a before c, as content URIs from the app's file
        // provider rather than file paths.
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            assertEquals("com.sg.sollerel.fileprovider", uri.getAuthority());
        }
        assertTrue(uris.get(0).getPath().endsWith("/Album/a.png"));
        assertTrue(uris.get(1).getPath().endsWith("/Album/c.png"));

        // Unmarking a and then c leaves nothing selected, which ends selection mode and clears the
        // static flag.
        image(0).performClick();
        image(2).performClick();
        idle();
        assertFalse(selecting());
        assertFalse(SavedImagesActivity.selectionMode);
        assertFalse(marked(0));
        // Out of selection a tap opens the preview again.
        image(2).performClick();
        assertEquals(ImagePreviewActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        image(1).performLongClick();
        idle();
        // The first back only leaves selection mode and keeps the album open; the second back
        // finishes it. Neither touches the files.
        click(R.id.ivBack);
        assertFalse(selecting());
        assertFalse(album.isFinishing());
        click(R.id.ivBack);
        assertTrue(album.isFinishing());
        assertTrue(a.exists() && c.exists());
    }

    @Test
    public void deleteConfirmedRemovesFilesBroadcastsAndEmptyViewFollows() throws Exception {
        File a = saved("a.png", 1);
        File b = saved("b.png", 2);
        openAlbum();

        // Enters selection mode with a (position 0) marked.
        image(0).performLongClick();
        idle();
        click(R.id.ivDelete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirm dialog deletes nothing and keeps selection mode, so Delete can be
        // pressed again without another long press.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.exists());

        click(R.id.ivDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming deletes only the selected a, shrinks the grid to 1 and leaves selection mode.
        // It sends exactly one media-scanner broadcast, for a's file URI.
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, grid().getAdapter().getItemCount());
        assertFalse(selecting());
        List<Intent> scans = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()))
                .collect(Collectors.toList());
        assertEquals(1, scans.size());
        assertEquals(Uri.fromFile(a), scans.get(0).getData());
        // With one image left, the grid stays shown and the empty view stays hidden.
        assertEquals(View.VISIBLE, grid().getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.llEmptyViewMain).getVisibility());

        image(0).performLongClick();
        idle();
        click(R.id.ivDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the last image flips the views: the grid is hidden, and the empty view and
        // create button are shown.
        assertFalse(b.exists());
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.llEmptyViewMain).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.ivCreateImage).getVisibility());
    }

    @Test
    public void emptyAlbumShowsEmptyViewAndCreateOpensEditorClosingAlbum() {
        // setUp left the folder empty, so the album opens with no images.
        openAlbum();
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.llEmptyViewMain).getVisibility());
        assertEquals(app.getString(R.string.no_saved_images),
                ((TextView) album.findViewById(R.id.tvEmptyTitle)).getText().toString());

        // Create closes the album and starts the editor.
        click(R.id.ivCreateImage);
        assertTrue(album.isFinishing());
        assertEquals(ImageBlanderActivity.class.getName(),
                shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }
}
