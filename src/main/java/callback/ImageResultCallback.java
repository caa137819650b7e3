package callback;

import android.graphics.Bitmap;

/**
 * Receives the cut-out of the cut-out task, its mask and the cut-out's width and height. It may be
 * called off the UI thread.
 */
public interface ImageResultCallback {
    void onImageResult(Bitmap result, Bitmap mask, int width, int height);
}
