// Small replacement of the SimpleCropView library, written for this app (called members only).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;

/**
 * Image view with a free crop frame. The frame is kept in image-pixel coordinates; the image is
 * drawn fitted (centred, aspect kept) inside the padding.
 */
public class CropImageView extends AppCompatImageView {

    public enum CropMode { FREE }

    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int NONE = -1, MOVE = 4; // 0..3 = corners: top-left, top-right, bottom-right, bottom-left

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();   // image pixels
    private final RectF imageRect = new RectF(); // view pixels, recomputed by layoutImage()
    private Bitmap source;
    private CropMode cropMode = CropMode.FREE;
    private int touchMode = NONE;
    private final RectF startFrame = new RectF(); // frame when the finger went down
    private float downX, downY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dimPaint.setColor(0xAA000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(dp(1));
        handlePaint.setColor(0xFFFFFFFF);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        resetFrame();
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
        invalidate();
    }

    /** Rotates the held image clockwise and resets the frame to the whole image. */
    public void rotateImage(RotateDegrees degrees) {
        if (source == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees.getValue());
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        setImageBitmap(rotated);
    }

    /** The uri is ignored: the source is the bitmap shown. */
    public CropRequest crop(Uri sourceUri) {
        return new CropRequest();
    }

    /** Builder returned by {@link #crop(Uri)}. */
    public class CropRequest {
        public void execute(final CropCallback callback) {
            Bitmap result = null;
            Throwable error = null;
            try {
                result = cropNow();
            } catch (Throwable t) {
                error = t;
            }
            final Bitmap cropped = result;
            final Throwable failure = error;
            mainHandler.post(() -> {
                if (callback == null) return;
                if (failure != null) callback.onError(failure);
                else callback.onSuccess(cropped);
            });
        }
    }

    private Bitmap cropNow() {
        Bitmap bm = source;
        if (bm == null) throw new IllegalStateException("No image to crop");
        if (getWidth() == 0 || frame.isEmpty()) {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight());
        }
        int left = clamp(Math.round(frame.left), 0, bm.getWidth() - 1);
        int top = clamp(Math.round(frame.top), 0, bm.getHeight() - 1);
        int right = clamp(Math.round(frame.right), left + 1, bm.getWidth());
        int bottom = clamp(Math.round(frame.bottom), top + 1, bm.getHeight());
        return Bitmap.createBitmap(bm, left, top, right - left, bottom - top);
    }

    private void resetFrame() {
        touchMode = NONE;
        if (source == null) frame.setEmpty();
        else frame.set(0, 0, source.getWidth(), source.getHeight());
    }

    /** Fits the image inside the padding; returns the image-to-view scale (0 when impossible). */
    private float layoutImage() {
        if (source == null) return 0;
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (availW <= 0 || availH <= 0) return 0;
        float scale = Math.min(availW / source.getWidth(), availH / source.getHeight());
        float w = source.getWidth() * scale, h = source.getHeight() * scale;
        float left = getPaddingLeft() + (availW - w) / 2f, top = getPaddingTop() + (availH - h) / 2f;
        imageRect.set(left, top, left + w, top + h);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float scale = layoutImage();
        if (scale <= 0) return;
        canvas.drawBitmap(source, null, imageRect, bitmapPaint);
        float l = imageRect.left + frame.left * scale, t = imageRect.top + frame.top * scale;
        float r = imageRect.left + frame.right * scale, b = imageRect.top + frame.bottom * scale;
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, t, dimPaint);
        canvas.drawRect(imageRect.left, b, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, t, l, b, dimPaint);
        canvas.drawRect(r, t, imageRect.right, b, dimPaint);
        canvas.drawRect(l, t, r, b, framePaint);
        float radius = dp(7);
        canvas.drawCircle(l, t, radius, handlePaint);
        canvas.drawCircle(r, t, radius, handlePaint);
        canvas.drawCircle(r, b, radius, handlePaint);
        canvas.drawCircle(l, b, radius, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float scale = layoutImage();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = scale > 0 ? hitTest(x, y, scale) : NONE;
                downX = x;
                downY = y;
                startFrame.set(frame);
                if (touchMode != NONE) {
                    ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode != NONE && scale > 0) {
                    drag((x - downX) / scale, (y - downY) / scale, scale);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchMode == NONE) performClick();
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                break;
        }
        return true;
    }

    private int hitTest(float x, float y, float scale) {
        float[] cx = {frame.left, frame.right, frame.right, frame.left};
        float[] cy = {frame.top, frame.top, frame.bottom, frame.bottom};
        float slop = dp(24);
        int best = NONE;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            float dx = x - (imageRect.left + cx[i] * scale), dy = y - (imageRect.top + cy[i] * scale);
            float d = dx * dx + dy * dy;
            if (d <= slop * slop && d < bestDist) {
                best = i;
                bestDist = d;
            }
        }
        if (best != NONE) return best;
        float ix = (x - imageRect.left) / scale, iy = (y - imageRect.top) / scale;
        return frame.contains(ix, iy) ? MOVE : NONE;
    }

    /** Sets the frame to the start frame dragged by (dx, dy) image pixels, kept inside the image. */
    private void drag(float dx, float dy, float scale) {
        float w = source.getWidth(), h = source.getHeight();
        if (touchMode == MOVE) {
            dx = Math.max(-startFrame.left, Math.min(dx, w - startFrame.right));
            dy = Math.max(-startFrame.top, Math.min(dy, h - startFrame.bottom));
            frame.set(startFrame);
            frame.offset(dx, dy);
            return;
        }
        float minW = Math.min(dp(32) / scale, w), minH = Math.min(dp(32) / scale, h);
        // The image bounds win over the minimal size, so the frame never leaves the image.
        if (touchMode == 0 || touchMode == 3) {
            frame.left = Math.max(0, Math.min(startFrame.left + dx, frame.right - minW));
        } else {
            frame.right = Math.min(w, Math.max(startFrame.right + dx, frame.left + minW));
        }
        if (touchMode == 0 || touchMode == 1) {
            frame.top = Math.max(0, Math.min(startFrame.top + dy, frame.bottom - minH));
        } else {
            frame.bottom = Math.min(h, Math.max(startFrame.bottom + dy, frame.top + minH));
        }
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(v, max));
    }
}
