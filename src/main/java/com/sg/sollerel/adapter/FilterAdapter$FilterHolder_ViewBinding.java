/*
 * Assigns the preview and selection-mark image views of a filter row holder from the row view by
 * id, and nulls them in unbind. The target is cleared first, so a second unbind call throws
 * instead of running twice.
 */
package com.sg.sollerel.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.sollerel.R;

public class FilterAdapter$FilterHolder_ViewBinding implements Unbinder {
  private FilterAdapter.FilterHolder target;

  public FilterAdapter$FilterHolder_ViewBinding(FilterAdapter.FilterHolder target, View source) {
    this.target = target;

    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ivFilter, "field 'ivFilter'", AppCompatImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    FilterAdapter.FilterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFilter = null;
    target.ivSelected = null;
  }
}
