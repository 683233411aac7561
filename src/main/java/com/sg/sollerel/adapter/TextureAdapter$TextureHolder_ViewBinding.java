/*
 * Looks up ivFilter and ivSelected by id in a TextureAdapter holder's source view and assigns them
 * to the holder; unbind later nulls both fields and drops the target.
 */
package com.sg.sollerel.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.sollerel.R;

public class TextureAdapter$TextureHolder_ViewBinding implements Unbinder {
  private TextureAdapter.TextureHolder target;

  public TextureAdapter$TextureHolder_ViewBinding(TextureAdapter.TextureHolder target,
      View source) {
    this.target = target;

    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ivFilter, "field 'ivFilter'", AppCompatImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    TextureAdapter.TextureHolder target = this.target;
    // Clearing target first makes any repeated unbind call throw instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFilter = null;
    target.ivSelected = null;
  }
}
