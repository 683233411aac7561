/*
 * Binds and releases the two image views of a SavedImagesAdapter holder: the constructor looks
 * each one up by id in the source view and assigns it to the holder, and unbind clears them and
 * the stored target.
 */
package com.sg.sollerel.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.sollerel.R;

public class SavedImagesAdapter$SavedImagesHolder_ViewBinding implements Unbinder {
  private SavedImagesAdapter.SavedImagesHolder target;

  public SavedImagesAdapter$SavedImagesHolder_ViewBinding(SavedImagesAdapter.SavedImagesHolder target,
      View source) {
    this.target = target;

    target.ivSavedImage = Utils.findRequiredViewAsType(source, R.id.ivSavedImage, "field 'ivSavedImage'", AppCompatImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    SavedImagesAdapter.SavedImagesHolder target = this.target;
    // A second unbind call fails here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSavedImage = null;
    target.ivSelected = null;
  }
}
