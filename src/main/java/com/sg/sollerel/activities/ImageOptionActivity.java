/*
 * Runs a photo editing screen that decodes an image from the path in the launching intent and lets
 * the user pick a filtered copy, choose an overlay and its opacity, and add stickers or text. A
 * background task fills three lists: filtered bitmaps, overlay resource ids and sticker drawables.
 * The panel buttons stay disabled until that task ends. Each panel installs a new adapter on the
 * shared rvEffect and hands it one of these lists. showMainImage, showOverlay and addSticker each
 * take a position in the matching list. Saving captures rlView as a bitmap, stores it, and opens
 * ImagePreviewActivity with the stored path before this screen finishes.
 */
package com.sg.sollerel.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;
import com.sg.sollerel.R;
import com.sg.sollerel.adapter.FilterAdapter;
import com.sg.sollerel.adapter.OverlayAdapter;
import com.sg.sollerel.adapter.StickerAdapter;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.interfaces.AdCallback;
import com.sg.sollerel.utils.AdHelper;
import com.sg.sollerel.utils.AppConstants;
import com.sg.sollerel.utils.AppUtils;
import com.sg.sollerel.utils.DialogHelper;
import com.sg.sollerel.utils.view.CustomRecyclerView;
import com.uvstudio.him.photofilterlibrary.PhotoFilter;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageOptionActivity extends BaseActivity implements AdCallback, ActivityHost {
    /**
     * Holds the latest seek bar progress. It is applied to ivOverlayBg only when the user lifts
     * the thumb, so dragging alone leaves the overlay unchanged. For example, a progress of 40
     * becomes an alpha of 0.4f.
     */
    private int overlayAlpha;
    /**
     * Set only by loadImageFromIntent and stays null if the intent has no path extra. The filters,
     * the filter adapter and index 0 of showMainImage all read it.
     */
    private Bitmap originalBitmap;

    /**
     * All three lists are filled once by LoadAssetsTask and only read after that. A position in
     * each list is the index that the matching callback receives.
     */
    private ArrayList<Drawable> stickerDrawables = new ArrayList<>();
    private ArrayList<Bitmap> filteredBitmaps = new ArrayList<>();
    private ArrayList<Integer> overlayResIds = new ArrayList<>();

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivNext)
    AppCompatImageView ivNext;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    @BindView(R.id.ivMainImg)
    AppCompatImageView ivMainImg;
    @BindView(R.id.ivOverlayBg)
    AppCompatImageView ivOverlayBg;
    @BindView(R.id.svStickers)
    StickerView svStickers;

    @BindView(R.id.rlView)
    RelativeLayout rlView;
    @BindView(R.id.ivEffect)
    AppCompatImageView ivEffect;
    @BindView(R.id.ivOverlay)
    AppCompatImageView ivOverlay;
    @BindView(R.id.ivText)
    AppCompatImageView ivText;
    @BindView(R.id.ivSticker)
    AppCompatImageView ivSticker;
    @BindView(R.id.llBottomButton)
    LinearLayout llBottomButton;

    @BindView(R.id.ivDown)
    AppCompatImageView ivDown;
    @BindView(R.id.sbOverlayAlpha)
    SeekBar sbOverlayAlpha;
    @BindView(R.id.rvEffect)
    CustomRecyclerView rvEffect;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.llEffect)
    RelativeLayout llEffect;
    @BindView(R.id.spinLoading)
    SpinKitView spinLoading;

    /**
     * Created in initialize before LoadAssetsTask starts, because buildFilteredBitmaps calls it on
     * the background thread.
     */
    private PhotoFilter photoFilter;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_image_option;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        setUpToolbar();
        AdHelper.loadBanner(rlAds, this);
        AdHelper.loadInterstitial(this);
        photoFilter = new PhotoFilter();
        // Starts with the effect panel hidden and the bottom button row shown.
        toggleEffectPanel(false, false);
        loadImageFromIntent();
        setupOverlaySeekBar();
        setupStickerView();
        // Started last because its background work reads originalBitmap and photoFilter, which are
        // both set above.
        new LoadAssetsTask().execute();
    }

    private void setupOverlaySeekBar() {
        // Copies the seek bar's starting progress so overlayAlpha and the overlay's alpha agree
        // before the first drag.
        overlayAlpha = sbOverlayAlpha.getProgress();
        ivOverlayBg.setAlpha(sbOverlayAlpha.getProgress() / 100.0f);
        sbOverlayAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                overlayAlpha = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is divided by 100 to map the seek bar to an alpha, so a progress of 100
                // is fully opaque.
                ivOverlayBg.setAlpha(overlayAlpha / 100.0f);
            }
        });
    }

    @Override
    public void showMainImage(int filterIndex) {
        // Index 0 stands for "no filter" and shows the untouched original; every other index n
        // shows filteredBitmaps.get(n).
        if (filterIndex != 0) {
            ivMainImg.setImageBitmap(filteredBitmaps.get(filterIndex));
        } else {
            ivMainImg.setImageBitmap(originalBitmap);
        }
    }

    @Override
    public void showOverlay(int overlayIndex) {
        // Gives the overlay the main image's current measured width and height, so the overlay
        // takes the same size as the photo on every call.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ivMainImg.getWidth(), ivMainImg.getHeight());
        ivOverlayBg.setLayoutParams(params);
        // Index 0 clears the overlay with a transparent drawable instead of using
        // overlayResIds.get(0).
        if (overlayIndex != 0) {
            ivOverlayBg.setImageResource(overlayResIds.get(overlayIndex));
        } else {
            ivOverlayBg.setImageResource(R.drawable.ic_transparent);
        }
    }

    @Override
    public void addSticker(int stickerIndex) {
        // Each call adds a new sticker, even when the same index has already been added. Sticker
        // position n wraps stickerDrawables.get(n).
        svStickers.addSticker(new DrawableSticker(stickerDrawables.get(stickerIndex)));
    }

    /**
     * Sixteen entries in all; position 0 is only a placeholder, because showOverlay treats index 0
     * as "no overlay".
     */
    private void loadOverlayResIds() {
        overlayResIds.add(R.drawable.drawable_dnd);
        overlayResIds.add(R.drawable.overlay_01);
        overlayResIds.add(R.drawable.overlay_02);
        overlayResIds.add(R.drawable.overlay_03);
        overlayResIds.add(R.drawable.overlay_04);
        overlayResIds.add(R.drawable.overlay_05);
        overlayResIds.add(R.drawable.overlay_06);
        overlayResIds.add(R.drawable.overlay_07);
        overlayResIds.add(R.drawable.overlay_08);
        overlayResIds.add(R.drawable.overlay_09);
        overlayResIds.add(R.drawable.overlay_10);
        overlayResIds.add(R.drawable.overlay_11);
        overlayResIds.add(R.drawable.overlay_12);
        overlayResIds.add(R.drawable.overlay_13);
        overlayResIds.add(R.drawable.overlay_14);
        overlayResIds.add(R.drawable.overlay_15);
    }

    // Entry 0 is never shown: selecting index 0 displays the original bitmap.
    private void buildFilteredBitmaps() {
        // Runs on the background thread. Each call yields a full filtered copy of originalBitmap,
        // fifteen in all, and the list keeps every copy for the activity's lifetime.
        filteredBitmaps.add(photoFilter.one(this, originalBitmap));
        filteredBitmaps.add(photoFilter.fourteen(this, originalBitmap));
        filteredBitmaps.add(photoFilter.two(this, originalBitmap));
        filteredBitmaps.add(photoFilter.three(this, originalBitmap));
        filteredBitmaps.add(photoFilter.five(this, originalBitmap));
        filteredBitmaps.add(photoFilter.six(this, originalBitmap));
        filteredBitmaps.add(photoFilter.eight(this, originalBitmap));
        filteredBitmaps.add(photoFilter.ten(this, originalBitmap));
        filteredBitmaps.add(photoFilter.eleven(this, originalBitmap));
        filteredBitmaps.add(photoFilter.twelve(this, originalBitmap));
        filteredBitmaps.add(photoFilter.thirteen(this, originalBitmap));
        filteredBitmaps.add(photoFilter.one(this, originalBitmap));
        filteredBitmaps.add(photoFilter.sixteen(this, originalBitmap));
        filteredBitmaps.add(photoFilter.four(this, originalBitmap));
        filteredBitmaps.add(photoFilter.seven(this, originalBitmap));
    }

    private void loadImageFromIntent() {
        // Without the extra, originalBitmap stays null and ivMainImg keeps its layout image.
        if (getIntent().hasExtra(AppConstants.IMAGE_PATH)) {
            originalBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(AppConstants.IMAGE_PATH));
            ivMainImg.setImageBitmap(originalBitmap);
        }
    }

    private void setupStickerView() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        // Gives every sticker three handles: delete, zoom and horizontal flip.
        svStickers.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        // The images underneath stay visible through the sticker layer.
        svStickers.setBackgroundColor(Color.TRANSPARENT);
        // The layer starts unlocked so stickers can be moved; saveAndPreview locks it before the
        // capture.
        svStickers.setLocked(false);
        svStickers.setConstrained(true);
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit dialog instead of closing. Only the confirm callback leads to
        // finish.
        DialogHelper.showExitDialog(this, false, view -> onExitConfirmed(view));
    }

    private void onExitConfirmed(View view) {
        // The interstitial is requested before finish so it can appear as the screen closes.
        AdHelper.showInterstitial(this);
        finish();
    }

    @Override
    public void refreshAds() {
        // Reloads the banner into rlAds and a new interstitial, the same two ad loads that
        // initialize performs.
        AdHelper.loadBanner(rlAds, this);
        AdHelper.loadInterstitial(this);
    }

    /**
     * One handler serves eight views. ivMainImg has no case of its own, so it falls to default and
     * does nothing.
     */
    @OnClick({R.id.ivBack, R.id.ivNext, R.id.ivMainImg, R.id.ivEffect, R.id.ivOverlay, R.id.ivText, R.id.ivSticker, R.id.ivDown})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivDown:
                toggleEffectPanel(false, false);
                return;
            // The effect and sticker panels pass showAlpha false; only the overlay panel shows the
            // opacity seek bar.
            case R.id.ivEffect:
                tvTitle.setText(R.string.effect);
                toggleEffectPanel(true, false);
                showFilterTab();
                return;
            case R.id.ivNext:
                saveAndPreview();
                return;
            case R.id.ivOverlay:
                tvTitle.setText(R.string.overlay);
                toggleEffectPanel(true, true);
                showOverlayTab();
                return;
            case R.id.ivSticker:
                tvTitle.setText(R.string.sticker);
                toggleEffectPanel(true, false);
                showStickerTab();
                return;
            case R.id.ivText:
                // Text does not use the effect panel; it resets the bottom bar and opens a
                // separate editor.
                showBottomButtons();
                openTextEditor();
                return;
            default:
                return;
        }
    }

    private void showBottomButtons() {
        llBottomButton.setVisibility(View.VISIBLE);
        sbOverlayAlpha.setVisibility(View.GONE);
        llEffect.setVisibility(View.GONE);
    }

    private void saveAndPreview() {
        // Locks the sticker layer so it takes no more touches while the screen is captured.
        svStickers.setLocked(true);
        // Empties the temp directory before the new capture is saved.
        for (File child : new File(AppConstants.TEMP_DIR_PATH).listFiles()) {
            if (child.exists()) {
                child.delete();
            }
        }
        // Captures everything drawn inside rlView as one bitmap, then saves it; the returned path
        // is what the preview screen receives.
        String imagePath = AppUtils.saveBitmap(this, AppUtils.getBitmapFromView(rlView), true);
        startActivity(new Intent(this, ImagePreviewActivity.class).putExtra(AppConstants.IMAGE_PATH, imagePath));
        AdHelper.showInterstitial(this);
        // Finishing here means leaving the preview does not return to this editor.
        finish();
    }

    /**
     * Each tab puts a new adapter on the shared rvEffect, so the previous adapter is dropped on
     * every switch.
     */
    private void showStickerTab() {
        // Each tab installs a fresh adapter on the shared rvEffect. setDrawables receives the same
        // list instance that addSticker indexes.
        StickerAdapter adapter = new StickerAdapter(this, this);
        rvEffect.setAdapter(adapter);
        adapter.setDrawables(stickerDrawables);
    }

    private void openTextEditor() {
        // 27 is the request code that onActivityResult checks for.
        startActivityForResult(new Intent(this, TextActivity.class), 27);
        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor adds nothing.
        if (requestCode == 27 && resultCode == RESULT_OK) {
            // The text image is read from TextActivity's static renderedBitmap, not from the
            // result intent's extras.
            BitmapDrawable textBitmap = new BitmapDrawable(getResources(), TextActivity.renderedBitmap);
            svStickers.addSticker(new DrawableSticker(textBitmap));
        }
    }

    private void showOverlayTab() {
        OverlayAdapter adapter = new OverlayAdapter(this, this);
        rvEffect.setAdapter(adapter);
        adapter.setOverlayIds(overlayResIds);
    }

    private void showFilterTab() {
        // Unlike the other two adapters, the filter adapter also receives originalBitmap along
        // with the filtered list.
        FilterAdapter adapter = new FilterAdapter(this, originalBitmap, this);
        rvEffect.setAdapter(adapter);
        adapter.setImages(filteredBitmaps);
    }

    /**
     * show=true hides the bottom bar, slides the panel in, and shows the seek bar only when
     * showAlpha is true. show=false ignores showAlpha, animates the panel out while setting it
     * GONE at once, and brings the bottom bar back.
     */
    private void toggleEffectPanel(boolean show, boolean showAlpha) {
        if (show) {
            llBottomButton.setVisibility(View.GONE);
            llEffect.setVisibility(View.VISIBLE);
            llEffect.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
            if (showAlpha) {
                sbOverlayAlpha.setVisibility(View.VISIBLE);
            } else {
                sbOverlayAlpha.setVisibility(View.GONE);
            }
        } else {
            llEffect.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
            llEffect.setVisibility(View.GONE);
            llBottomButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
            llBottomButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forty drawables are loaded on the background thread; their list order fixes each sticker's
     * index for addSticker.
     */
    private void loadStickers() {
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_01));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_02));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_03));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_04));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_05));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_06));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_07));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_08));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_09));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_10));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_11));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_12));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_13));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_14));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_15));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_16));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_17));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_18));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_19));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_20));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_21));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_22));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_23));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_24));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_25));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_26));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_27));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_28));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_29));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_30));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_31));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_32));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_33));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_34));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_35));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_36));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_37));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_38));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_39));
        stickerDrawables.add(getResources().getDrawable(R.drawable.sticker_40));
    }

    /**
     * The activity itself acts as the presenter that BaseActivity asks for.
     */
    @Override
    protected ActivityHost getPresenter() {
        return this;
    }

    /**
     * An inner class, so it can reach the activity's lists and views. Its background step fills
     * all three lists and its other two steps run on the main thread.
     */
    class LoadAssetsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides ivNext during loading, so the user cannot save before loading ends.
            spinLoading.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.INVISIBLE);
            // The three panels show the lists being filled, so their buttons wait for them too.
            ivEffect.setEnabled(false);
            ivOverlay.setEnabled(false);
            ivSticker.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Order does not matter here, because the three loaders write separate lists; nothing
            // reads them until onPostExecute re-enables the buttons.
            buildFilteredBitmaps();
            loadOverlayResIds();
            loadStickers();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // ivNext is made visible and the panel buttons enabled only here, once all three
            // lists are filled.
            ivNext.setVisibility(View.VISIBLE);
            ivEffect.setEnabled(true);
            ivOverlay.setEnabled(true);
            ivSticker.setEnabled(true);
            spinLoading.setVisibility(View.GONE);
        }
    }
}
