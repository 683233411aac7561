/*
 * Looks up the overlay preview and selection-mark image views of an overlay row holder in the row
 * view by id and assigns them, then nulls them in unbind. Only one unbind call per binding
 * succeeds; the next finds no target and throws.
 */
package com.sg.sollerel.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.sollerel.R;

public class OverlayAdapter$OverlayHolder_ViewBinding implements Unbinder {
  private OverlayAdapter.OverlayHolder target;

  public OverlayAdapter$OverlayHolder_ViewBinding(OverlayAdapter.OverlayHolder target,
      View source) {
    this.target = target;

    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ivFilter, "field 'ivFilter'", AppCompatImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    OverlayAdapter.OverlayHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFilter = null;
    target.ivSelected = null;
  }
}
