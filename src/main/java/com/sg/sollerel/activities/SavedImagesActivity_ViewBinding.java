/*
 * Looks up fifteen views in a SavedImagesActivity's layout, assigns them to its fields, and routes
 * clicks on four of them to the activity's single onClick. Those four are the back, delete, create
 * and share views. The activity's @OnClick names the same four ids, and its switch tells them
 * apart by view id. unbind nulls every field and detaches the four listeners, and it throws if
 * called a second time.
 */
package com.sg.sollerel.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sg.sollerel.R;
import com.sg.sollerel.utils.view.CustomRecyclerView;

public class SavedImagesActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which checks it to refuse a second call.
     */
    private SavedImagesActivity target;

    /**
     * Each stored click view lets unbind remove its listener after the activity's matching field
     * has been nulled.
     */
    private View viewIvBack;

    private View viewIvDelete;

    private View viewIvCreateImage;

    private View viewIvShareImage;

    public SavedImagesActivity_ViewBinding(final SavedImagesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method, if the layout has no such id;
        // castView throws if the view is not the declared type.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        viewIvBack = view;
        // A repeat click that arrives before the previous one is handled is dropped, so a quick
        // double tap on delete or share runs the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler are found and type-checked in a single call, and need no
        // stored reference.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
        viewIvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        target.rvAllImages = Utils.findRequiredViewAsType(source, R.id.rvAllImages, "field 'rvAllImages'", CustomRecyclerView.class);
        target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
        target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
        target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
        target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
        target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
        target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivCreateImage, "field 'ivCreateImage' and method 'onClick'");
        target.ivCreateImage = Utils.castView(view, R.id.ivCreateImage, "field 'ivCreateImage'", FloatingActionButton.class);
        viewIvCreateImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivShareImage, "field 'ivShareImage' and method 'onClick'");
        target.ivShareImage = Utils.castView(view, R.id.ivShareImage, "field 'ivShareImage'", AppCompatImageView.class);
        viewIvShareImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlButtons = Utils.findRequiredViewAsType(source, R.id.rlButtons, "field 'rlButtons'", RelativeLayout.class);
        target.fb_native_ad = Utils.findRequiredViewAsType(source, R.id.fb_native_ad, "field 'fb_native_ad'", NativeAdLayout.class);
    }

    @Override
    public void unbind() {
        SavedImagesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind fails at the check above.
        this.target = null;

        target.ivBack = null;
        target.tvToolbarTitle = null;
        target.ivDelete = null;
        target.tbMain = null;
        target.rvAllImages = null;
        target.ivEmptyImage = null;
        target.pbLoader = null;
        target.tvEmptyTitle = null;
        target.tvEmptyDescription = null;
        target.btnEmpty = null;
        target.llEmptyViewMain = null;
        target.ivCreateImage = null;
        target.ivShareImage = null;
        target.rlButtons = null;
        target.fb_native_ad = null;

        // The anonymous listeners hold the activity, so setting them to null lets these views let
        // go of it.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvDelete.setOnClickListener(null);
        viewIvDelete = null;
        viewIvCreateImage.setOnClickListener(null);
        viewIvCreateImage = null;
        viewIvShareImage.setOnClickListener(null);
        viewIvShareImage = null;
    }
}
