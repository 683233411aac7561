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
        return drawable == null ? FALLBACK_SIZE : size(drawable.getIntrinsicWidth(), drawable.getBounds().width());
    }

    @Override
    public int getHeight() {
        return drawable == null ? FALLBACK_SIZE : size(drawable.getIntrinsicHeight(), drawable.getBounds().height());
    }

    /** The intrinsic size, else the bounds' size, else the fallback. */
    private static int size(int intrinsic, int bounds) {
        return intrinsic > 0 ? intrinsic : bounds > 0 ? bounds : FALLBACK_SIZE;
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
