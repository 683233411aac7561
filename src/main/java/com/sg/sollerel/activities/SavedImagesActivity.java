/*
 * Lists the image files in AppConstants.SAVED_IMAGES_PATH newest first, with native and
 * interstitial ads. The user can tap an image to preview it, or select images to share or delete.
 * Loading happens in onCreate, and only when the permission check passes. images is the displayed
 * list, and selectedImages holds the same model objects taken from it. A long press turns on the
 * static selectionMode, which changes what a tap does until clearSelection turns it off again.
 */
package com.sg.sollerel.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sg.sollerel.R;
import com.sg.sollerel.adapter.SavedImagesAdapter;
import com.sg.sollerel.datalayers.model.ImageModel;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.interfaces.ImageSelectionListener;
import com.sg.sollerel.utils.AdHelper;
import com.sg.sollerel.utils.AppConstants;
import com.sg.sollerel.utils.AppUtils;
import com.sg.sollerel.utils.DialogHelper;
import com.sg.sollerel.utils.NativeAdHelper;
import com.sg.sollerel.utils.PermissionChecker;
import com.sg.sollerel.utils.view.CustomRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SavedImagesActivity extends BaseActivity implements ImageSelectionListener, ActivityHost {
    /**
     * Static, so it outlives any one instance; it is reset in onCreate and in clearSelection.
     */
    public static boolean selectionMode = false;
    SavedImagesAdapter adapter;
    /**
     * Positions passed to the adapter callbacks are looked up here, so its order must match what
     * the adapter shows.
     */
    ArrayList<ImageModel> images = new ArrayList<>();
    ArrayList<ImageModel> selectedImages = new ArrayList<>();
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.rvAllImages)
    CustomRecyclerView rvAllImages;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.ivCreateImage)
    FloatingActionButton ivCreateImage;
    @BindView(R.id.ivShareImage)
    AppCompatImageView ivShareImage;
    @BindView(R.id.rlButtons)
    RelativeLayout rlButtons;
    @BindView(R.id.fb_native_ad)
    NativeAdLayout fb_native_ad;
    /**
     * Set when a preview is opened and never cleared, so from then on leaving the screen skips the
     * interstitial.
     */
    private boolean cameFromPreview = false;
    /**
     * Blocks a second preview launch between a tap and this screen's next onResume.
     */
    private boolean previewInProgress = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_saved_images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new instance starts with nothing selected, even if an earlier one was selecting.
        selectionMode = false;
        setupViews();
    }

    @Override
    protected ActivityHost getPresenter() {
        return this;
    }

    private void setupViews() {
        NativeAdHelper.loadNativeAd(fb_native_ad, this);
        AdHelper.loadInterstitial(this);
        ivCreateImage.setVisibility(View.VISIBLE);
        checkPermissions();
        rvAllImages.setEmptyView(llEmptyViewMain);
        rvAllImages.setEmptyData(getString(R.string.no_saved_images), false);
        // Without the permissions nothing is loaded and no adapter is created.
        if (PermissionChecker.hasPermissions(this, permissions)) {
            AppUtils.initStorage();
            loadImages();
            setupAdapter();
            updateEmptyView();
        }
    }

    private void setupAdapter() {
        adapter = new SavedImagesAdapter(this, this);
        rvAllImages.setAdapter(adapter);
        adapter.setImages(images);
    }

    private void loadImages() {
        // Cleared first so that a reload does not add duplicates; each file then becomes one
        // unselected model.
        images.clear();
        File[] files = new File(AppConstants.SAVED_IMAGES_PATH).listFiles();
        if (files.length != 0) {
            // sortByDate sorts the array in place, so its return value is not needed here.
            sortByDate(files);
            for (File file : files) {
                ImageModel model = new ImageModel();
                model.setImagePath(file.getPath());
                model.setSelected(false);
                images.add(model);
            }
        }
    }

    private void shareSelectedImages() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.create_image));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.create_image));
        shareIntent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (ImageModel image : selectedImages) {
            File imageFile = new File(image.getImagePath());
            // FileProvider turns each path into a content URI that other apps can read. The
            // authority must match a provider declared as the package name plus ".fileprovider",
            // and a file outside that provider's configured paths makes this call throw.
            Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", imageFile);
            imageUris.add(imageUri);
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(shareIntent);
    }

    // Newest files first
    private File[] sortByDate(File[] files) {
        // Uses explicit branches instead of subtracting the long timestamps, since that difference
        // could overflow an int. Files modified at 300, 100 and 200 come out as 300, 200, 100.
        Arrays.sort(files, (s1, s2) -> {

            if (s1.lastModified() > s2.lastModified()) {
                return -1;
            } else if (s1.lastModified() < s2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        });
        return files;
    }

    @OnClick({R.id.ivBack, R.id.ivCreateImage, R.id.ivDelete, R.id.ivShareImage})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivCreateImage:
                // finish() comes first so that backing out of the new screen does not return here.
                finish();
                startActivity(new Intent(SavedImagesActivity.this, ImageBlanderActivity.class));
                break;
            case R.id.ivDelete:
                showDeleteDialog();
                break;
            case R.id.ivShareImage:
                shareSelectedImages();
                break;
        }
    }

    /**
     * The View parameter is there only to fit the callback DialogHelper takes, and is unused.
     */
    private void onDeleteConfirmed(View v) {
        deleteSelectedImages();
    }


    private void showDeleteDialog() {
        // Files are deleted only after the user confirms in the dialog.
        DialogHelper.showConfirmDialog(this, true, this::onDeleteConfirmed);
    }

    private void deleteSelectedImages() {
        for (ImageModel model : selectedImages) {
            File savedImage = new File(model.getImagePath());
            if (savedImage.exists()) {
                savedImage.delete();
            }
            // The media scan broadcast is sent for each selected path, whether or not the file
            // existed, so other apps drop the removed image.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedImage)));
        }

        // The entries in selectedImages are the very objects from images, so removeAll takes them
        // out; clearSelection then redraws the list.
        images.removeAll(selectedImages);
        clearSelection();
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (images.isEmpty()) {
            // The create button shows only while there are no saved images.
            ivCreateImage.setVisibility(View.VISIBLE);
        } else {
            ivCreateImage.setVisibility(View.GONE);
        }
    }

    /**
     * Ends selection fully: it empties the selection, hides the share and delete buttons, unchecks
     * every model and redraws all rows.
     */
    private void clearSelection() {
        selectedImages.clear();
        selectionMode = false;
        rlButtons.setVisibility(View.GONE);
        for (ImageModel model : images) {
            model.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the preview lets a tap open it again.
        previewInProgress = false;
    }

    @Override
    public void onImageClick(int position, boolean isChecked) {
        // In selection mode a tap toggles one image, and unchecking the last one ends selection.
        // With two selected, the second uncheck leaves the list empty and calls clearSelection.
        if (selectionMode) {
            if (isChecked) {
                selectedImages.add(images.get(position));
            } else {
                selectedImages.remove(images.get(position));
                if (selectedImages.size() == 0) {
                    clearSelection();
                    selectionMode = false;
                }
            }
        } else {

            if (!previewInProgress) {
                cameFromPreview = true;
                previewInProgress = true;
                // Passes the whole list and the tapped position. IS_MULTIPLE_KEY marks that the
                // preview was opened from this screen.
                startActivity(new Intent(this, ImagePreviewActivity.class).putExtra(AppConstants.IMAGES_KEY, images).putExtra(AppConstants.START_POSITION_KEY, position).putExtra(AppConstants.IS_MULTIPLE_KEY, true));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While selecting, back only clears the selection; a second press leaves the screen.
        if (selectionMode) {
            clearSelection();
        } else {
            if (!cameFromPreview) {
                AdHelper.showInterstitial(this);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onImageLongClick(int position) {
        // A long press starts selection with the pressed image and shows the share and delete
        // buttons.
        selectionMode = true;
        selectedImages.add(images.get(position));
        rlButtons.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshAds() {
        // Called through ActivityHost, and reloads both the native and the interstitial ad.
        NativeAdHelper.loadNativeAd(fb_native_ad, this);
        AdHelper.loadInterstitial(this);
    }
}
