/*
 * Connects an ImageBlanderActivity to its layout through ButterKnife. The constructor finds each
 * required view under source by id, casts it to its field's type (AppCompat widgets, a Toolbar,
 * two SeekBars, a FloatingActionButton and a CustomRecyclerView) and assigns it on target. Ten of
 * the views get a debouncing listener that sends every click to target.onClick. Those ten are also
 * kept in private fields, so unbind can detach their listeners after it nulls the target's fields.
 * unbind may run only once, and a second call throws IllegalStateException.
 */
package com.sg.sollerel.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sg.sollerel.R;
import com.sg.sollerel.utils.view.CustomRecyclerView;

public class ImageBlanderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind. A null value means the bindings are
   * gone and further unbind calls fail.
   */
  private ImageBlanderActivity target;

  /**
   * This field and the nine after it exist only so unbind can reach the clickable views. By the
   * time their listeners are removed, the matching target fields are already null.
   */
  private View ivBackView;

  private View ivNextView;

  private View rlContainerView;

  private View ivChooseBackgroundView;

  private View cvAddOverlayImageView;

  private View ivColorPickerView;

  private View ivDeleteView;

  private View rlOpacityView;

  private View ivTextureView;

  private View ivChangeCropStyleView;

  /**
   * Binding runs top to bottom and stops at the first missing id or wrong widget class, which
   * throws. Fields assigned before that point stay set on target.
   */
  public ImageBlanderActivity_ViewBinding(final ImageBlanderActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first, so one reference serves the cast into ivBack, the stored copy
    // and the listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // The debouncer ignores a click that comes before the main thread runs the task it posted
    // after the previous click. Its flag is shared by every DebouncingOnClickListener, so a second
    // tap on any bound view in that window is also lost.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls onClick with the view that was tapped. onClick has to branch
        // on that view to separate back, next, container, background chooser, overlay button,
        // color picker, delete, opacity, texture and crop style.
        target.onClick(v);
      }
    });
    // The title is bound only as a field and gets no click handling.
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", AppCompatImageView.class);
    // The container itself is clickable, so a tap on it goes to the same onClick as the toolbar
    // and bottom buttons.
    view = Utils.findRequiredView(source, R.id.rlContainer, "field 'rlContainer' and method 'onClick'");
    target.rlContainer = Utils.castView(view, R.id.rlContainer, "field 'rlContainer'", RelativeLayout.class);
    rlContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout's view at rvBackground must be a CustomRecyclerView or a subclass, otherwise the
    // cast fails and binding stops here.
    target.rvBackground = Utils.findRequiredViewAsType(source, R.id.rvBackground, "field 'rvBackground'", CustomRecyclerView.class);
    target.rlBackGroundSelector = Utils.findRequiredViewAsType(source, R.id.rlBackGroundSelector, "field 'rlBackGroundSelector'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivChooseBackground, "field 'ivChooseBackground' and method 'onClick'");
    target.ivChooseBackground = Utils.castView(view, R.id.ivChooseBackground, "field 'ivChooseBackground'", AppCompatImageView.class);
    ivChooseBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cvAddOverlayImage, "field 'cvAddOverlayImage' and method 'onClick'");
    // Bound as a FloatingActionButton, not an AppCompat widget, so the view at this id must be of
    // that class.
    target.cvAddOverlayImage = Utils.castView(view, R.id.cvAddOverlayImage, "field 'cvAddOverlayImage'", FloatingActionButton.class);
    cvAddOverlayImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivColorPicker, "field 'ivColorPicker' and method 'onClick'");
    target.ivColorPicker = Utils.castView(view, R.id.ivColorPicker, "field 'ivColorPicker'", AppCompatImageView.class);
    ivColorPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlBottomButtons = Utils.findRequiredViewAsType(source, R.id.rlBottomButtons, "field 'rlBottomButtons'", RelativeLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    // Both SeekBars are only found and cast here. No change listener is attached by this binding,
    // so any progress handling must be set up elsewhere on target.
    target.sbAlpha = Utils.findRequiredViewAsType(source, R.id.sbAlpha, "field 'sbAlpha'", SeekBar.class);
    target.sbVignette = Utils.findRequiredViewAsType(source, R.id.sbVignette, "field 'sbVignette'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlSb = Utils.findRequiredViewAsType(source, R.id.rlSb, "field 'rlSb'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rlOpacity, "field 'rlOpacity' and method 'onClick'");
    target.rlOpacity = Utils.castView(view, R.id.rlOpacity, "field 'rlOpacity'", RelativeLayout.class);
    rlOpacityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTexture, "field 'ivTexture' and method 'onClick'");
    target.ivTexture = Utils.castView(view, R.id.ivTexture, "field 'ivTexture'", AppCompatImageView.class);
    ivTextureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivChangeCropStyle, "field 'ivChangeCropStyle' and method 'onClick'");
    target.ivChangeCropStyle = Utils.castView(view, R.id.ivChangeCropStyle, "field 'ivChangeCropStyle'", AppCompatImageView.class);
    ivChangeCropStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Takes the target into a local and clears the field first. A repeated call then hits the null
   * check and throws before touching any view.
   */
  @Override
  public void unbind() {
    ImageBlanderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty view fields assigned by the constructor, including the ones with no
    // listener, so the activity stops referring to the layout.
    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.ivNext = null;
    target.tbMain = null;
    target.ivBackground = null;
    target.rlContainer = null;
    target.rvBackground = null;
    target.rlBackGroundSelector = null;
    target.ivChooseBackground = null;
    target.cvAddOverlayImage = null;
    target.ivColorPicker = null;
    target.rlBottomButtons = null;
    target.rlAds = null;
    target.sbAlpha = null;
    target.sbVignette = null;
    target.ivDelete = null;
    target.rlSb = null;
    target.rlOpacity = null;
    target.ivTexture = null;
    target.ivChangeCropStyle = null;

    // Setting each listener to null frees the anonymous listener that captured target, so the
    // views no longer keep the activity reachable. The stored reference is then dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    rlContainerView.setOnClickListener(null);
    rlContainerView = null;
    ivChooseBackgroundView.setOnClickListener(null);
    ivChooseBackgroundView = null;
    cvAddOverlayImageView.setOnClickListener(null);
    cvAddOverlayImageView = null;
    ivColorPickerView.setOnClickListener(null);
    ivColorPickerView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    rlOpacityView.setOnClickListener(null);
    rlOpacityView = null;
    ivTextureView.setOnClickListener(null);
    ivTextureView = null;
    ivChangeCropStyleView.setOnClickListener(null);
    ivChangeCropStyleView = null;
  }
}
