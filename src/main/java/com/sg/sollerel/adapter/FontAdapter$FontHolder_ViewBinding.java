/*
 * Binds the sample text view and the selection mark of a font row holder by id from the row view,
 * and sets both fields back to null in unbind. Because target is nulled first, calling unbind
 * twice throws IllegalStateException.
 */
package com.sg.sollerel.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.sollerel.R;

public class FontAdapter$FontHolder_ViewBinding implements Unbinder {
  private FontAdapter.FontHolder target;

  public FontAdapter$FontHolder_ViewBinding(FontAdapter.FontHolder target, View source) {
    this.target = target;

    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", AppCompatTextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    FontAdapter.FontHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFont = null;
    target.ivSelected = null;
  }
}
