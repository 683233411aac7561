// Small replacement of the flask ColorPicker library, written for this app (called members only).
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of colour dots: hue goes around the circle, saturation grows from the white centre to the
 * rim over {@code density} rings. A tap picks the nearest dot's colour.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private static final class Dot {
        final float x, y, radius;
        final int color;

        Dot(float x, float y, float radius, int color) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            this.color = color;
        }
    }

    private final List<Dot> dots = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int selectedColor = Color.WHITE;
    private Dot marked;
    private float spacing;
    private boolean dirty = true;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        dirty = true;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        dirty = true;
        invalidate();
    }

    public void setWheelType(WHEEL_TYPE type) {
        wheelType = type;
        dirty = true;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = Math.round(280 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        dirty = true;
    }

    /** Lays the dots out for the current size, then marks the dot nearest the selected colour. */
    private void buildDots() {
        dirty = false;
        dots.clear();
        marked = null;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        spacing = Math.min(w, h) / 2f / density; // ring i sits at i * spacing from the centre
        float[] hsv = {0, 0, 1};
        for (int i = 0; i < density; i++) {
            float ringRadius = i * spacing;
            float sat = i / (float) (density - 1);
            float size = wheelType == WHEEL_TYPE.FLOWER
                    ? spacing * (0.2f + 0.3f * sat) : spacing * 0.4f;
            int count = i == 0 ? 1 : Math.max(6, Math.round((float) (2 * Math.PI * i)));
            for (int k = 0; k < count; k++) {
                double angle = 2 * Math.PI * k / count;
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = sat;
                dots.add(new Dot(cx + (float) (ringRadius * Math.cos(angle)),
                        cy + (float) (ringRadius * Math.sin(angle)), size, Color.HSVToColor(hsv)));
            }
        }
        // The colour's place on the wheel: angle from its hue, distance from its saturation.
        Color.colorToHSV(selectedColor, hsv);
        double angle = Math.toRadians(hsv[0]);
        float dist = hsv[1] * (density - 1) * spacing;
        marked = nearest(cx + (float) (dist * Math.cos(angle)), cy + (float) (dist * Math.sin(angle)));
    }

    private Dot nearest(float x, float y) {
        Dot best = null;
        float bestDist = Float.MAX_VALUE;
        for (Dot d : dots) {
            float dx = d.x - x, dy = d.y - y, dist = dx * dx + dy * dy;
            if (dist < bestDist) {
                bestDist = dist;
                best = d;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dirty) buildDots();
        for (Dot d : dots) {
            dotPaint.setColor(d.color);
            canvas.drawCircle(d.x, d.y, d.radius, dotPaint);
        }
        if (marked != null) {
            markerPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(marked.x, marked.y, marked.radius + spacing * 0.25f, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only lifting the finger picks a colour in this stub, whereas the flask library already
        // picks on press and drag. A lift more than one ring spacing from every dot picks nothing
        // here, though it still counts as a click.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (dirty) buildDots();
            Dot d = nearest(event.getX(), event.getY());
            if (d != null) {
                float dx = d.x - event.getX(), dy = d.y - event.getY();
                if (dx * dx + dy * dy <= spacing * spacing) {
                    marked = d;
                    selectedColor = d.color;
                    invalidate();
                }
            }
            performClick();
        }
        return true;
    }
}
