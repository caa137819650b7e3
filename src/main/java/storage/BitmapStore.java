package storage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * App-wide store of the picked image: the original crop, the edited result and its mask.
 */
public class BitmapStore {
    public static Bitmap originalBitmap;
    public static Bitmap editedBitmap;
    public static Bitmap maskBitmap;

    public static void setOriginalBitmap(Context context, Bitmap bitmap) {
        originalBitmap = bitmap;
    }

    public static void setEditedBitmap(Context context, Bitmap bitmap) {
        editedBitmap = bitmap;
    }

    public static void setMaskBitmap(Context context, Bitmap bitmap) {
        maskBitmap = bitmap;
    }
}
