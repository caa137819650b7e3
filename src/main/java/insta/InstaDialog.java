/*
 * Builds a square whose side is the source's longer side. The blurred copy is scaled until its
 * shorter side fills the square, centred, and cropped by the square's edges. The source is then
 * drawn unscaled at the centre. createPreview stores the square in result and apply hands that
 * same bitmap on, so apply relies on createPreview having run, with both bitmaps set first.
 */
package insta;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import dialogs.BitmapDialog;

/** Fit: the whole photo in a square, on its blurred copy stretched to fill the square. */
public class InstaDialog extends BitmapDialog {

    public interface InstaSaveListener {
        void onSaveBitmap(Bitmap bitmap);
    }

    public Bitmap sourceBitmap;
    public Bitmap blurredBitmap;
    public InstaSaveListener listener;
    public Bitmap result;

    @Override
    protected View createPreview(Context context) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int size = Math.max(width, height);
        result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Example: an 800x600 source makes size 800. A 400x300 blurred copy scales by 800/300 to
        // about 1067x800, and the translate shifts it left by about 133 px.
        float scale = size / (float) Math.min(blurredBitmap.getWidth(), blurredBitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - blurredBitmap.getWidth() * scale) / 2, (size - blurredBitmap.getHeight() * scale) / 2);
        canvas.drawBitmap(blurredBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        // The 800x600 source lands at (0, 100), leaving 100 px bands of blur above and below it.
        canvas.drawBitmap(sourceBitmap, (size - width) / 2f, (size - height) / 2f, null);
        ImageView preview = new ImageView(context);
        preview.setImageBitmap(result);
        return preview;
    }

    @Override
    protected void apply() {
        listener.onSaveBitmap(result);
    }
}
