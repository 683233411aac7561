// Small replacement of the flying-sticker library's BitmapStickerIcon, written for this app (called members only).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/** A round icon drawn at one corner of the current sticker; forwards touches to its StickerIconEvent. */
public class BitmapStickerIcon implements StickerIconEvent {
    private static final float RADIUS = 30f;

    private final Drawable drawable;
    private final int gravity;
    private float x, y;
    private StickerIconEvent iconEvent;

    /** gravity names the corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. */
    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public int getPosition() {
        return gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Draws a filled circle of the given paint with the drawable inside it, centred on the icon's position. */
    public void draw(Canvas canvas, Paint backgroundPaint) {
        canvas.drawCircle(x, y, RADIUS, backgroundPaint);
        if (drawable != null) {
            int inset = Math.round(RADIUS * 0.6f);
            drawable.setBounds(Math.round(x) - inset, Math.round(y) - inset, Math.round(x) + inset, Math.round(y) + inset);
            drawable.draw(canvas);
        }
    }

    public boolean contains(float px, float py) {
        float dx = px - x, dy = py - y;
        return dx * dx + dy * dy <= RADIUS * RADIUS;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionDown(stickerView, event);
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionMove(stickerView, event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) iconEvent.onActionUp(stickerView, event);
    }
}
