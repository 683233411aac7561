/*
 * Binds the colour circle and selection ring of a colour row holder by id from the row view,
 * casting the circle to CircleImageView, and nulls both fields in unbind. A binding object can be
 * unbound once; a repeat call throws IllegalStateException.
 */
package com.sg.sollerel.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.sollerel.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ColorAdapter$ColorHolder_ViewBinding implements Unbinder {
  private ColorAdapter.ColorHolder target;

  public ColorAdapter$ColorHolder_ViewBinding(ColorAdapter.ColorHolder target, View source) {
    this.target = target;

    target.civColor = Utils.findRequiredViewAsType(source, R.id.civColor, "field 'civColor'", CircleImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ColorAdapter.ColorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civColor = null;
    target.ivSelected = null;
  }
}
