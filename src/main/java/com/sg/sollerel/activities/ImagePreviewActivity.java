/*
 * Shows one image or a swipeable set of images passed in by the launching screen, and lets the
 * user share the shown image or hand it to the system wallpaper crop-and-set screen. onCreate runs
 * setup, which prepares the toolbar, gets the WallpaperManager and then reads the intent extras to
 * choose between the single image view and the pager. The share and wallpaper actions share the
 * isBusy flag, which blocks repeat taps until onResume or the wallpaper result clears it. Both
 * actions take the path from the current pager page in multiple mode and expose the file through
 * the FileProvider authority built from the package name plus ".fileprovider".
 */
package com.sg.sollerel.activities;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sg.sollerel.R;
import com.sg.sollerel.adapter.ImagePagerAdapter;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.datalayers.model.ImageModel;
import com.sg.sollerel.utils.AdHelper;
import com.sg.sollerel.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;

/**
 * Image preview class.
 */

public class ImagePreviewActivity extends BaseActivity{

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivImagePreview)
    AppCompatImageView ivImagePreview;
    @BindView(R.id.pagerImages)
    ViewPager pagerImages;
    @BindView(R.id.tvSetWallpaper)
    AppCompatTextView tvSetWallpaper;
    /**
     * Path from the IMAGE_PATH extra; in multiple mode it is overwritten with the current page's
     * path each time share or wallpaper runs.
     */
    private String imagePath;
    /**
     * True only when the IS_MULTIPLE_KEY extra is true; it decides pager versus single view and
     * where the path comes from.
     */
    private boolean multipleImages;
    /**
     * Replaced by the IMAGES_KEY list when that extra is present, otherwise stays empty.
     */
    private ArrayList<ImageModel> images = new ArrayList<>();
    /**
     * Page the pager opens on, 0 when START_POSITION_KEY is absent.
     */
    private int startPosition;
    private WallpaperManager wallpaperManager;
    /**
     * Set before share or wallpaper starts, so a second tap while the chooser or cropper is
     * opening does nothing.
     */
    private boolean isBusy = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    /**
     * setup initial setting of the screen
     */
    private void setup() {
        setUpToolbar();
        // Fetched before the extras are read, because setWallpaper needs it.
        wallpaperManager = WallpaperManager.getInstance(this);
        readIntentExtras();
    }


    /**
     * Only share and wallpaper are guarded by isBusy; back runs on every tap.
     */
    @OnClick({R.id.ivBack, R.id.ivShare, R.id.tvSetWallpaper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivShare:
                if (!isBusy) {
                    isBusy = true;
                    shareImage();
                }
                break;

            case R.id.tvSetWallpaper:
                if (!isBusy) {
                    isBusy = true;
                    setWallpaper();
                }
                break;
        }
    }

    /**
     * Wraps the chosen file in a content Uri so the cropper app can read it, then starts the crop
     * intent for a result so onActivityResult can clear isBusy.
     */
    private void setWallpaper() {
        if (multipleImages) {
            imagePath = images.get(pagerImages.getCurrentItem()).getImagePath();
        }
        File file = new File(imagePath);
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent pickerIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pickerIntent = new Intent(wallpaperManager.getCropAndSetWallpaperIntent(fileUri));
        }

        startActivityForResult(pickerIntent, AppConstants.WALLPAPER_REQUEST_CODE);

    }

    /**
     * Only the wallpaper request code is handled: isBusy is cleared whatever the result, but the
     * success toast shows only on RESULT_OK, so a cancel gives no message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.WALLPAPER_REQUEST_CODE) {
            isBusy = false;
            if (resultCode == RESULT_OK) {
                showToast(getString(R.string.wallpaper_set_success), true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here re-enables the buttons after the user returns from the share chooser,
        // which reports no result.
        isBusy = false;
    }

    private void shareImage() {
        if (multipleImages) {
            imagePath = images.get(pagerImages.getCurrentItem()).getImagePath();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath)));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.create_image) + "\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
    }


    /**
     * it will read intented value from previous screen
     * and it uses for display image or multiple images
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra(AppConstants.IMAGE_PATH)) {
            imagePath = getIntent().getStringExtra(AppConstants.IMAGE_PATH);
            // Glide loads the path even in multiple mode, where this view is then hidden.
            Glide.with(this).load(imagePath).into(ivImagePreview);
        }

        if (getIntent().hasExtra(AppConstants.IS_MULTIPLE_KEY)) {
            multipleImages = getIntent().getBooleanExtra(AppConstants.IS_MULTIPLE_KEY, false);
        }

        if (getIntent().hasExtra(AppConstants.IMAGES_KEY)) {
            images = getIntent().getParcelableArrayListExtra(AppConstants.IMAGES_KEY);
            // The start position is read only together with the image list.
            startPosition = getIntent().getIntExtra(AppConstants.START_POSITION_KEY, 0);
        }

        // The pager is shown only when IS_MULTIPLE_KEY was true. Otherwise the single image loaded
        // from IMAGE_PATH is shown.
        if (multipleImages) {
            pagerImages.setVisibility(View.VISIBLE);
            ivImagePreview.setVisibility(View.GONE);
            setupPager();
        } else {
            pagerImages.setVisibility(View.GONE);
            ivImagePreview.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Setting the adapter before setCurrentItem lets the start page exist when it is selected. The
     * offscreen limit equals the list size, so every page stays loaded; with 5 images all 5 are
     * kept after swiping.
     */
    private void setupPager() {
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this, images);
        pagerImages.setAdapter(pagerAdapter);
        pagerImages.setOffscreenPageLimit(images.size());
        pagerImages.setCurrentItem(startPosition);
    }


    /**
     * The interstitial is shown after the normal back handling, and only in multi-image mode.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (multipleImages) {
            AdHelper.showInterstitial(this);
        }
    }

    /**
     * No host object is supplied for this screen.
     */
    @Override
    protected ActivityHost getPresenter() {
        return null;
    }
}
