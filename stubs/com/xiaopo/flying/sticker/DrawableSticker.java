// Small replacement of the flying-sticker library's DrawableSticker, written for this app (called members only).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker that draws a Drawable at its intrinsic size. */
public class DrawableSticker extends Sticker {
    private static final int FALLBACK_SIZE = 200;
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        if (drawable == null) return FALLBACK_SIZE;
        int w = drawable.getIntrinsicWidth();
        if (w <= 0) w = drawable.getBounds().width();
        return w > 0 ? w : FALLBACK_SIZE;
    }

    @Override
    public int getHeight() {
        if (drawable == null) return FALLBACK_SIZE;
        int h = drawable.getIntrinsicHeight();
        if (h <= 0) h = drawable.getBounds().height();
        return h > 0 ? h : FALLBACK_SIZE;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null) return;
        int w = getWidth(), h = getHeight();
        canvas.save();
        canvas.concat(getMatrix());
        if (isFlippedHorizontally()) {
            canvas.scale(-1f, 1f, w / 2f, 0f);
        }
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        canvas.restore();
    }
}
