/*
 * Lets the user compose a picture: a background (bundled drawable, texture, solid color or cropped
 * gallery photo) with gallery photos layered on top as overlays that can be dragged, pinch-scaled
 * and rotated, and whose opacity and edge fade are set by two seek bars. Every gallery pick goes
 * through CropAndRotateActivity, and the cropped file path that comes back is decoded into either
 * the background or a new overlay, depending on the request code. Each gallery or save action
 * first checks the permissions array, and the request code records which action to resume after a
 * grant or a return from settings. The overlayImage field marks the overlay being edited, and
 * touch handling, seek bars and the delete dialog all act on it. Saving renders rlContainer to a
 * bitmap in a background task, stores it, and opens ImageOptionActivity with the saved path.
 */
package com.sg.sollerel.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sg.sollerel.R;
import com.sg.sollerel.adapter.BackgroundAdapter;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.interfaces.AdCallback;
import com.sg.sollerel.utils.AdHelper;
import com.sg.sollerel.utils.AppConstants;
import com.sg.sollerel.utils.AppUtils;
import com.sg.sollerel.utils.DialogHelper;
import com.sg.sollerel.utils.PermissionChecker;
import com.sg.sollerel.utils.view.CustomRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBlanderActivity extends BaseActivity
        implements AdCallback, ActivityHost {
    /**
     * All of these codes reach the same onActivityResult switch, so they must stay distinct. 3333,
     * 2222 and 1111 name an action to resume after a permission request or settings screen; 34,
     * 19, 40 and 5 tag gallery and crop results.
     */
    private static final int REQUEST_ADD_CROP_IMAGE = 5;
    private static final int REQUEST_BG_GALLERY = 19;
    private static final int REQUEST_GALLERY = 34;
    private static final int REQUEST_SELECT_CROP_IMAGE = 40;
    private static final int REQUEST_CHOOSE_BACKGROUND = 1111;
    private static final int REQUEST_SAVE_IMAGE = 2222;
    private static final int REQUEST_FOR_OVERLAY_IMAGE = 3333;

    @BindView(R.id.rlContainer)
    RelativeLayout rlContainer;
    @BindView(R.id.rlBottomButtons)
    RelativeLayout rlBottomButtons;
    @BindView(R.id.rlOpacity)
    RelativeLayout rlOpacity;
    @BindView(R.id.rlBackGroundSelector)
    RelativeLayout rlBackGroundSelector;
    @BindView(R.id.rlSb)
    RelativeLayout rlSb;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.sbAlpha)
    SeekBar sbAlpha;
    @BindView(R.id.sbVignette)
    SeekBar sbVignette;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivNext)
    AppCompatImageView ivNext;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.cvAddOverlayImage)
    FloatingActionButton cvAddOverlayImage;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.ivBackground)
    AppCompatImageView ivBackground;
    @BindView(R.id.ivChangeCropStyle)
    AppCompatImageView ivChangeCropStyle;
    @BindView(R.id.ivTexture)
    AppCompatImageView ivTexture;
    @BindView(R.id.rvBackground)
    CustomRecyclerView rvBackground;
    @BindView(R.id.ivChooseBackground)
    AppCompatImageView ivChooseBackground;
    @BindView(R.id.ivColorPicker)
    AppCompatImageView ivColorPicker;

    /**
     * The overlay currently being edited. It is replaced when a new overlay is added or another
     * overlay is touched.
     */
    private AppCompatImageView overlayImage;
    /**
     * Decoded source pixels of the current overlay, without vignette, so that every vignette
     * change starts again from the unfaded image.
     */
    private Bitmap overlayBitmap;
    /**
     * Adapter positions index into this list or into textureIds, whichever showingTextures
     * selects.
     */
    private ArrayList<Integer> backgroundIds = new ArrayList<>();
    /**
     * Each added overlay is appended here.
     */
    private ArrayList<AppCompatImageView> overlayImages = new ArrayList<>();

    BackgroundAdapter backgroundAdapter;
    /**
     * 1 while one finger drags, 2 while two fingers scale and rotate, 0 after a second finger
     * lifts. It is an activity field, so all overlays share it.
     */
    private int touchMode;
    /**
     * initialAngle and initialSpacing are captured when the second finger goes down. overlayScale
     * holds the last accepted pinch scale.
     */
    private float initialAngle = 0, currentAngle = 0, initialSpacing = 1, overlayScale;

    /**
     * backgroundColor starts as colorPrimary and seeds the color picker. The two progress fields
     * hold the last valid seek-bar values, which are applied when tracking stops.
     */
    private int backgroundColor, alphaProgress, vignetteProgress;

    private ArrayList<Integer> textureIds = new ArrayList<>();
    /**
     * True while the adapter is showing textureIds rather than backgroundIds.
     */
    private boolean showingTextures;
    private boolean firstRun = true;


    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_image_blander;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Starts with the background selector shown and the overlay panel hidden. Both id lists must
     * be filled before setBackgroundList, which displays the first entry of the list it gets.
     */
    private void initViews() {
        setUpToolbar();
        setOptionsVisible(false);
        AdHelper.loadBanner(rlAds, this);
        AdHelper.loadInterstitial( this);
        addBackgroundIds();
        addTextureIds();
        setBackgroundList(backgroundIds);
        backgroundColor = getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Twenty texture drawables. Their order here is their adapter position.
     */
    private void addTextureIds() {
        textureIds.add(R.drawable.bg_texture_01);
        textureIds.add(R.drawable.bg_texture_02);
        textureIds.add(R.drawable.bg_texture_03);
        textureIds.add(R.drawable.bg_texture_04);
        textureIds.add(R.drawable.bg_texture_05);
        textureIds.add(R.drawable.bg_texture_06);
        textureIds.add(R.drawable.bg_texture_07);
        textureIds.add(R.drawable.bg_texture_08);
        textureIds.add(R.drawable.bg_texture_09);
        textureIds.add(R.drawable.bg_texture_10);
        textureIds.add(R.drawable.bg_texture_11);
        textureIds.add(R.drawable.bg_texture_12);
        textureIds.add(R.drawable.bg_texture_13);
        textureIds.add(R.drawable.bg_texture_14);
        textureIds.add(R.drawable.bg_texture_15);
        textureIds.add(R.drawable.bg_texture_16);
        textureIds.add(R.drawable.bg_texture_17);
        textureIds.add(R.drawable.bg_texture_18);
        textureIds.add(R.drawable.bg_texture_19);
        textureIds.add(R.drawable.bg_texture_20);
    }

    /**
     * Creates a fresh adapter and shows the list's first item as the background. An empty list
     * would throw IndexOutOfBoundsException at get(0). Always resets showingTextures to false.
     */
    private void setBackgroundList(ArrayList<Integer> list) {
        backgroundAdapter = new BackgroundAdapter(this, this);
        rvBackground.setAdapter(backgroundAdapter);
        backgroundAdapter.setBackgrounds(list);
        ivBackground.setImageResource(list.get(0));
        backgroundAdapter.setSelectionVisible(true);
        showingTextures = false;
    }

    /**
     * Seventeen background drawables. The first is the initial background.
     */
    private void addBackgroundIds() {
        backgroundIds.add(R.drawable.bg_01);
        backgroundIds.add(R.drawable.bg_02);
        backgroundIds.add(R.drawable.bg_03);
        backgroundIds.add(R.drawable.bg_04);
        backgroundIds.add(R.drawable.bg_05);
        backgroundIds.add(R.drawable.bg_06);
        backgroundIds.add(R.drawable.bg_07);
        backgroundIds.add(R.drawable.bg_08);
        backgroundIds.add(R.drawable.bg_09);
        backgroundIds.add(R.drawable.bg_10);
        backgroundIds.add(R.drawable.bg_11);
        backgroundIds.add(R.drawable.bg_12);
        backgroundIds.add(R.drawable.bg_13);
        backgroundIds.add(R.drawable.bg_14);
        backgroundIds.add(R.drawable.bg_15);
        backgroundIds.add(R.drawable.bg_16);
        backgroundIds.add(R.drawable.bg_17);
    }

    @Override
    public void onBackPressed() {
        // exitActivity is passed as the dialog's callback, so the activity closes only through it
        // and not through the default back behaviour.
        DialogHelper.showExitDialog(this, false, this::exitActivity);
    }

    private void exitActivity(View view) {
        // Ads are released before finish so they are not held past this screen.
        AdHelper.release(this);
        finish();
    }

    @Override
    public void refreshAds() {
        AdHelper.loadBanner(rlAds, this);
        AdHelper.loadInterstitial( this);
    }

    @OnClick({R.id.ivBack, R.id.ivNext, R.id.ivChooseBackground, R.id.cvAddOverlayImage, R.id.ivChangeCropStyle, R.id.ivColorPicker,
            R.id.rlContainer, R.id.ivDelete, R.id.ivTexture, R.id.rlOpacity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivNext:
                proceedToSave();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDelete:
                showRemoveDialog(this);
                break;
            case R.id.ivChooseBackground:
                pickBackgroundImage();
                break;
            case R.id.ivColorPicker:
                hideOptionPanels();
                showColorPicker();
                break;
            case R.id.ivTexture:
                // Only swaps the adapter's data. ivBackground keeps its image until an item is
                // tapped, and onBackgroundSelected then reads showingTextures to pick the matching
                // list.
                if (!showingTextures) {
                    backgroundAdapter.setBackgrounds(textureIds);
                    showingTextures = true;
                } else {
                    backgroundAdapter.setBackgrounds(this.backgroundIds);
                    showingTextures = false;
                }
                break;
            case R.id.ivChangeCropStyle:
                toggleCropStyle();
                break;
            case R.id.cvAddOverlayImage:
                onAddOverlayClicked();
                break;
            // A tap on the empty container while the overlay panel is up switches back to the
            // background selector.
            case R.id.rlContainer:
                if (rlBackGroundSelector.getVisibility() != View.VISIBLE) {
                    setOptionsVisible(false);
                }
                break;
        }
    }

    /**
     * Flips between FIT_XY and CENTER_CROP. The button icon is set to the mode the next tap will
     * return to, e.g. while in CENTER_CROP it shows ic_fit_xy.
     */
    private void toggleCropStyle() {
        if (ivBackground.getScaleType() == ImageView.ScaleType.FIT_XY) {
            ivChangeCropStyle.setBackgroundResource(R.drawable.ic_fit_xy);
            ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            ivChangeCropStyle.setBackgroundResource(R.drawable.ic_center_crop);
            ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    private void showColorPicker() {
        // The picker opens on the last chosen color, which is colorPrimary until the user picks
        // one.
        ColorPickerDialogBuilder.with(this).initialColor(backgroundColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12)
                .setPositiveButton(getResources().getString(R.string.ok), this::onColorPicked)
                .setNegativeButton(getResources().getString(R.string.cancel), ImageBlanderActivity::onCancelClicked).build().show();
    }

    private void onColorPicked(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
        applyColor(selectedColor);
    }

    /**
     * setImageResource(0) clears the drawable so the chosen background color shows through. The
     * color is kept as the picker's next initial color.
     */
    private void applyColor(int selectedColor) {
        this.backgroundColor = selectedColor;
        ivBackground.setImageResource(0);
        ivBackground.setBackgroundColor(backgroundColor);
    }

    /**
     * Builds a non-cancelable confirmation dialog that previews the current overlay. The window
     * background is made transparent so only the layout's own shape shows.
     */
    private void showRemoveDialog(Context activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_remove_image);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Use 90% of the screen width
            int horizontalMargin = AppConstants.SCREEN_WIDTH / 10;
            // Example: SCREEN_WIDTH 1080 gives a margin of 108 and a dialog width of 972.
            layoutParams.width = AppConstants.SCREEN_WIDTH - horizontalMargin;
            window.setAttributes(layoutParams);
        }
        CircleImageView circleImageView = dialog.findViewById(R.id.ivImagePreview);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);
        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatImageView ivBlurImage = dialog.findViewById(R.id.ivBlurImage);


        // The default tag holds the cropped file path set in addOverlayFromIntent. It is decoded
        // twice, once for the blurred backdrop and once for the round preview.
        Bitmap bitmap = BitmapFactory.decodeFile((String) overlayImage.getTag());
        ivBlurImage.setImageBitmap(BlurHelper.blur(this, bitmap, 24));
        circleImageView.setImageBitmap(BitmapFactory.decodeFile((String) overlayImage.getTag()));
        // Yes removes the overlay; No only closes the dialog.
        tvYes.setOnClickListener(view -> removeOverlayImage(dialog, view));
        tvNo.setOnClickListener(view -> dismissDialog(dialog, view));
        dialog.show();
    }

    /**
     * Closes the dialog, hides both option panels and detaches the current overlay view from the
     * container.
     */
    private void removeOverlayImage(Dialog dialog, View view) {
        dialog.dismiss();
        hideOptionPanels();
        rlContainer.removeView(overlayImage);
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Hides both panels without animation, whereas setOptionsVisible always leaves one of them
     * visible.
     */
    private void hideOptionPanels() {
        rlOpacity.setVisibility(View.GONE);
        rlBackGroundSelector.setVisibility(View.GONE);

    }

    /**
     * An empty permissions array skips the check entirely. Otherwise a missing grant is requested
     * under REQUEST_FOR_OVERLAY_IMAGE so the result handler can resume pickOverlayImage.
     */
    private void onAddOverlayClicked() {
        if (permissions.length > 0) {
            if (PermissionChecker.hasPermissions(this, permissions)) {
                pickOverlayImage();
            } else {
                PermissionChecker.resetPermissionState();
                askPermissions(permissions, REQUEST_FOR_OVERLAY_IMAGE);
            }
        } else {
            pickOverlayImage();
        }
    }

    /**
     * The gallery result arrives as REQUEST_GALLERY and is forwarded to the crop screen.
     */
    private void pickOverlayImage() {
        AppUtils.clearTempData();
        hideOptionPanels();
        startImagePicker(REQUEST_GALLERY);
    }


    /**
     * The panels are hidden before saving in both direct branches. The permission-result path
     * calls saveCollage without hiding them.
     */
    private void proceedToSave() {
        if (permissions.length > 0) {
            if (PermissionChecker.hasPermissions(this, permissions)) {
                hideOptionPanels();
                saveCollage();
            } else {
                PermissionChecker.resetPermissionState();
                askPermissions(permissions, REQUEST_SAVE_IMAGE);
            }
        } else {
            hideOptionPanels();
            saveCollage();
        }
    }

    /**
     * The task produces the saved file path, which is handed to onPostExecute on the main thread.
     */
    private void saveCollage() {
        AppUtils.clearTempData();
        SaveCollageTask saveCollageTask = new SaveCollageTask();
        saveCollageTask.execute(new Void[0]);
    }

    /**
     * Same permission pattern as the overlay flow, but resumed under REQUEST_CHOOSE_BACKGROUND and
     * picked under REQUEST_BG_GALLERY.
     */
    private void pickBackgroundImage() {
        if (permissions.length > 0) {
            if (PermissionChecker.hasPermissions(this, permissions)) {
                startImagePicker(REQUEST_BG_GALLERY);
            } else {
                PermissionChecker.resetPermissionState();
                askPermissions(permissions, REQUEST_CHOOSE_BACKGROUND);
            }
        } else {
            startImagePicker(REQUEST_BG_GALLERY);
        }
    }

    /**
     * ACTION_PICK on external images. requestCode alone decides whether the result becomes an
     * overlay or a background.
     */
    private void startImagePicker(int requestCode) {
        AppUtils.clearTempData();
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    private void askPermissions(String[] permissions, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
    }

    /**
     * For each of the three action codes, the granted entries are counted. The action resumes only
     * if every entry is granted and there is at least one. An empty grantResults does nothing. Any
     * denial shows the rationale, e.g. [GRANTED, DENIED] gives a count of 1 against a length of 2.
     */
    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        List<String> grantedPermissions;
        switch (code) {
            case REQUEST_FOR_OVERLAY_IMAGE:
                grantedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    }
                }
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        pickOverlayImage();
                    }
                } else {
                    showPermissionRationale(code, getString(R.string.storage_permission_text), getString(R.string.storage_permission_text_2));
                }
                break;
            case REQUEST_SAVE_IMAGE:
                grantedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    }
                }
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        saveCollage();
                    }
                } else {
                    showPermissionRationale(code, getString(R.string.storage_permission_text), getString(R.string.storage_permission_text_2));
                }
                break;
            case REQUEST_CHOOSE_BACKGROUND:
                grantedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    }
                }
                if (grantedPermissions.size() == grantResults.length) {
                    if (grantResults.length > 0) {
                        startImagePicker(REQUEST_BG_GALLERY);
                    }
                } else {
                    showPermissionRationale(code, getString(R.string.storage_permission_text), getString(R.string.storage_permission_text_2));
                }
                break;
        }

    }

    /**
     * The request code is passed through so a retry resumes the same action.
     */
    private void showPermissionRationale(int code, String title, String msg) {
        PermissionChecker.resetPermissionState();
        PermissionChecker.showRationale(this, title, msg, view -> retryPermission(code, view), ImageBlanderActivity::onPermissionDenied);
    }

    /**
     * When no rationale should be shown, app settings are opened with the same code. The return
     * from settings lands in onActivityResult, which re-checks the permission for that code.
     */
    private void retryPermission(int code, View view) {
        if (!PermissionChecker.shouldShowRationale(this, permissions)) {
            AppUtils.openAppSettings(this, code);
        } else {
            PermissionChecker.requestPermissions(this, permissions, code);
        }
    }


    /**
     * The three permission codes arrive here on return from app settings. resultCode is ignored
     * and the permission is checked again instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FOR_OVERLAY_IMAGE:
                if (PermissionChecker.hasPermissions(this, permissions)) {
                    pickOverlayImage();
                } else {
                    showPermissionRationale(requestCode, getString(R.string.storage_permission_text), getString(R.string.storage_permission_text_2));
                }
                break;
            case REQUEST_SAVE_IMAGE:
                if (PermissionChecker.hasPermissions(this, permissions)) {
                    saveCollage();
                } else {
                    showPermissionRationale(requestCode, getString(R.string.storage_permission_text), getString(R.string.storage_permission_text_2));
                }
                break;
            case REQUEST_CHOOSE_BACKGROUND:
                if (PermissionChecker.hasPermissions(this, permissions)) {
                    startImagePicker(REQUEST_BG_GALLERY);
                } else {
                    showPermissionRationale(requestCode, getString(R.string.storage_permission_text), getString(R.string.storage_permission_text_2));
                }
                break;
            // An overlay pick is forwarded to cropping and returns as REQUEST_ADD_CROP_IMAGE.
            case REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        startCropActivity(data);
                    }
                }
                break;
            // Background flow: a gallery pick goes to CropAndRotateActivity, whose result comes
            // back as REQUEST_SELECT_CROP_IMAGE.
            case REQUEST_BG_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Intent intent = new Intent(this, CropAndRotateActivity.class);
                        intent.putExtra(AppConstants.EXTRA_IMAGE_PATH, getPathFromUri(data.getData()));
                        startActivityForResult(intent, REQUEST_SELECT_CROP_IMAGE);
                    }
                }
                break;
            // A cropped overlay result adds a new layer on top of the existing ones.
            case REQUEST_ADD_CROP_IMAGE:
                if (resultCode == RESULT_OK) {
                    addOverlayFromIntent(data);
                }
                break;
            // The cropped photo replaces the background, and the adapter's selection highlight is
            // hidden because no bundled item is current any more.
            case REQUEST_SELECT_CROP_IMAGE:
                if (resultCode == RESULT_OK) {
                    String fPath = data.getStringExtra(AppConstants.EXTRA_FILE_PATH);
                    ivBackground.setImageBitmap(BitmapFactory.decodeFile(fPath));
                    backgroundAdapter.setSelectionVisible(false);
                }
                break;
        }
    }

    /**
     * Creates a 500x500 px overlay view at half opacity, with seek bars set to 50 and 25 to match.
     * The file path goes in the default tag and the vignette radius under R.string.ivKey, so a
     * later touch can restore both. The listeners read the overlayImage field, so they always act
     * on whichever overlay is current.
     */
    private void addOverlayFromIntent(Intent data) {
        String fPath = data.getStringExtra(AppConstants.EXTRA_FILE_PATH);
        overlayBitmap = BitmapFactory.decodeFile(fPath);
        overlayImage = new AppCompatImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(500, 500);
        overlayImage.setLayoutParams(layoutParams);
        overlayImage.setAlpha(.5f);
        sbAlpha.setProgress(50);
        sbVignette.setProgress(25);
        // The view shows the vignetted copy while overlayBitmap keeps the original pixels.
        overlayImage.setImageBitmap(applyVignette(overlayBitmap, sbVignette.getProgress()));
        overlayImage.setTag(fPath);
        overlayImage.setTag(R.string.ivKey, sbVignette.getProgress());
        setOverlayTouchListener();
        setSeekBarListeners();
        overlayImages.add(overlayImage);
        rlContainer.addView(overlayImage);
        setOptionsVisible(true);
    }


    /**
     * Opacity has a floor of 10 and vignette a floor of 5: lower values snap back to the floor,
     * and that re-entry into onProgressChanged records it. Changes are applied only when the user
     * lifts the thumb.
     */
    private void setSeekBarListeners() {
        sbAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 10)
                    sbAlpha.setProgress(10);
                else {
                    alphaProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: progress 73 gives an alpha of 0.73. The floor of 10 keeps alpha at or
                // above 0.1.
                overlayImage.setAlpha(alphaProgress / 100.0f);
            }
        });

        sbVignette.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 5) {
                    sbVignette.setProgress(5);
                } else {
                    vignetteProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A zero radius shows the plain bitmap. Either way the radius is stored in the
                // ivKey tag so reselecting this overlay restores it.
                if (vignetteProgress == 0) {
                    overlayImage.setImageBitmap(overlayBitmap);
                    overlayImage.setTag(R.string.ivKey, 0);
                } else {
                    overlayImage.setImageBitmap(applyVignette(overlayBitmap, vignetteProgress));
                    overlayImage.setTag(R.string.ivKey, vignetteProgress);
                }
            }
        });
    }

    /**
     * On the first touch of an overlay that is not current, that overlay becomes current, is moved
     * to the front, and the seek bars are resynced from its alpha and tags. After that, the
     * gesture either drags it or scales and rotates it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setOverlayTouchListener() {
        overlayImage.setOnTouchListener(new View.OnTouchListener() {
            RelativeLayout.LayoutParams layoutParams;
            float dX = 0, dY = 0, eventX = 0, eventY = 0, rotation = 0;
            int imageWidth, imageHeight;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Touching any overlay brings up its opacity and vignette panel.
                if (rlOpacity.getVisibility() != View.VISIBLE) {
                    setOptionsVisible(true);
                }
                if (overlayImage != view) {
                    overlayImage = (AppCompatImageView) view;
                    rlContainer.removeView(view);
                    rlContainer.addView(overlayImage);//to make as the top most view of the relativelayout
                    // Example: an alpha of 0.5 sets the opacity bar to 50.
                    sbAlpha.setProgress((int) (overlayImage.getAlpha() * 100));
                    // Re-decoded from the path tag so later vignette changes on this overlay start
                    // from its unfaded pixels.
                    overlayBitmap = BitmapFactory.decodeFile((String) overlayImage.getTag());
                    // A local variable that shadows the field of the same name; it is read from
                    // the overlay's ivKey tag.
                    int vignetteProgress = (int) overlayImage.getTag(R.string.ivKey);
                    sbVignette.setProgress(vignetteProgress);
                    if (vignetteProgress == 0) {
                        overlayImage.setImageBitmap(overlayBitmap);
                    } else {
                        applyVignette(overlayBitmap, sbVignette.getProgress());
                    }
                }
                // ACTION_MASK strips the pointer index, so POINTER_DOWN and POINTER_UP match
                // whichever finger caused them.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Records the offset between the finger's screen position and the view's
                        // margins, so the view moves without jumping. Example: raw X 300 with
                        // leftMargin 100 gives dX 200, and a later move to 350 sets leftMargin to
                        // 150.
                        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        imageWidth = layoutParams.width;
                        imageHeight = layoutParams.height;
                        dX = event.getRawX() - layoutParams.leftMargin;
                        dY = event.getRawY() - layoutParams.topMargin;
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            eventX = event.getRawX();
                            eventY = event.getRawY();
                            layoutParams.leftMargin = (int) (eventX - dX);
                            layoutParams.topMargin = (int) (eventY - dY);
                            layoutParams.rightMargin = 0;
                            layoutParams.bottomMargin = 0;
                            layoutParams.rightMargin = layoutParams.leftMargin + (5 * layoutParams.width);
                            layoutParams.bottomMargin = layoutParams.topMargin + (10 * layoutParams.height);
                            view.setLayoutParams(layoutParams);
                        } else if (touchMode == 2 && event.getPointerCount() == 2) {
                            currentAngle = getAngle(event);
                            rotation = currentAngle - initialAngle;
                            eventX = event.getRawX();
                            eventY = event.getRawY();
                            float value = (getSpacing(event) / initialSpacing) * view.getScaleX();
                            if (value > 0.1) {
                                overlayScale = value;
                                view.setScaleX(value);
                                view.setScaleY(value);
                            }
                            view.animate().rotationBy(rotation).setDuration(0).setInterpolator(new LinearInterpolator()).start();
                            eventX = event.getRawX();
                            eventY = event.getRawY();
                            // The margins are also shifted by overlayScale, taken as pixels.
                            layoutParams.leftMargin = (int) (eventX - dX + overlayScale);
                            layoutParams.topMargin = (int) (eventY - dY + overlayScale);
                            layoutParams.rightMargin = 0;
                            layoutParams.bottomMargin = 0;
                            layoutParams.rightMargin = layoutParams.leftMargin + (5 * layoutParams.width);
                            layoutParams.bottomMargin = layoutParams.topMargin + (10 * layoutParams.height);
                            view.setLayoutParams(layoutParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    // Lifting either finger of a pinch sets the mode to 0, so dragging does not
                    // resume until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                    // Scale/rotate mode starts only if the fingers are more than 10 px apart. The
                    // angle is recorded either way.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        initialSpacing = getSpacing(event);
                        if (initialSpacing > 10f) {
                            touchMode = 2;
                        }
                        initialAngle = getAngle(event);
                        break;
                }
                // Consumes every event so this view keeps receiving the MOVE and UP events of the
                // gesture.
                return true;
            }
        });
    }

    /**
     * Euclidean distance between pointers 0 and 1 in view coordinates, e.g. a dx of 30 and a dy of
     * 40 give 50. It is called only when two pointers are down.
     */
    private float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180, e.g. a dx of 10
     * and a dy of 10 give 45.
     */
    private float getAngle(MotionEvent event) {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Draws a blurred rectangle, inset by radius on each side, as a mask in a new bitmap of the
     * same size and config, then draws the source over it. radius is used both as the inset and as
     * the blur radius. Example: a 500x400 source with radius 25 gives a rectangle spanning 25..475
     * by 25..375, with edges faded by a 25 px blur.
     */
    public Bitmap applyVignette(Bitmap srcBitmap, int radius) {
        Bitmap result = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        Path path = new Path();
        path.moveTo(radius, radius);
        path.lineTo(canvas.getWidth() - radius, radius);
        path.lineTo(canvas.getWidth() - radius, canvas.getHeight() - radius);
        path.lineTo(radius, canvas.getHeight() - radius);
        path.lineTo(radius, radius);
        path.close();
        canvas.drawPath(path, paint);
        // SRC_IN keeps source pixels only where the mask has alpha, scaled by that alpha, which
        // fades the border toward transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        return result;
    }


    /**
     * Declining the permission rationale leaves the current state unchanged.
     */
    private static void onPermissionDenied(View v) {

    }

    /**
     * Cancelling the color picker keeps the current background.
     */
    private static void onCancelClicked(DialogInterface dialog, int which) {

    }

    /**
     * Sends the crop result back under REQUEST_ADD_CROP_IMAGE so it becomes an overlay. The
     * background path uses REQUEST_SELECT_CROP_IMAGE instead.
     */
    private void startCropActivity(Intent data) {
        Intent intent = new Intent(this, CropAndRotateActivity.class);
        intent.putExtra(AppConstants.EXTRA_IMAGE_PATH, getPathFromUri(data.getData()));//the picked image comes as a uri, so it is converted to a file path first
        startActivityForResult(intent, REQUEST_ADD_CROP_IMAGE);
    }

    /**
     * Maps a media content URI to a file path through the DATA column of the first row returned.
     * A provider without that column or row gives null, as a row with an empty DATA does.
     */
    public String getPathFromUri(Uri data) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = managedQuery(data, projection, null, null, null);
        int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (columnIndex < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(columnIndex);
    }

    /**
     * Adapter callback with the tapped position, resolved against the list named by
     * showingTextures. It returns to the background selector if needed and restores the selection
     * highlight that a gallery background hides.
     */
    @Override
    public void onBackgroundSelected(int position) {
        if (rlBackGroundSelector.getVisibility() != View.VISIBLE) {
            setOptionsVisible(false);
        }
        if (showingTextures) {
            ivBackground.setImageResource(textureIds.get(position));
        } else {
            ivBackground.setImageResource(backgroundIds.get(position));
        }
        backgroundAdapter.setSelectionVisible(true);
    }


    /**
     * true shows the overlay panel and hides the background selector; false does the reverse.
     * Afterwards exactly one of the two is visible.
     */
    private void setOptionsVisible(boolean visible) {
        if (visible) {
            rlOpacity.setVisibility(View.VISIBLE);
            rlBackGroundSelector.setVisibility(View.GONE);
            rlSb.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
        } else {
            rlOpacity.setVisibility(View.GONE);
            rlBackGroundSelector.setVisibility(View.VISIBLE);
            rlBackGroundSelector.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
        }
    }


    /**
     * An untyped AsyncTask: doInBackground returns the saved path as an Object, which
     * onPostExecute casts back to String.
     */
    class SaveCollageTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return buildCollage((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            openResultScreen((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Deletes every file in the temp directory, then captures rlContainer and saves that
         * bitmap, returning the path from AppUtils.saveBitmap.
         */
        protected String buildCollage(Void... params) {
            File temp = new File(AppConstants.TEMP_DIR_PATH);
            for (File file : temp.listFiles()) {
                if (file.exists()) file.delete();
            }
            Bitmap capturedImage = captureView(rlContainer);
            return AppUtils.saveBitmap(ImageBlanderActivity.this, capturedImage, false);
        }

        /**
         * Skipped if the activity is already finishing. Otherwise it opens the result screen with
         * the path and finishes this one, so back does not return to the editor.
         */
        protected void openResultScreen(String filePath) {
            super.onPostExecute(filePath);
            if (!isFinishing()) {
                startActivity(new Intent(ImageBlanderActivity.this, ImageOptionActivity.class).putExtra(AppConstants.IMAGE_PATH, filePath));
                finish();
            }
        }
    }

    /**
     * Returns null for a null view. A view with zero width or height, such as one not yet laid
     * out, makes Bitmap.createBitmap throw. The background is painted first, or white if the view
     * has none, and then the view draws itself on top.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            } else {
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
        }
        return bitmap;
    }

    /**
     * No action is needed when the background list finishes loading.
     */
    @Override
    public void onBackgroundLoaded(int maxScrolledPos) {
    }

    /**
     * Scroll position reports from the background list are ignored.
     */
    @Override
    public void onBackgroundScrolled(int maxScrolledPos) {

    }

    @Override
    protected ActivityHost getPresenter() {
        return this;
    }
}
