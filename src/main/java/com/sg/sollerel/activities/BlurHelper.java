/*
 * Blurs a bitmap by running a row box blur and then a column box blur three times, passing pixels
 * back and forth between two buffers so no arrays are made per pass. Each box pass keeps a running
 * sum of the four ARGB channels along a line, so its cost per pixel does not grow with the radius.
 */
package com.sg.sollerel.activities;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap with three passes of a box blur, which comes close to a Gaussian blur.
 */
public class BlurHelper {

    /**
     * Returns a blurred copy of source, or null for a null source. radius is in pixels.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Both buffers hold width * height packed ARGB ints; the row pass writes temp and the
        // column pass writes back into pixels, so pixels holds the result after each round.
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, width, height, radius, true);
            boxBlur(temp, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each channel over 2 * radius + 1 pixels along every row (or column), repeating the
     * edge pixels beyond the borders.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        int step = rows ? 1 : width;
        // With radius 2 the window is 5 pixels: two each side plus the centre.
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = rows ? line * width : line;
            int[] sum = new int[4];
            // Primes the sum for the first output pixel; indices below 0 clamp to the first pixel,
            // so edge pixels are counted several times.
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                // Each channel is divided separately and shifted back into place; integer division
                // rounds down.
                out[start + i * step] = (sum[0] / window) << 24 | (sum[1] / window) << 16
                        | (sum[2] / window) << 8 | sum[3] / window;
                // Slides the window one step: the pixel leaving on the left is subtracted and the
                // next one on the right added, each index clamped to the line.
                add(sum, in[start + clamp(i - radius, length) * step], -1);
                add(sum, in[start + clamp(i + radius + 1, length) * step], 1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        // The unsigned shift keeps the alpha byte positive even when its top bit is set.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xFF);
        sum[2] += sign * (color >> 8 & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }

    private static int clamp(int index, int length) {
        // With length 10, index -3 becomes 0 and 12 becomes 9.
        return Math.max(0, Math.min(length - 1, index));
    }
}
