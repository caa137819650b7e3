package builder;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Stands for the QuadFlask colorpicker's paint helper (not served): new paints and the checker
 * pattern shown behind translucent colours.
 */
public class PaintBuilder {

    public static Builder newPaint() {
        return new Builder();
    }

    public static class Builder {
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public Builder xPerMode(PorterDuff.Mode mode) {
            paint.setXfermode(new PorterDuffXfermode(mode));
            return this;
        }
    }

    /**
     * A repeating checker of two grey squares per side, size px in all.
     */
    public static Shader patternShader(int size) {
        size = Math.max(2, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, size / 2, size / 2, paint);
        canvas.drawRect(size / 2, size / 2, size, size, paint);
        return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
}
