/*
 * Binds the crop screen's views from the inflated layout into CropAndRotateActivity's fields,
 * sends clicks on back, next and rotate to its onClick, and undoes all of it in unbind. The three
 * clickable views are kept in fields so that unbind can detach their listeners later. The
 * constructor must finish before the activity touches any bound field.
 */
package com.sg.sollerel.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.isseiaoki.simplecropview.CropImageView;
import com.sg.sollerel.R;

public class CropAndRotateActivity_ViewBinding implements Unbinder {
  private CropAndRotateActivity target;

  private View ivBackView;
  private View ivNextView;
  private View ivRotateView;

  public CropAndRotateActivity_ViewBinding(CropAndRotateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception carrying the given description if the id is absent
    // from the layout. A renamed or removed view therefore breaks at bind time rather than at
    // first use.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not fire
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.ivCrop = Utils.findRequiredViewAsType(source, R.id.ivCrop, "field 'ivCrop'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.ivRotate, "field 'ivRotate' and method 'onClick'");
    target.ivRotate = Utils.castView(view, R.id.ivRotate, "field 'ivRotate'", AppCompatImageView.class);
    ivRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CropAndRotateActivity target = this.target;
    // A second call to unbind throws, because target is nulled at the start of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.ivNext = null;
    target.tbMain = null;
    target.ivCrop = null;
    target.ivRotate = null;
    target.rlAds = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    ivRotateView.setOnClickListener(null);
    ivRotateView = null;
  }
}
