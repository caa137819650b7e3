package scaling;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

public class BitmapScaler {

    public static Bitmap scale(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * Registers a saved file with the media store so it shows in the gallery.
     */
    public static void addToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
