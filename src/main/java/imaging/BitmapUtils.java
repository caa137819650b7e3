package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * Bitmap helpers shared by the effect screens and the background changer.
 */
public class BitmapUtils {

    /**
     * Scales src so it fits inside width x height, keeping its aspect ratio.
     */
    public static Bitmap resizeToFit(Bitmap src, int width, int height) {
        if (width <= 0 || height <= 0) {
            return src;
        }
        float ratio = Math.min(width / (float) src.getWidth(), height / (float) src.getHeight());
        int w = Math.max(1, Math.round(src.getWidth() * ratio));
        int h = Math.max(1, Math.round(src.getHeight() * ratio));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    /**
     * Decodes an image from the APK assets; null when it is missing or unreadable.
     */
    public static Bitmap loadFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws src scaled to width x height and keeps it only where mask is opaque.
     */
    public static Bitmap blend(Bitmap src, Bitmap mask, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(src, null, dst, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, dst, paint);
        return result;
    }
}
