// Small replacement of the SpinKit library's SpinKitView, written for this app (called members only).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A plain indeterminate spinner. */
public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
