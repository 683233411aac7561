/*
 * Connects ImageOptionActivity's view fields to the views in its layout and sends clicks on eight
 * of those views to the activity's onClick. The constructor looks up each id under source, checks
 * its type, and keeps each clickable view so its listener can be removed later. unbind reverses
 * this: it clears every field it set on the activity and every view it kept. Calling unbind a
 * second time throws, because target is already null.
 */
package com.sg.sollerel.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.sg.sollerel.R;
import com.sg.sollerel.utils.view.CustomRecyclerView;
import com.xiaopo.flying.sticker.StickerView;

public class ImageOptionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null, which is how a second unbind
     * is detected.
     */
    private ImageOptionActivity target;
    /**
     * Each clickable view is kept here only so unbind can remove its click listener.
     */
    private View viewIvBack;
    private View viewIvNext;
    private View viewIvDown;
    private View viewIvMainImg;
    private View viewIvEffect;
    private View viewIvOverlay;
    private View viewIvText;
    private View viewIvSticker;

    public ImageOptionActivity_ViewBinding(ImageOptionActivity target, View source) {
        this.target = target;
        // Throws if the layout has no view with this id; the string names the field and method in
        // that error.
        View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        // Fails with the field name if the view found is not an AppCompatImageView.
        target.ivBack = (AppCompatImageView) Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        this.viewIvBack = view;
        // The debouncing wrapper drops a click that arrives before the previous click's reset has
        // run, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler are found and type-checked in a single call, and are not
        // kept for unbind.
        target.tvToolbarTitle = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
        target.ivNext = (AppCompatImageView) Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatImageView.class);
        this.viewIvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tbMain = (Toolbar) Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        target.rlAds = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
        // ivMainImg also gets a click listener, but the activity's onClick falls to its default
        // case for it and does nothing.
        view = Utils.findRequiredView(source, R.id.ivMainImg, "field 'ivMainImg' and method 'onClick'");
        target.ivMainImg = (AppCompatImageView) Utils.castView(view, R.id.ivMainImg, "field 'ivMainImg'", AppCompatImageView.class);
        this.viewIvMainImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivOverlayBg = (AppCompatImageView) Utils.findRequiredViewAsType(source, R.id.ivOverlayBg, "field 'ivOverlayBg'", AppCompatImageView.class);
        target.svStickers = (StickerView) Utils.findRequiredViewAsType(source, R.id.svStickers, "field 'svStickers'", StickerView.class);
        target.rlView = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rlView, "field 'rlView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivEffect, "field 'ivEffect' and method 'onClick'");
        target.ivEffect = (AppCompatImageView) Utils.castView(view, R.id.ivEffect, "field 'ivEffect'", AppCompatImageView.class);
        this.viewIvEffect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivOverlay, "field 'ivOverlay' and method 'onClick'");
        target.ivOverlay = (AppCompatImageView) Utils.castView(view, R.id.ivOverlay, "field 'ivOverlay'", AppCompatImageView.class);
        this.viewIvOverlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivText, "field 'ivText' and method 'onClick'");
        target.ivText = (AppCompatImageView) Utils.castView(view, R.id.ivText, "field 'ivText'", AppCompatImageView.class);
        this.viewIvText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSticker, "field 'ivSticker' and method 'onClick'");
        target.ivSticker = (AppCompatImageView) Utils.castView(view, R.id.ivSticker, "field 'ivSticker'", AppCompatImageView.class);
        this.viewIvSticker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llBottomButton = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.llBottomButton, "field 'llBottomButton'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivDown, "field 'ivDown' and method 'onClick'");
        target.ivDown = (AppCompatImageView) Utils.castView(view, R.id.ivDown, "field 'ivDown'", AppCompatImageView.class);
        this.viewIvDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.sbOverlayAlpha = (SeekBar) Utils.findRequiredViewAsType(source, R.id.sbOverlayAlpha, "field 'sbOverlayAlpha'", SeekBar.class);
        target.rvEffect = (CustomRecyclerView) Utils.findRequiredViewAsType(source, R.id.rvEffect, "field 'rvEffect'", CustomRecyclerView.class);
        target.tvTitle = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
        target.llEffect = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.llEffect, "field 'llEffect'", RelativeLayout.class);
        target.spinLoading = (SpinKitView) Utils.findRequiredViewAsType(source, R.id.spinLoading, "field 'spinLoading'", SpinKitView.class);
    }

    /**
     * Clears every binding made in the constructor, so the activity's view fields are null
     * afterwards.
     */
    @Override
    public void unbind() {
        ImageOptionActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so any later call takes the throwing branch above.
            this.target = null;
            target.ivBack = null;
            target.tvToolbarTitle = null;
            target.ivNext = null;
            target.tbMain = null;
            target.rlAds = null;
            target.ivMainImg = null;
            target.ivOverlayBg = null;
            target.svStickers = null;
            target.rlView = null;
            target.ivEffect = null;
            target.ivOverlay = null;
            target.ivText = null;
            target.ivSticker = null;
            target.llBottomButton = null;
            target.ivDown = null;
            target.sbOverlayAlpha = null;
            target.rvEffect = null;
            target.tvTitle = null;
            target.llEffect = null;
            target.spinLoading = null;
            // Removing each listener stops the retained views from calling back into an unbound
            // activity.
            this.viewIvBack.setOnClickListener(null);
            this.viewIvBack = null;
            this.viewIvNext.setOnClickListener(null);
            this.viewIvNext = null;
            this.viewIvMainImg.setOnClickListener(null);
            this.viewIvMainImg = null;
            this.viewIvEffect.setOnClickListener(null);
            this.viewIvEffect = null;
            this.viewIvOverlay.setOnClickListener(null);
            this.viewIvOverlay = null;
            this.viewIvText.setOnClickListener(null);
            this.viewIvText = null;
            this.viewIvSticker.setOnClickListener(null);
            this.viewIvSticker = null;
            this.viewIvDown.setOnClickListener(null);
            this.viewIvDown = null;
        }
    }
}
