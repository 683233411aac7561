// Small replacement of the SimpleCropView library, written for this app (called members only).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/** Receives the result of {@code CropImageView.crop(..).execute(..)} on the main thread. */
public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
