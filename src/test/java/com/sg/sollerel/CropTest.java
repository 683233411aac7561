package com.sg.sollerel;

import static com.sg.sollerel.EditorTest.click;
import static com.sg.sollerel.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sg.sollerel.activities.CropAndRotateActivity;
import com.sg.sollerel.activities.ImageBlanderActivity;
import com.sg.sollerel.utils.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(EditorTest.Media.class, "media");
    }

    @Test
    public void rotateThenCropTheChangedFrame() throws Exception {
        ImageBlanderActivity editor = EditorTest.openEditor(true);
        click(editor, R.id.ivChooseBackground);
        // 60x40, top half red and bottom half blue
        CropAndRotateActivity cropper = EditorTest.pickIntoCrop(editor, EditorTest.picture(60, 40));
        ImageView crop = cropper.findViewById(R.id.ivCrop);
        assertEquals(60, ((BitmapDrawable) crop.getDrawable()).getBitmap().getWidth());

        click(cropper, R.id.ivRotate);
        Bitmap turned = ((BitmapDrawable) crop.getDrawable()).getBitmap();
        assertEquals(40, turned.getWidth());
        assertEquals(60, turned.getHeight());
        assertEquals(Color.BLUE, turned.getPixel(5, 30));
        assertEquals(Color.RED, turned.getPixel(35, 30));

        // The image is drawn fitted inside the padding; drag its bottom-right corner to its middle.
        float w = crop.getWidth() - crop.getPaddingLeft() - crop.getPaddingRight();
        float h = crop.getHeight() - crop.getPaddingTop() - crop.getPaddingBottom();
        float scale = Math.min(w / 40, h / 60);
        float left = crop.getPaddingLeft() + (w - 40 * scale) / 2, top = crop.getPaddingTop() + (h - 60 * scale) / 2;
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, left + 40 * scale, top + 60 * scale));
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, left + 20 * scale, top + 30 * scale));
        crop.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, left + 20 * scale, top + 30 * scale));

        click(cropper, R.id.ivNext);
        assertTrue(cropper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        String path = shadowOf(cropper).getResultIntent().getStringExtra(AppConstants.EXTRA_FILE_PATH);
        assertTrue(path.startsWith(AppConstants.APP_DIR));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(20, saved.getWidth());
        assertEquals(30, saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel(19, 29));
    }
}
