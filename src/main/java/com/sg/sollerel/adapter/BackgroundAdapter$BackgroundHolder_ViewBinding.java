/*
 * Wires the thumbnail and selection-mark image views of a background row holder by id from the row
 * view, and clears both fields again in unbind. Calling unbind a second time throws, because
 * target has already been set to null.
 */
package com.sg.sollerel.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.sollerel.R;

public class BackgroundAdapter$BackgroundHolder_ViewBinding implements Unbinder {
  private BackgroundAdapter.BackgroundHolder target;

  public BackgroundAdapter$BackgroundHolder_ViewBinding(BackgroundAdapter.BackgroundHolder target,
      View source) {
    this.target = target;

    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ivFilter, "field 'ivFilter'", AppCompatImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    BackgroundAdapter.BackgroundHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFilter = null;
    target.ivSelected = null;
  }
}
