/*
 * Connects ImagePreviewActivity's view fields to the views in the source layout and forwards
 * clicks on the back, share and set-wallpaper views to the activity's onClick through debouncing
 * listeners. The three clickable views are kept in fields so unbind can detach their listeners.
 * unbind nulls every bound field and works once; a second call throws IllegalStateException.
 */
package com.sg.sollerel.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.sollerel.R;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
  private ImagePreviewActivity target;

  /**
   * Clickable views are held so unbind can remove their listeners.
   */
  private View backView;

  private View shareView;

  private View setWallpaperView;

  public ImagePreviewActivity_ViewBinding(final ImagePreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the source view; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    backView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.ivImagePreview = Utils.findRequiredViewAsType(source, R.id.ivImagePreview, "field 'ivImagePreview'", AppCompatImageView.class);
    target.pagerImages = Utils.findRequiredViewAsType(source, R.id.pagerImages, "field 'pagerImages'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvSetWallpaper, "field 'tvSetWallpaper' and method 'onClick'");
    target.tvSetWallpaper = Utils.castView(view, R.id.tvSetWallpaper, "field 'tvSetWallpaper'", AppCompatTextView.class);
    setWallpaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ImagePreviewActivity target = this.target;
    // A second unbind is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.ivShare = null;
    target.tbMain = null;
    target.ivImagePreview = null;
    target.pagerImages = null;
    target.tvSetWallpaper = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    setWallpaperView.setOnClickListener(null);
    setWallpaperView = null;
  }
}
