package vision.HumanDetection;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.HashMap;

/**
 * Stands for the person segmentation model (not served). Plain stand-in: it keeps the pixels whose
 * colour differs from the image's border colour (the most common colour on the border), so a
 * subject on a plain backdrop is cut out, and reports no person when no pixel differs.
 */
public class HumanDetector {
    /** Per-channel difference above which a pixel counts as subject. */
    private static final int TOLERANCE = 40;

    private final Bitmap bitmap;

    public HumanDetector(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class Result {
        /** Bounds of the kept pixels; null when no person is found. */
        public Rect faces;
        /** Opaque white where a pixel is kept, transparent elsewhere. */
        public Bitmap mask;
    }

    public Result detect() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        HashMap<Integer, Integer> counts = new HashMap<>();
        int border = px[0], best = 0;
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                int n = counts.containsKey(px[i]) ? counts.get(px[i]) + 1 : 1;
                counts.put(px[i], n);
                if (n > best) {
                    best = n;
                    border = px[i];
                }
            }
        }
        Result result = new Result();
        Rect bounds = null;
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            boolean keep = Math.abs((p >>> 24) - (border >>> 24)) > TOLERANCE
                    || Math.abs(((p >> 16) & 0xff) - ((border >> 16) & 0xff)) > TOLERANCE
                    || Math.abs(((p >> 8) & 0xff) - ((border >> 8) & 0xff)) > TOLERANCE
                    || Math.abs((p & 0xff) - (border & 0xff)) > TOLERANCE;
            px[i] = keep ? 0xFFFFFFFF : 0;
            if (keep) {
                if (bounds == null) {
                    bounds = new Rect(i % w, i / w, i % w + 1, i / w + 1);
                } else {
                    bounds.union(i % w, i / w);
                }
            }
        }
        result.faces = bounds;
        result.mask = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        return result;
    }
}
