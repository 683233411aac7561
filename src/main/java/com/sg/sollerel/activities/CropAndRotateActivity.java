/*
 * Shows a picture decoded from a file path given in the launching Intent inside a free-form crop
 * view, and turns it 90 degrees per rotate tap. On the next button it crops the picture, saves it
 * and hands the saved path back to the caller. Clicks arrive through one onClick that routes by
 * view id. Cropping finishes asynchronously in a callback, which is the only place the activity
 * sets its result and closes.
 */
package com.sg.sollerel.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.sg.sollerel.R;
import com.sg.sollerel.interfaces.ActivityHost;
import com.sg.sollerel.utils.AdHelper;
import com.sg.sollerel.utils.AppConstants;
import com.sg.sollerel.utils.AppUtils;

import java.io.File;

public class CropAndRotateActivity extends BaseActivity implements ActivityHost {


    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivNext)
    AppCompatImageView ivNext;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.ivCrop)
    CropImageView ivCrop;
    @BindView(R.id.ivRotate)
    AppCompatImageView ivRotate;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    Uri imageUri;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_crop_and_rotate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Method for initialize views and data
     */
    private void initView() {
        // The toolbar is set up and the bitmap loaded before the crop mode is chosen. The app
        // directory is made sure to exist here, before the user can press next; mkdir creates only
        // the last path segment, so the parent of APP_DIR must already exist.
        setUpToolbar();
        loadImageFromIntent();
        ivCrop.setCropMode(CropImageView.CropMode.FREE);
        if (!new File(AppConstants.APP_DIR).exists()) {
            new File(AppConstants.APP_DIR).mkdir();
        }
    }

    /**
     * Method for load image from intent to crop image view
     */
    private void loadImageFromIntent() {
        if (getIntent().hasExtra(AppConstants.EXTRA_IMAGE_PATH)) {
            // The file is decoded at full size, and decodeFile returns null when the file is
            // missing or can't be decoded. Without the extra, the crop view is left empty.
            Bitmap originalBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra(AppConstants.EXTRA_IMAGE_PATH));
            ivCrop.setImageBitmap(originalBitmap);
        }
    }

    @OnClick({R.id.ivNext, R.id.ivBack, R.id.ivRotate})
    public void onClick(View view) {
        // Back, next and rotate share this handler, and ivBack runs the same path as the system
        // back key.
        switch (view.getId()) {
            case R.id.ivNext:
                cropImage();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivRotate:
                rotateImage();
                break;
        }
    }

    /**
     * Method for cropping image from crop image view
     */
    private void cropImage() {
        // crop runs asynchronously, so the cropped bitmap reaches saveCroppedAndFinish only
        // through onSuccess. On error the activity stays open with no result set.
        ivCrop.crop(imageUri).execute(new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                saveCroppedAndFinish(cropped);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Method for save cropped image and return its path as the result
     */
    private void saveCroppedAndFinish(Bitmap cropped) {
        String croppedPath = AppUtils.saveBitmap(CropAndRotateActivity.this, cropped, false);
        // The Intent only carries the result for setResult, so the named activity class is not
        // started here.
        Intent intent = new Intent(CropAndRotateActivity.this, ImageBlanderActivity.class);
        // The caller reads the saved file's path from EXTRA_FILE_PATH when the result code is
        // RESULT_OK.
        intent.putExtra(AppConstants.EXTRA_FILE_PATH, croppedPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Method for rotate image 90 degree
     */
    private void rotateImage() {
        // Each accepted tap adds 90 degrees, so four taps bring the image back to where it
        // started. Taps are ignored while the crop view is hidden.
        if (ivCrop.getVisibility() == View.VISIBLE) {
            ivCrop.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        }
    }

    @Override
    public void refreshAds() {
        // Puts a banner into the rlAds container whenever the host asks for an ad refresh.
        AdHelper.loadBanner(rlAds, this);
    }

    @Override
    protected ActivityHost getPresenter() {
        return null;
    }
}
