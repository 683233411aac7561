/*
 * Binds a TextActivity's view fields to views looked up by id under a given root view, and sends
 * clicks on eleven of them to the activity's single onClick method. The constructor does all the
 * lookups and listener setup in one pass, keeping the activity in target and each clickable view
 * in its own field. unbind must come after the constructor and only once: it clears the activity's
 * 25 view fields, removes the eleven click listeners and drops its own references, and a second
 * call throws.
 */
package com.sg.sollerel.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sg.sollerel.R;
import com.sg.sollerel.utils.view.CustomRecyclerView;

/**
 * Keeps the clickable views in fields of its own so unbind can detach their listeners after the
 * activity's fields have already been set to null.
 */
public class TextActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled at the start of unbind; null here means the bindings were
     * already cleared.
     */
    private TextActivity target;
    /**
     * One field per clickable view, from viewIvBack to viewTvChangeTexture; each holds the view
     * its listener was set on, and unbind clears both.
     */
    private View viewIvBack;
    private View viewIvNext;
    private View viewRlFonts;
    private View viewTvTextSize;
    private View viewTvSpacing;
    private View viewTvOpacity;
    private View viewTvShadow;
    private View viewIvTextColor;
    private View viewTvChangeStyle;
    private View viewIvChangeFontFamily;
    private View viewTvChangeTexture;

    /**
     * Every lookup is required, so if the layout under source lacks any of these ids, or an id
     * holds a view of another type, the constructor throws and the activity stays only partly
     * bound. The string passed with each lookup names the field, and the method where there is
     * one, for that error message.
     */
    public TextActivity_ViewBinding(final TextActivity target, View source) {
        this.target = target;

        // Reused for each clickable view so one local can feed the cast, the stored field and the
        // listener in turn.
        View view;
        // findRequiredView is used instead of findRequiredViewAsType because the same view is also
        // needed as a plain View to store and to attach the listener to.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        viewIvBack = view;
        // A DebouncingOnClickListener drops quick repeat clicks, so a double tap on back or next
        // reaches onClick once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eleven listeners call the same target.onClick with the clicked view, so
                // onClick has to tell them apart by the view or its id.
                target.onClick(v);
            }
        });
        // Views with no click handler are found and cast in one step, and no reference to them is
        // kept here, since unbind only needs to null the activity's field.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatImageView.class);
        viewIvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        target.edtText = Utils.findRequiredViewAsType(source, R.id.edtText, "field 'edtText'", AppCompatEditText.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.rlFonts, "field 'rlFonts' and method 'onClick'");
        target.rlFonts = Utils.castView(view, R.id.rlFonts, "field 'rlFonts'", RelativeLayout.class);
        viewRlFonts = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The four seek bars are only bound here; no change listener is attached to them in this
        // class.
        target.sbTextSize = Utils.findRequiredViewAsType(source, R.id.sbTextSize, "field 'sbTextSize'", SeekBar.class);
        target.sbTextSpacing = Utils.findRequiredViewAsType(source, R.id.sbTextSpacing, "field 'sbTextSpacing'", SeekBar.class);
        target.sbOpacity = Utils.findRequiredViewAsType(source, R.id.sbOpacity, "field 'sbOpacity'", SeekBar.class);
        target.sbShadow = Utils.findRequiredViewAsType(source, R.id.sbShadow, "field 'sbShadow'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.tvTextSize, "field 'tvTextSize' and method 'onClick'");
        target.tvTextSize = Utils.castView(view, R.id.tvTextSize, "field 'tvTextSize'", AppCompatTextView.class);
        viewTvTextSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSpacing, "field 'tvSpacing' and method 'onClick'");
        target.tvSpacing = Utils.castView(view, R.id.tvSpacing, "field 'tvSpacing'", AppCompatTextView.class);
        viewTvSpacing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOpacity, "field 'tvOpacity' and method 'onClick'");
        target.tvOpacity = Utils.castView(view, R.id.tvOpacity, "field 'tvOpacity'", AppCompatTextView.class);
        viewTvOpacity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvShadow, "field 'tvShadow' and method 'onClick'");
        target.tvShadow = Utils.castView(view, R.id.tvShadow, "field 'tvShadow'", AppCompatTextView.class);
        viewTvShadow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivTextColor, "field 'ivTextColor' and method 'onClick'");
        target.ivTextColor = Utils.castView(view, R.id.ivTextColor, "field 'ivTextColor'", FloatingActionButton.class);
        viewIvTextColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvColor = Utils.findRequiredViewAsType(source, R.id.rvColor, "field 'rvColor'", CustomRecyclerView.class);
        target.llStyleLayout = Utils.findRequiredViewAsType(source, R.id.llStyleLayout, "field 'llStyleLayout'", LinearLayout.class);
        target.rvFontAndTexture = Utils.findRequiredViewAsType(source, R.id.rvFontAndTexture, "field 'rvFontAndTexture'", CustomRecyclerView.class);
        target.llFontAndTexture = Utils.findRequiredViewAsType(source, R.id.llFontAndTexture, "field 'llFontAndTexture'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvChangeStyle, "field 'tvChangeStyle' and method 'onClick'");
        target.tvChangeStyle = Utils.castView(view, R.id.tvChangeStyle, "field 'tvChangeStyle'", AppCompatTextView.class);
        viewTvChangeStyle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivChangeFontFamily, "field 'ivChangeFontFamily' and method 'onClick'");
        // This view is cast to AppCompatTextView, so the view under this id in the layout must be
        // a text view or a subclass of one, or the cast fails.
        target.ivChangeFontFamily = Utils.castView(view, R.id.ivChangeFontFamily, "field 'ivChangeFontFamily'", AppCompatTextView.class);
        viewIvChangeFontFamily = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChangeTexture, "field 'tvChangeTexture' and method 'onClick'");
        target.tvChangeTexture = Utils.castView(view, R.id.tvChangeTexture, "field 'tvChangeTexture'", AppCompatTextView.class);
        viewTvChangeTexture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlBottomLayout = Utils.findRequiredViewAsType(source, R.id.rlBottomLayout, "field 'rlBottomLayout'", LinearLayout.class);
        // Last lookup; once this returns, all 25 activity fields are non-null and every clickable
        // view has its listener.
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    /**
     * Clears all the bindings the constructor made. Calling it a second time throws
     * IllegalStateException instead of doing nothing.
     */
    @Override
    public void unbind() {
        // Copied to a local so this.target can be nulled before the fields are cleared, which
        // makes any later unbind fail the null check.
        TextActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's view fields lets the views be freed while the activity lives on;
        // any code in the activity that uses these fields after this point gets null.
        target.ivBack = null;
        target.tvToolbarTitle = null;
        target.ivNext = null;
        target.tbMain = null;
        target.edtText = null;
        target.tvText = null;
        target.rlFonts = null;
        target.sbTextSize = null;
        target.sbTextSpacing = null;
        target.sbOpacity = null;
        target.sbShadow = null;
        target.tvTextSize = null;
        target.tvSpacing = null;
        target.tvOpacity = null;
        target.tvShadow = null;
        target.ivTextColor = null;
        target.rvColor = null;
        target.llStyleLayout = null;
        target.rvFontAndTexture = null;
        target.llFontAndTexture = null;
        target.tvChangeStyle = null;
        target.ivChangeFontFamily = null;
        target.tvChangeTexture = null;
        target.rlBottomLayout = null;
        target.rlAds = null;

        // The listener is removed before the stored view is dropped because the listener holds the
        // activity; a view that outlives this binding would otherwise keep calling target.onClick.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvNext.setOnClickListener(null);
        viewIvNext = null;
        viewRlFonts.setOnClickListener(null);
        viewRlFonts = null;
        viewTvTextSize.setOnClickListener(null);
        viewTvTextSize = null;
        viewTvSpacing.setOnClickListener(null);
        viewTvSpacing = null;
        viewTvOpacity.setOnClickListener(null);
        viewTvOpacity = null;
        viewTvShadow.setOnClickListener(null);
        viewTvShadow = null;
        viewIvTextColor.setOnClickListener(null);
        viewIvTextColor = null;
        viewTvChangeStyle.setOnClickListener(null);
        viewTvChangeStyle = null;
        viewIvChangeFontFamily.setOnClickListener(null);
        viewIvChangeFontFamily = null;
        viewTvChangeTexture.setOnClickListener(null);
        viewTvChangeTexture = null;
    }
}
