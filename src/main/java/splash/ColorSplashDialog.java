package splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * Colour splash of bitmap: a greyscale copy over it, wiped away by a finger; the result goes to
 * the activity when it is a SplashListener.
 */
public class ColorSplashDialog extends SplashDialog {
    public Bitmap bitmap;

    @Override
    protected View createPreview(Context context) {
        original = bitmap;
        effect = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix gray = new ColorMatrix();
        gray.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(gray));
        new Canvas(effect).drawBitmap(bitmap, 0, 0, paint);
        if (getActivity() instanceof SplashListener) {
            listener = (SplashListener) getActivity();
        }
        return super.createPreview(context);
    }

    @Override
    protected void apply() {
        if (listener != null) {
            super.apply();
        }
    }
}
