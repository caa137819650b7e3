/*
 * Shrinks or enlarges the source by scale into a mutable ARGB_8888 copy, then blurs it with two
 * sliding-window mean passes: along rows into temp, then down columns from temp back into pixels.
 * Each pass keeps running channel sums and a pixel count, so the work per pixel does not grow with
 * radius. At the edges the window is clipped and averages only the pixels that exist.
 */
package imaging;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box blur (one horizontal and one vertical pass of running sums).
 */
public class BitmapAdjuster {

    public Bitmap adjust(Bitmap src, float scale, int radius) {
        // The minimum of 1 keeps a tiny scale from producing an empty bitmap: 1000x600 at 0.1
        // gives 100x60, and at 0.0001 gives 1x1.
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(src, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        pass(pixels, temp, width, height, 1, width, radius);
        // The roles swap here: lines have length height and step width, so this pass walks down
        // each column.
        pass(temp, pixels, height, width, width, 1, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // Averages each pixel with its neighbours within radius along one direction: lines of
    // length len, next pixel at step, next line at lineStep.
    private static void pass(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // Primes the window for output 0 with pixels 0..radius, capped at the line's end:
            // radius 2 on a line of 10 sums 3 pixels.
            for (int i = 0; i <= Math.min(radius, len - 1); i++) {
                int p = in[start + i * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < len; i++) {
                // Each channel is its truncated mean repacked into ARGB. Alpha is read with >>> so
                // it stays within 0..255.
                out[start + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                // Slides the window from i to i+1 by adding pixel i+radius+1 and dropping pixel
                // i-radius. With radius 2 at i=0, pixel 3 is added, nothing is dropped, and count
                // becomes 4.
                int add = i + radius + 1;
                if (add < len) {
                    int p = in[start + add * step];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
                int remove = i - radius;
                if (remove >= 0) {
                    int p = in[start + remove * step];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
            }
        }
    }
}
