/*
 * Looks up seven views in a MainActivity's inflated layout, stores them in its fields, and wires
 * five of them to send clicks to the activity's onClick. The constructor does all of the work when
 * the binding is created. unbind reverses it by clearing the fields and detaching the listeners,
 * and it may run only once per instance. The View fields keep the clickable views so unbind can
 * still reach them after the activity's own fields are nulled.
 */
package com.sg.sollerel.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.sollerel.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private MainActivity target;

    /**
     * Kept apart from target.ivSetting so unbind can still remove this view's listener after that
     * field has been cleared.
     */
    private View viewIvSetting;

    private View viewIvInApp;

    private View viewIvAppCenter;

    private View viewRlAlbum;

    private View viewRlStart;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming this field and method if source has no view
        // with this id, so a layout without it fails at bind time rather than at first use.
        view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onClick'");
        target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", AppCompatImageView.class);
        viewIvSetting = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same onClick, so the activity must tell them apart
                // by the id of v.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivInApp, "field 'ivInApp' and method 'onClick'");
        target.ivInApp = Utils.castView(view, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
        viewIvInApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivAppCenter, "field 'ivAppCenter' and method 'onClick'");
        target.ivAppCenter = Utils.castView(view, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
        viewIvAppCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handler are found and type-checked in one call, and need no stored
        // reference.
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.rlAlbum, "field 'rlAlbum' and method 'onClick'");
        target.rlAlbum = Utils.castView(view, R.id.rlAlbum, "field 'rlAlbum'", RelativeLayout.class);
        viewRlAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlStart, "field 'rlStart' and method 'onClick'");
        target.rlStart = Utils.castView(view, R.id.rlStart, "field 'rlStart'", RelativeLayout.class);
        viewRlStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second unbind call fails at the check above.
        this.target = null;

        target.ivSetting = null;
        target.ivInApp = null;
        target.ivAppCenter = null;
        target.tbMain = null;
        target.flNativeAd = null;
        target.rlAlbum = null;
        target.rlStart = null;

        // The anonymous listeners hold target, so removing them keeps the views from still
        // referring to the activity after unbind.
        viewIvSetting.setOnClickListener(null);
        viewIvSetting = null;
        viewIvInApp.setOnClickListener(null);
        viewIvInApp = null;
        viewIvAppCenter.setOnClickListener(null);
        viewIvAppCenter = null;
        viewRlAlbum.setOnClickListener(null);
        viewRlAlbum = null;
        viewRlStart.setOnClickListener(null);
        viewRlStart = null;
    }
}
