/*
 * Lets the user type a line of text, style it, and return it to the calling screen as a bitmap.
 * The style controls cover size, letter spacing, opacity, shadow, a palette or picker colour, a
 * font, and a tiled texture fill. The same text lives in two views: edtText for typing and tvText
 * for display. commitEditText swaps from the editor to the label once the typed text is non-blank,
 * and most style changes are applied to both views so either one shows the current look. Three
 * tabs switch between a panel of four seek bars, one visible at a time, and a shared list that
 * holds either fonts or textures. saveAndFinish snapshots the label into the static
 * renderedBitmap, sets RESULT_OK and finishes.
 */
package com.sg.sollerel.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sg.sollerel.R;
import com.sg.sollerel.adapter.ColorAdapter;
import com.sg.sollerel.adapter.FontAdapter;
import com.sg.sollerel.adapter.TextureAdapter;
import com.sg.sollerel.interfaces.AdCallback;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.interfaces.ColorSelectListener;
import com.sg.sollerel.utils.AppUtils;
import com.sg.sollerel.utils.view.CustomRecyclerView;

import java.util.ArrayList;

public class TextActivity extends BaseActivity implements AdCallback, ColorSelectListener {
    /**
     * Written only in saveAndFinish's timer callback, just before setResult; the result intent has
     * no extras, so the image leaves this screen only through this field.
     */
    public static Bitmap renderedBitmap;
    /**
     * Last toast shown by warnIfEmptyText; kept so repeated touches on a bar don't queue more
     * toasts, and so the size bar can cancel it when a drag ends.
     */
    Toast toast;


    @BindView(R.id.edtText)
    AppCompatEditText edtText;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivChangeFontFamily)
    AppCompatTextView ivChangeFontFamily;

    @BindView(R.id.ivNext)
    AppCompatImageView ivNext;
    @BindView(R.id.ivTextColor)

    FloatingActionButton ivTextColor;
    @BindView(R.id.llFontAndTexture)
    LinearLayout llFontAndTexture;
    @BindView(R.id.llStyleLayout)
    LinearLayout llStyleLayout;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.rlBottomLayout)
    LinearLayout rlBottomLayout;

    @BindView(R.id.rlFonts)
    RelativeLayout rlFonts;
    @BindView(R.id.rvColor)
    CustomRecyclerView rvColor;
    @BindView(R.id.rvFontAndTexture)
    CustomRecyclerView rvFontAndTexture;
    @BindView(R.id.sbOpacity)
    SeekBar sbOpacity;
    @BindView(R.id.sbShadow)
    SeekBar sbShadow;
    @BindView(R.id.sbTextSize)
    SeekBar sbTextSize;
    @BindView(R.id.sbTextSpacing)
    SeekBar sbTextSpacing;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.tvChangeStyle)
    AppCompatTextView tvChangeStyle;
    @BindView(R.id.tvChangeTexture)
    AppCompatTextView tvChangeTexture;
    @BindView(R.id.tvOpacity)
    AppCompatTextView tvOpacity;
    @BindView(R.id.tvShadow)
    AppCompatTextView tvShadow;
    @BindView(R.id.tvSpacing)
    AppCompatTextView tvSpacing;
    @BindView(R.id.tvText)
    AppCompatTextView tvText;
    @BindView(R.id.tvTextSize)
    AppCompatTextView tvTextSize;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    /**
     * Current solid text colour, set by setDefaultTextStyle and applyTextColor; openColorPicker
     * uses it as the picker's starting colour.
     */
    private int textColor;
    /**
     * Font resource ids; the position passed to onFontSelected indexes this list, so the order
     * here decides which font each row applies.
     */
    private ArrayList<Integer> fontIds = new ArrayList<>();
    /**
     * Palette indexed by the position passed to onColorSelected; the order here fixes which colour
     * each position gives.
     */
    private Integer[] textColors;
    /**
     * Last accepted size-bar value, never below 5 once the listener runs; applied to both views
     * only when a drag stops.
     */
    private int textSize;
    /**
     * Shadow radius taken straight from the shadow bar; colour changes reuse it so an existing
     * shadow takes on the new colour.
     */
    private int shadowRadius;
    /**
     * Texture drawable ids; indexed by the position passed to onTextureSelected.
     */
    private ArrayList<Integer> textureIds = new ArrayList<>();

    @Override
    public void onPresetSelected(int preset) {

    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViews();
    }

    /**
     * Order matters: setDefaultTextStyle reads the size bar's starting progress before
     * setSeekBarListeners attaches the listeners at the end, so that first value is not clamped to
     * 5.
     */
    private void setUpViews() {
        setUpToolbar();
        // Highlights the style tab and greys the font and texture tabs, matching the style panel
        // shown below.
        setTabTextColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.gray),
                getResources().getColor(R.color.gray));

        // Keeps the keyboard closed when the screen opens; it only appears after the text area is
        // tapped.
        AppUtils.hideKeyboard(this, edtText);

        setDefaultTextStyle();
        initTextColors();
        setupColorAdapter();
        initFontIds();
        // Shows only the text-size bar.
        setSeekBarVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        showStyleLayout(true);
        initTextureIds();

        // Highlights the size label so it matches the only bar left visible above.
        setStyleOptionTextColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.gray)
                , getResources().getColor(R.color.gray),
                getResources().getColor(R.color.gray)
        );
        setSeekBarListeners();
    }

    /**
     * Each argument is a View visibility constant, applied to the matching bar.
     */
    private void setSeekBarVisibility(int textSize, int spacing, int opacity, int shadow) {
        sbTextSize.setVisibility(textSize);
        sbTextSpacing.setVisibility(spacing);
        sbOpacity.setVisibility(opacity);
        sbShadow.setVisibility(shadow);
    }

    /**
     * Every bar calls commitEditText when a drag starts, so any typing in progress is moved into
     * the label before the change is applied. The touch listeners block dragging while the editor
     * is open and blank.
     */
    private void setSeekBarListeners() {
        setEmptyTextTouchListener(sbTextSize);
        setEmptyTextTouchListener(sbTextSpacing);
        setEmptyTextTouchListener(sbOpacity);
        setEmptyTextTouchListener(sbShadow);

        sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Enforces a minimum of 5. setProgress(5) fires this callback again with 5, which
                // then reaches the else branch: a drag to 2 snaps the bar to 5 and stores textSize
                // = 5.
                if (progress < 5) {
                    sbTextSize.setProgress(5);
                } else {
                    textSize = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                commitEditText();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // TextView.setTextSize(float) takes sp units, so progress 24 gives 24sp text; the
                // size changes only when the finger lifts, not during the drag.
                tvText.setTextSize(textSize);
                edtText.setTextSize(textSize);
                // Removes any empty-text warning still on screen once the drag ends.
                if (toast != null) toast.cancel();
            }
        });
        sbTextSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Letter spacing needs API 21; on older devices this bar changes nothing. The unit
                // is em, so progress 25 gives 0.25em between letters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tvText.setLetterSpacing(progress / 100f);
                    edtText.setLetterSpacing(progress / 100f);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                commitEditText();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Alpha is progress / 100, so 50 makes both views half transparent, shadow
                // included; it updates live during the drag.
                tvText.setAlpha(progress / 100f);
                edtText.setAlpha(progress / 100f);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                commitEditText();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only records the radius; the shadow is redrawn when the drag stops.
                shadowRadius = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                commitEditText();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Shadow is offset one pixel left and one pixel down, in the view's current text
                // colour; a radius of 0 removes the shadow layer.
                tvText.setShadowLayer(shadowRadius, -1, 1, tvText.getCurrentTextColor());
                edtText.setShadowLayer(shadowRadius, -1, 1, edtText.getCurrentTextColor());
            }
        });
    }

    /**
     * Twenty textures; list position matches the position reported by the texture list.
     */
    private void initTextureIds() {
        textureIds.add(R.drawable.texture_01);
        textureIds.add(R.drawable.texture_02);
        textureIds.add(R.drawable.texture_03);
        textureIds.add(R.drawable.texture_04);
        textureIds.add(R.drawable.texture_05);
        textureIds.add(R.drawable.texture_06);
        textureIds.add(R.drawable.texture_07);
        textureIds.add(R.drawable.texture_08);
        textureIds.add(R.drawable.texture_09);
        textureIds.add(R.drawable.texture_10);
        textureIds.add(R.drawable.texture_11);
        textureIds.add(R.drawable.texture_12);
        textureIds.add(R.drawable.texture_13);
        textureIds.add(R.drawable.texture_14);
        textureIds.add(R.drawable.texture_15);
        textureIds.add(R.drawable.texture_16);
        textureIds.add(R.drawable.texture_17);
        textureIds.add(R.drawable.texture_18);
        textureIds.add(R.drawable.texture_19);
        textureIds.add(R.drawable.texture_20);
    }

    /**
     * Exactly one of the two panels is visible: the seek-bar panel when true, the font/texture
     * list when false.
     */
    private void showStyleLayout(boolean isStyle) {
        if (isStyle) {
            llFontAndTexture.setVisibility(View.GONE);
            llStyleLayout.setVisibility(View.VISIBLE);
        } else {
            llFontAndTexture.setVisibility(View.VISIBLE);
            llStyleLayout.setVisibility(View.GONE);
        }
    }

    private void setupColorAdapter() {
        ColorAdapter colorAdapter = new ColorAdapter(this, 0, this);
        rvColor.setAdapter(colorAdapter);
    }

    /**
     * Fifteen fonts; position 0 is the same regular font that setDefaultTextStyle applies at
     * start.
     */
    private void initFontIds() {
        fontIds.add(R.font.regular);
        fontIds.add(R.font.font_1_karla);
        fontIds.add(R.font.font_2_lato);
        fontIds.add(R.font.font_3_quickstand);
        fontIds.add(R.font.font_4_anton);
        fontIds.add(R.font.font_5_cutefont);
        fontIds.add(R.font.font_6_satisfy);
        fontIds.add(R.font.font_7_luckiest_guy);
        fontIds.add(R.font.font_8_oswald);
        fontIds.add(R.font.font_9_pacifico);
        fontIds.add(R.font.font_10_roboto_mono);
        fontIds.add(R.font.font_11_dokdo);
        fontIds.add(R.font.font_12_indie_flower);
        fontIds.add(R.font.font_13_crete_round);
        fontIds.add(R.font.font_14_under_dog);
    }

    /**
     * Twelve colours resolved once from resources.
     */
    private void initTextColors() {
        textColors = new Integer[]{
                getResources().getColor(R.color.shiny_black),
                getResources().getColor(R.color.pink),
                getResources().getColor(R.color.default_bg),
                getResources().getColor(R.color.purple),
                getResources().getColor(R.color.parrot),
                getResources().getColor(R.color.orange),
                getResources().getColor(R.color.gray),
                getResources().getColor(R.color.dark_blue),
                getResources().getColor(R.color.brown),
                getResources().getColor(R.color.green),
                getResources().getColor(R.color.gray_light),
                getResources().getColor(R.color.light_blue)
        };
    }

    /**
     * Gives both views the same black colour, size and regular font, so switching between editor
     * and label shows no visual jump.
     */
    private void setDefaultTextStyle() {
        textColor = getResources().getColor(R.color.black);
        tvText.setTextColor(textColor);
        // Uses the bar's starting progress without the clamp, since no listener is attached yet.
        textSize = sbTextSize.getProgress();
        tvText.setTextSize(sbTextSize.getProgress());
        Typeface tf = ResourcesCompat.getFont(this, R.font.regular);
        tvText.setTypeface(tf);

        textColor = getResources().getColor(R.color.black);
        edtText.setTextColor(textColor);
        edtText.setTextSize(sbTextSize.getProgress());
        edtText.setTypeface(tf);
    }

    /**
     * Swaps the label for the editor. The editor keeps its own text, so editing resumes from what
     * was typed last; the cursor goes after the last character and the keyboard opens.
     */
    private void showEditText() {
        tvText.setVisibility(View.GONE);
        edtText.setVisibility(View.VISIBLE);
        edtText.setCursorVisible(true);
        edtText.setSelection(edtText.getText().length());
        edtText.requestFocus();

        AppUtils.showKeyboard(this);
    }

    /**
     * Dispatches every bound click. The font and texture tabs share one list and replace its
     * adapter on each tap. Tapping the text area reopens the editor.
     */
    @OnClick({R.id.ivBack, R.id.tvChangeTexture, R.id.tvChangeStyle, R.id.ivChangeFontFamily, R.id.tvTextSize, R.id.tvSpacing, R.id.tvOpacity, R.id.tvShadow, R.id.ivNext, R.id.ivTextColor, R.id.rlFonts})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivChangeFontFamily:
                showFontList();
                // Highlights the middle (font) tab.
                setTabTextColors(getResources().getColor(R.color.gray), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.gray));
                showStyleLayout(false);
                break;

            case R.id.tvTextSize:
                showTextSizeControls();
                break;
            case R.id.tvSpacing:
                showSpacingControls();
                break;
            case R.id.tvOpacity:
                showOpacityControls();
                break;
            case R.id.tvShadow:
                showShadowControls();
                break;
            case R.id.tvChangeStyle:
                // Returning to the style tab always resets to the size bar, whichever bar was
                // shown before.
                showTextSizeControls();
                showStyleLayout(true);
                setTabTextColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.gray), getResources().getColor(R.color.gray));
                break;
            case R.id.tvChangeTexture:
                setTabTextColors(getResources().getColor(R.color.gray), getResources().getColor(R.color.gray), getResources().getColor(R.color.colorPrimary));
                showTextureList();
                showStyleLayout(false);
                break;
            case R.id.ivNext:
                saveAndFinish();
                break;
            case R.id.ivTextColor:
                onTextColorClicked();
                break;
            case R.id.rlFonts:
                showEditText();
                break;
        }
    }

    /**
     * Each of the four show*Controls methods shows one bar and highlights the label with the same
     * position in setStyleOptionTextColors.
     */
    private void showShadowControls() {
        setSeekBarVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        setStyleOptionTextColors(getResources().getColor(R.color.gray),
                getResources().getColor(R.color.gray)
                , getResources().getColor(R.color.gray),
                getResources().getColor(R.color.colorPrimary)
        );
    }

    private void showOpacityControls() {
        setSeekBarVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        setStyleOptionTextColors(getResources().getColor(R.color.gray),
                getResources().getColor(R.color.gray)
                , getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.gray)
        );
    }

    private void showSpacingControls() {
        setSeekBarVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setStyleOptionTextColors(getResources().getColor(R.color.gray),
                getResources().getColor(R.color.colorPrimary)
                , getResources().getColor(R.color.gray),
                getResources().getColor(R.color.gray)
        );
    }

    /**
     * Same state that setUpViews starts the screen in.
     */
    private void showTextSizeControls() {
        setSeekBarVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        setStyleOptionTextColors(getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.gray)
                , getResources().getColor(R.color.gray),
                getResources().getColor(R.color.gray)
        );
    }

    /**
     * The listener consumes the touch whenever warnIfEmptyText returns true, so the bar cannot
     * move while there is no text to style.
     */
    private void setEmptyTextTouchListener(SeekBar seekBar) {
        seekBar.setOnTouchListener((view, motionEvent) -> warnIfEmptyText(view, motionEvent));
    }

    private boolean warnIfEmptyText(View view, MotionEvent motionEvent) {
        // Whitespace-only text counts as empty. The check applies only while the editor is shown;
        // once the label is visible the bars always respond.
        if (edtText.getVisibility() == View.VISIBLE && edtText.getText().toString().trim().equals("")) {
            // Shows a new toast only when there is none or the previous one has left the screen,
            // so a drag gesture gives one warning, not one per touch event.
            if (toast == null || !toast.getView().isShown()) {
                toast = showToast(getString(R.string.enter_text), true);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a new adapter on every tap and hands it the full texture list.
     */
    private void showTextureList() {
        TextureAdapter textureAdapter = new TextureAdapter(this, this);
        rvFontAndTexture.setAdapter(textureAdapter);
        textureAdapter.setTextures(textureIds);
    }

    private void showFontList() {
        FontAdapter fontAdapter = new FontAdapter(this, this);
        rvFontAndTexture.setAdapter(fontAdapter);
        fontAdapter.setFontIds(fontIds);
    }

    /**
     * Three tabs: style, font, texture, in argument order.
     */
    private void setTabTextColors(int colorChangeStyle, int colorFontFamily, int colorChangeTexture) {
        tvChangeStyle.setTextColor(colorChangeStyle);
        ivChangeFontFamily.setTextColor(colorFontFamily);
        tvChangeTexture.setTextColor(colorChangeTexture);
    }

    private void setStyleOptionTextColors(int colorTextSize, int colorTextSpacing, int colorTextOpacity, int colorTextShadow) {
        tvTextSize.setTextColor(colorTextSize);
        tvSpacing.setTextColor(colorTextSpacing);
        tvOpacity.setTextColor(colorTextOpacity);
        tvShadow.setTextColor(colorTextShadow);
    }

    /**
     * With a blank editor open, it only warns and stays on the screen. Otherwise it moves the
     * typed text into the label, then captures the label after a short delay and returns.
     */
    private void saveAndFinish() {
        AppUtils.hideKeyboard(this, edtText);

        if (edtText.getText().toString().trim().equals("") && edtText.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.enter_text), true);
        } else {
            if (tvText.getVisibility() == View.GONE) {
                edtText.setVisibility(View.GONE);

                // Text is trimmed, so "  hi  " becomes "hi" in the saved image.
                tvText.setText(edtText.getText().toString().trim());

                tvText.setVisibility(View.VISIBLE);
            }
            // Delays the capture by about 100 ms, so the label has been laid out and drawn with
            // its new text before getBitmapFromView reads it.
            new CountDownTimer(100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    renderedBitmap = AppUtils.getBitmapFromView(tvText);

                    // The intent carries only the target class; the image itself is read through
                    // renderedBitmap.
                    Intent returnIntent = new Intent(TextActivity.this, ImageOptionActivity.class);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }.start();
        }
    }

    /**
     * Closes the keyboard first, then refuses to open the picker while the editor is shown and
     * blank.
     */
    private void onTextColorClicked() {

        AppUtils.hideKeyboard(this, edtText);
        if (edtText.getVisibility() == View.VISIBLE && edtText.getText().toString().trim().equals("")) {
            showToast(getString(R.string.enter_text), true);
        } else {
            openColorPicker();
        }
    }

    private void openColorPicker() {


        // Starts from the current textColor and uses a flower-style wheel with density 12.
        ColorPickerDialogBuilder.with(this)
                .initialColor(textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(getResources().getString(R.string.ok), (dialog, which, allColors) -> onColorPicked(dialog, which, allColors))
                .setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> onColorPickCancelled(dialog, which))
                .build()
                .show();
    }

    /**
     * The picker's positive callback passes the chosen colour as its second argument.
     */
    private void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {

        applyTextColor(selectedColor);
    }

    /**
     * Switching to a solid colour removes any texture shader and its software layer from both
     * views. The shadow is redrawn with the stored radius in the new colour. Any open editing is
     * then committed.
     */
    private void applyTextColor(int color) {
        // LAYER_TYPE_NONE undoes the software layer set by onTextureSelected.
        tvText.setLayerType(View.LAYER_TYPE_NONE, null);
        tvText.getPaint().setShader(null);
        textColor = color;
        tvText.setTextColor(textColor);
        tvText.setShadowLayer(shadowRadius, -1, 1, textColor);

        edtText.setLayerType(View.LAYER_TYPE_NONE, null);
        edtText.getPaint().setShader(null);
        edtText.setTextColor(textColor);
        edtText.setShadowLayer(shadowRadius, -1, 1, textColor);
        commitEditText();
    }

    /**
     * Cancelling leaves the text colour unchanged.
     */
    private static void onColorPickCancelled(DialogInterface dialog, int which) {
    }

    /**
     * The empty-text toast is only a warning; the font is still applied to both views and
     * commitEditText does nothing while the text is blank.
     */
    @Override
    public void onFontSelected(int position) {
        if (edtText.getVisibility() == View.VISIBLE && edtText.getText().toString().trim().equals("")) {
            showToast(getString(R.string.enter_text), true);
        }
        // Position indexes fontIds, so it must come from a list built from that same list.
        Typeface typeface = ResourcesCompat.getFont(this, fontIds.get(position));
        tvText.setTypeface(typeface);
        edtText.setTypeface(typeface);

        commitEditText();
    }

    /**
     * Fills the glyphs with a texture instead of a solid colour. The drawable is decoded and tiled
     * with REPEAT on both axes, so a small image covers text of any size. Like onFontSelected, the
     * blank-text toast does not stop the change.
     */
    @Override
    public void onTextureSelected(int position) {
        if (edtText.getVisibility() == View.VISIBLE && edtText.getText().toString().trim().equals("")) {
            showToast(getString(R.string.enter_text), true);
        }

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                textureIds.get(position));

        BitmapShader fillBMPshader = new BitmapShader(icon, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // Both views switch to a software layer while the shader is set. applyTextColor and
        // onColorSelected switch back to no layer when they clear the shader.
        tvText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tvText.getPaint().setShader(fillBMPshader);

        edtText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        edtText.getPaint().setShader(fillBMPshader);

        commitEditText();
    }

    /**
     * Acts only while the label is hidden and the editor holds non-blank text. Otherwise it does
     * nothing, which leaves a blank editor open for typing. On success the trimmed text moves to
     * the label and the keyboard closes.
     */
    private void commitEditText() {
        if (tvText.getVisibility() == View.GONE && !edtText.getText().toString().trim().equals("")) {
            edtText.setVisibility(View.GONE);

            tvText.setText(edtText.getText().toString().trim());

            tvText.setVisibility(View.VISIBLE);
            AppUtils.hideKeyboard(this, edtText);
        }
    }

    /**
     * Palette pick: sets the colour and a matching shadow, then clears any texture shader so the
     * solid colour is visible. The empty-text toast does not stop the change.
     */
    @Override
    public void onColorSelected(int position) {
        if (edtText.getVisibility() == View.VISIBLE && edtText.getText().toString().trim().equals("")) {
            showToast(getString(R.string.enter_text), true);
        }
        tvText.setTextColor(textColors[position]);
        tvText.setShadowLayer(shadowRadius, -1, 1, textColors[position]);
        tvText.setLayerType(View.LAYER_TYPE_NONE, null);
        tvText.getPaint().setShader(null);

        edtText.setTextColor(textColors[position]);
        edtText.setShadowLayer(shadowRadius, -1, 1, textColors[position]);
        edtText.setLayerType(View.LAYER_TYPE_NONE, null);
        edtText.getPaint().setShader(null);

        commitEditText();
    }

    /**
     * Returns no host object for this screen.
     */
    @Override
    protected ActivityHost getPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out animation on the back button and the toolbar back icon, which
        // calls this method too; saveAndFinish's finish() does not pass through here.
        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
    }
}
