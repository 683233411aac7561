// Small replacement of the PhotoFilter library, written for this app (called members only).
package com.uvstudio.him.photofilterlibrary;

import android.content.Context;
import android.graphics.Bitmap;

/** Colour filters; each returns a new ARGB_8888 bitmap computed pixel by pixel from src (null for null). */
public class PhotoFilter {
    /** Maps one pixel's r, g, b (0..255) to a packed 0xRRGGBB colour; alpha is kept from the source. */
    private interface PixelFn {
        int apply(int r, int g, int b);
    }

    public Bitmap one(Context context, Bitmap src) { // grayscale
        return apply(src, (r, g, b) -> gray(lum(r, g, b)));
    }

    public Bitmap two(Context context, Bitmap src) { // sepia
        return apply(src, (r, g, b) -> rgb(0.393 * r + 0.769 * g + 0.189 * b, 0.349 * r + 0.686 * g + 0.168 * b, 0.272 * r + 0.534 * g + 0.131 * b));
    }

    public Bitmap three(Context context, Bitmap src) { // invert
        return apply(src, (r, g, b) -> rgb(255 - r, 255 - g, 255 - b));
    }

    public Bitmap four(Context context, Bitmap src) { // warm
        return apply(src, (r, g, b) -> rgb(r + 40, g + 10, b - 40));
    }

    public Bitmap five(Context context, Bitmap src) { // cool
        return apply(src, (r, g, b) -> rgb(r - 40, g + 5, b + 40));
    }

    public Bitmap six(Context context, Bitmap src) { // high contrast
        return apply(src, (r, g, b) -> rgb(contrast(r), contrast(g), contrast(b)));
    }

    public Bitmap seven(Context context, Bitmap src) { // brighten
        return apply(src, (r, g, b) -> rgb(r + 60, g + 60, b + 60));
    }

    public Bitmap eight(Context context, Bitmap src) { // darken
        return apply(src, (r, g, b) -> rgb(r * 0.55, g * 0.55, b * 0.55));
    }

    public Bitmap ten(Context context, Bitmap src) { // vintage: half desaturated with a yellow tint
        return apply(src, (r, g, b) -> rgb((r + lum(r, g, b)) / 2.0 + 25, (g + lum(r, g, b)) / 2.0 + 12, (b + lum(r, g, b)) / 2.0 - 25));
    }

    public Bitmap eleven(Context context, Bitmap src) { // posterize to 4 levels per channel
        return apply(src, (r, g, b) -> rgb((r & 0xC0) | 0x20, (g & 0xC0) | 0x20, (b & 0xC0) | 0x20));
    }

    public Bitmap twelve(Context context, Bitmap src) { // red boost
        return apply(src, (r, g, b) -> rgb(r * 1.6 + 20, g * 0.85, b * 0.85));
    }

    public Bitmap thirteen(Context context, Bitmap src) { // green boost
        return apply(src, (r, g, b) -> rgb(r * 0.85, g * 1.6 + 20, b * 0.85));
    }

    public Bitmap fourteen(Context context, Bitmap src) { // blue boost
        return apply(src, (r, g, b) -> rgb(r * 0.85, g * 0.85, b * 1.6 + 20));
    }

    public Bitmap sixteen(Context context, Bitmap src) { // channel swap r,g,b -> b,r,g
        return apply(src, (r, g, b) -> rgb(b, r, g));
    }

    private static Bitmap apply(Bitmap src, PixelFn fn) {
        if (src == null) return null;
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xFF000000) | (fn.apply((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF) & 0xFFFFFF);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int lum(int r, int g, int b) {
        return (int) (0.299 * r + 0.587 * g + 0.114 * b);
    }

    private static double contrast(int v) {
        return (v - 128) * 1.7 + 128;
    }

    private static int gray(int v) {
        return rgb(v, v, v);
    }

    private static int rgb(double r, double g, double b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }
}
