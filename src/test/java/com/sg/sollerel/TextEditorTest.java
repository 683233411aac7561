/*
 * Checks the text editor screen (TextActivity) end to end. It covers typing, colour, size, letter
 * spacing, opacity, shadow, fonts and textures, the refusal of blank text, and the rendered bitmap
 * returning to the options screen as a sticker. openEditor runs OptionsTest's enableClicks and
 * opens the editor with the same plain Intent that the options screen sends. click advances the
 * main looper by 50 ms, and type opens the fonts panel and sets the edit field. drag moves a
 * SeekBar with real touch events, and progress reads the result back only after asserting that the
 * bar moved. The touch and list helpers are shared from OptionsTest.
 */
package com.sg.sollerel;

import static com.sg.sollerel.OptionsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.flask.colorpicker.ColorPickerView;
import com.sg.sollerel.activities.ImageOptionActivity;
import com.sg.sollerel.activities.TextActivity;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {
    private TextActivity text;
    private TextView tvText;

    @Before
    public void openEditor() throws Exception {
        // enableClicks is called on a fresh OptionsTest instance because it is an instance method.
        new OptionsTest().enableClicks();
        // The Intent the options screen's Text button sends (checked in typedTextComesBackAsSticker).
        text = Robolectric.buildActivity(TextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)).setup().get();
        tvText = text.findViewById(R.id.tvText);
    }

    private void click(int id) {
        text.findViewById(id).performClick();
        // idleFor moves the clock 50 ms, so tasks delayed by up to that run. Next's 100 ms render
        // still needs a longer wait, as the sticker test does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private void type(String s) {
        // The text is set on edtText inside the fonts panel, and the sticker test checks that it
        // reaches tvText.
        click(R.id.rlFonts);
        ((TextView) text.findViewById(R.id.edtText)).setText(s);
    }

    /** Drags the bar from its middle to the given fraction of its width, then lets go. */
    private void drag(int bar, float to) {
        View view = text.findViewById(bar);
        // The drag starts at the bar's middle and ends at the given fraction of its width, so the
        // final progress depends on the bar's range and is always read back, never assumed.
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() * to, y);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() * to, y);
    }

    /** The bar's progress, after checking the drag moved it. */
    private int progress(int bar) {
        // A progress of 0 is taken as a drag that missed the bar.
        assertNotEquals(0, ((SeekBar) text.findViewById(bar)).getProgress());
        return ((SeekBar) text.findViewById(bar)).getProgress();
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, text.getResources().getDisplayMetrics());
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the sticker must hold drawn pixels
    public void typedTextComesBackAsSticker() {
        ImageOptionActivity options = OptionsTest.openOptions();
        options.findViewById(R.id.ivText).performClick();
        ShadowActivity.IntentForResult started = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
        text = Robolectric.buildActivity(TextActivity.class, started.intent).setup().get();
        tvText = text.findViewById(R.id.tvText);

        type("Hello");
        assertEquals(12, OptionsTest.items(text, R.id.rvColor));
        // Item 1 of the twelve colours must be pink, as the next assertions require.
        OptionsTest.tapItem(text, 0, R.id.rvColor, R.id.civColor, 1);
        assertEquals("Hello", tvText.getText().toString());
        assertEquals(text.getColor(R.color.pink), tvText.getCurrentTextColor());
        click(R.id.tvOpacity);
        drag(R.id.sbOpacity, 0.5f);
        click(R.id.ivNext);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Next renders after 100 ms
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Bitmap rendered = TextActivity.renderedBitmap;
        // The rendered bitmap is as wide as tvText.
        assertEquals(tvText.getWidth(), rendered.getWidth());
        int inked = 0; // the most opaque pixel carries the text's opacity
        for (int x = 0; x < rendered.getWidth(); x++) {
            for (int y = 0; y < rendered.getHeight(); y++) {
                inked = Math.max(inked, Color.alpha(rendered.getPixel(x, y)));
            }
        }
        // Opacity progress p out of 100 should give an alpha of 255·p/100; for example, p = 50
        // gives 127.5, and a tolerance of 3 allows for anti-aliased edges.
        assertEquals(255 * progress(R.id.sbOpacity) / 100f, inked, 3);

        // The result intent goes back to the options screen. That screen must add exactly one
        // DrawableSticker, whose bitmap is the very object held in the static renderedBitmap.
        shadowOf(options).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        StickerView stickers = options.findViewById(R.id.svStickers);
        assertEquals(1, stickers.getStickerCount());
        BitmapDrawable drawable = (BitmapDrawable) ((DrawableSticker) stickers.getCurrentSticker()).getDrawable();
        assertSame(TextActivity.renderedBitmap, drawable.getBitmap());
    }

    @Test
    public void blankTextIsRefused() {
        click(R.id.ivNext);
        // With no text, Next only shows the enter_text toast, and even 300 ms later the screen has
        // not finished.
        assertEquals(text.getString(R.string.enter_text), lastToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(text.isFinishing());

        ShadowToast.reset();
        drag(R.id.sbTextSize, 0.9f);
        // With the text still empty, a drag to 0.9 leaves the size bar at 30, the starting size,
        // and only the warning toast appears.
        assertEquals(30, progress(R.id.sbTextSize));
        assertEquals(text.getString(R.string.enter_text), lastToast());

        ShadowToast.reset();
        click(R.id.ivTextColor);
        // The colour button opens no dialog while the text is empty.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(text.getString(R.string.enter_text), lastToast());

        // Text of spaces only is refused like empty text.
        type("   ");
        ShadowToast.reset();
        click(R.id.ivNext);
        assertEquals(text.getString(R.string.enter_text), lastToast());
        assertFalse(text.isFinishing());
    }

    @Test
    public void barsStyleTheTextAndSizeStopsAt5() {
        type("Hi");
        SeekBar size = text.findViewById(R.id.sbTextSize);
        touch(size, MotionEvent.ACTION_DOWN, OptionsTest.thumbX(size), 1); // touched, not moved
        touch(size, MotionEvent.ACTION_UP, OptionsTest.thumbX(size), 1);
        // The starting size is 30 sp, which the sp helper turns into pixels using the screen's
        // display metrics.
        assertEquals(sp(30), tvText.getTextSize(), 0.01f);
        drag(R.id.sbTextSize, 0f);
        // Dragging fully left stops at 5, not 0, and the text size follows as 5 sp.
        assertEquals(5, progress(R.id.sbTextSize));
        assertEquals(sp(5), tvText.getTextSize(), 0.01f);
        assertEquals("Hi", tvText.getText().toString());

        click(R.id.tvSpacing);
        drag(R.id.sbTextSpacing, 0.5f);
        // Letter spacing is progress divided by 100; for example, progress 20 gives 0.2.
        assertEquals(progress(R.id.sbTextSpacing) / 100f, tvText.getLetterSpacing(), 0.001f);

        click(R.id.tvOpacity);
        drag(R.id.sbOpacity, 0.3f);
        // The view's alpha is progress divided by 100.
        assertEquals(progress(R.id.sbOpacity) / 100f, tvText.getAlpha(), 0.001f);

        click(R.id.tvShadow);
        drag(R.id.sbShadow, 0.8f);
        // The shadow radius equals the progress in pixels.
        assertEquals(progress(R.id.sbShadow), tvText.getShadowRadius(), 0.001f);
    }

    @Test
    public void fontsTexturesAndColours() {
        type("Hi");
        click(R.id.ivChangeFontFamily);
        assertEquals(15, OptionsTest.items(text, R.id.rvFontAndTexture));
        OptionsTest.tapItem(text, 0, R.id.rvFontAndTexture, R.id.tvFont, 3);
        // Item 3 of the fifteen fonts must give the same Typeface object that ResourcesCompat
        // returns for font_3_quickstand.
        assertSame(ResourcesCompat.getFont(text, R.font.font_3_quickstand), tvText.getTypeface());

        // Switching to textures changes the same list to twenty items, and picking one puts a
        // BitmapShader on the text's paint.
        OptionsTest.tapItem(text, R.id.tvChangeTexture, R.id.rvFontAndTexture, R.id.ivFilter, 2);
        assertEquals(20, OptionsTest.items(text, R.id.rvFontAndTexture));
        assertTrue(tvText.getPaint().getShader() instanceof BitmapShader);
        click(R.id.tvChangeStyle);
        OptionsTest.tapItem(text, 0, R.id.rvColor, R.id.civColor, 3);
        // Picking a plain colour removes the texture shader and sets purple.
        assertNull(tvText.getPaint().getShader());
        assertEquals(text.getColor(R.color.purple), tvText.getCurrentTextColor());

        OptionsTest.tapItem(text, R.id.tvChangeTexture, R.id.rvFontAndTexture, R.id.ivFilter, 1);
        assertTrue(tvText.getPaint().getShader() instanceof BitmapShader);
        click(R.id.tvChangeStyle);
        click(R.id.ivTextColor);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView wheel = (ColorPickerView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // The tap falls right of centre on the middle row, away from the white centre dot, and the
        // colour is then accepted with the dialog's positive button.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() * 0.9f, wheel.getHeight() / 2f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(Color.BLACK, wheel.getSelectedColor());
        // The wheel's colour, which is not black, becomes the text colour, and it too clears the
        // texture.
        assertEquals(wheel.getSelectedColor(), tvText.getCurrentTextColor());
        assertNull(tvText.getPaint().getShader());
    }
}
