/*
 * Stand-in for ImageGLSurfaceView of wysaid's android-gpuimage-plus (a GPU filter renderer, not served by
 * Maven). It shows the image as given, keeps the filter config and intensities it is told, and hands the
 * image back as the result: no filter is rendered.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class ImageGLSurfaceView extends ImageView {

    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    /** The renderer's TextureRenderer.Viewport. */
    public static class Viewport {
        public int x, y, width, height;
    }

    public String filterConfig = "";
    public float filterIntensity = 1.0f;
    public final Map<Integer, Float> indexIntensities = new HashMap<>();
    private final Viewport viewport = new Viewport();
    private Bitmap image;

    public ImageGLSurfaceView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        image = bitmap;
        viewport.width = bitmap == null ? 0 : bitmap.getWidth();
        viewport.height = bitmap == null ? 0 : bitmap.getHeight();
    }

    public Viewport getRenderViewport() {
        return viewport;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
        indexIntensities.clear();
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void setFilterIntensityForIndex(float intensity, int index, boolean shouldProcess) {
        indexIntensities.put(index, intensity);
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(image.copy(Bitmap.Config.ARGB_8888, true));
    }
}
