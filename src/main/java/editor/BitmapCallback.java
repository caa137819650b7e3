package editor;

import android.graphics.Bitmap;

/**
 * Receives a bitmap rendered from the editor.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
