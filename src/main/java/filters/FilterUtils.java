package filters;

import android.graphics.Bitmap;

/**
 * The filter and overlay rules the editor offers (CGE rule strings) and the bitmap effects it makes itself.
 */
public class FilterUtils {

    public static class FilterConfig {
        public final String name;
        public final String config;

        public FilterConfig(String name, String config) {
            this.name = name;
            this.config = config;
        }
    }

    public static final FilterConfig[] filters = {
            new FilterConfig("Original", ""),
            new FilterConfig("Mono", "@adjust saturation 0"),
            new FilterConfig("Vivid", "@adjust saturation 1.6 @adjust contrast 1.2"),
            new FilterConfig("Bright", "@adjust brightness 0.2"),
            new FilterConfig("Dark", "@adjust exposure -0.6"),
            new FilterConfig("Warm", "@adjust whitebalance 0.3 0"),
            new FilterConfig("Cool", "@adjust whitebalance -0.3 0"),
            new FilterConfig("Hue", "@adjust hue 90"),
            new FilterConfig("Sharp", "@adjust sharpen 2"),
    };

    public static final FilterConfig[] overlays = {
            new FilterConfig("None", ""),
            new FilterConfig("Vignette", "@vignette 0.1 0.9"),
            new FilterConfig("Shade", "@vignette 0.3 0.6 @adjust contrast 1.3"),
            new FilterConfig("Fade", "@curve RGB(0,40)(255,220)"),
            new FilterConfig("Glow", "@adjust shadowhighlight 60 -40"),
    };

    /** A blur made by shrinking the image by about twice the radius and stretching it back, filtered. */
    public static Bitmap blurBitmap(Bitmap bitmap, float radius) {
        int factor = Math.max(1, Math.round(radius * 2));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                Math.max(1, bitmap.getHeight() / factor), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** Square cells of one colour each, about 40 across the longer side. */
    public static Bitmap createMosaicBitmap(Bitmap bitmap) {
        int cell = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 40);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / cell),
                Math.max(1, bitmap.getHeight() / cell), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
    }
}
