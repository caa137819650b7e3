package splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import dialogs.BitmapDialog;

/**
 * Blur and splash: the blurred or greyscale copy lies over the photo, and a finger wipes it away
 * to show the photo beneath. Apply returns the photo with what is left of the copy on it.
 */
public class SplashDialog extends BitmapDialog {

    public interface SplashListener {
        void onSaveBitmap(Bitmap bitmap);
    }

    public Bitmap original;
    public Bitmap effect;
    public SplashListener listener;
    /** The effect copy at the photo's size; strokes clear it. */
    public Bitmap layer;

    public static void showDialog(AppCompatActivity activity, Bitmap original, Bitmap blurred, Bitmap gray,
                                  SplashListener listener, boolean grayscale) {
        SplashDialog dialog = new SplashDialog();
        dialog.original = original;
        dialog.effect = grayscale ? gray : blurred;
        dialog.listener = listener;
        dialog.show(activity.getSupportFragmentManager(), "SplashDialog");
    }

    @Override
    protected View createPreview(Context context) {
        layer = Bitmap.createScaledBitmap(effect, original.getWidth(), original.getHeight(), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        // A JPEG photo gives an opaque copy, where wiped pixels would still be drawn; they must show through.
        layer.setHasAlpha(true);
        return new SplashView(context);
    }

    @Override
    protected void apply() {
        Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(layer, 0, 0, null);
        listener.onSaveBitmap(result);
    }

    class SplashView extends View {
        private final Matrix toView = new Matrix();
        private final Matrix toBitmap = new Matrix();
        private final Canvas layerCanvas = new Canvas(layer);
        private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

        SplashView(Context context) {
            super(context);
            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            toView.setRectToRect(new RectF(0, 0, layer.getWidth(), layer.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            toView.invert(toBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(original, toView, null);
            canvas.drawBitmap(layer, toView, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            toBitmap.mapPoints(point);
            layerCanvas.drawCircle(point[0], point[1], Math.max(layer.getWidth(), layer.getHeight()) / 20f, eraser);
            invalidate();
            return true;
        }
    }
}
