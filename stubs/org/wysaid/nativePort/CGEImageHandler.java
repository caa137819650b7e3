/*
 * Stand-in for CGEImageHandler of wysaid's android-gpuimage-plus (a GPU filter renderer, not served by
 * Maven). It keeps the config it is given and hands back the image unfiltered.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    public String filterConfig = "";
    private Bitmap image;

    public boolean initWithBitmap(Bitmap bitmap) {
        image = bitmap;
        return bitmap != null;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void processFilters() {
    }

    public Bitmap getResultBitmap() {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Lets go of the image; the handler is not used after this. */
    public void release() {
        image = null;
    }
}
