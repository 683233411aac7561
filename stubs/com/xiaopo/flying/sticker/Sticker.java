// Small replacement of the flying-sticker library's Sticker, written for this app (called members only).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/** A drawable item placed on a StickerView; its Matrix maps local (0,0,w,h) into view coordinates. */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flipped) {
        flippedHorizontally = flipped;
        return this;
    }

    /** Corners in view coordinates, in order left-top, right-top, left-bottom, right-bottom (x,y pairs). */
    public float[] getMappedCorners() {
        float w = getWidth(), h = getHeight();
        float[] pts = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(pts);
        return pts;
    }

    public PointF getMappedCenter() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    /** True when the view point (x, y) lies inside the sticker's transformed bounds. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
