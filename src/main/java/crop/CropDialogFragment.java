/*
 * Shows the bitmap scaled into a view and lets a drag mark the part to keep. Touch points are
 * mapped back into the bitmap's pixels and stored in crop, and Apply cuts that part out for the
 * CropListener. The bitmap and cropListener must be set before the dialog is shown, because
 * createPreview and apply read them directly.
 */
package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import dialogs.BitmapDialog;

/** Crop: dragging a finger over the photo draws the frame to keep; Apply returns that part. */
public class CropDialogFragment extends BitmapDialog {

    public interface CropListener {
        void onSaveBitmap(Bitmap bitmap);
    }

    public Bitmap bitmap;
    public CropListener cropListener;
    /** The part kept, in the photo's pixels; the whole photo until a drag. */
    public final RectF crop = new RectF();

    @Override
    protected View createPreview(Context context) {
        // Each new preview starts with the whole photo kept.
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new CropView(context);
    }

    @Override
    protected void apply() {
        int width = (int) crop.width();
        int height = (int) crop.height();
        // A tap without a drag leaves a zero-size rectangle, and then the whole bitmap is
        // returned. Dragging from (10,20) to (5,50) gives crop (5,20)-(10,50), which cuts out 5 by
        // 30 pixels.
        cropListener.onSaveBitmap(width < 1 || height < 1 ? bitmap
                : Bitmap.createBitmap(bitmap, (int) crop.left, (int) crop.top, width, height));
    }

    /**
     * Only holds two matrices between the view and the bitmap; the crop itself lives in the
     * dialog's crop field.
     */
    class CropView extends View {
        private final Matrix toView = new Matrix();
        private final Matrix toBitmap = new Matrix();
        private final Paint paint = new Paint();
        private float startX;
        private float startY;

        CropView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // CENTER keeps the aspect ratio. A 1000x500 bitmap in a 500x500 view is scaled by 0.5
            // and drawn 125 pixels down, and toBitmap undoes both steps.
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            toView.invert(toBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, toView, null);
            RectF frame = new RectF(crop);
            toView.mapRect(frame);
            canvas.drawRect(frame, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            toBitmap.mapPoints(point);
            // Clamping keeps the crop inside the bitmap, which Bitmap.createBitmap in apply
            // requires.
            float x = Math.max(0, Math.min(bitmap.getWidth(), point[0]));
            float y = Math.max(0, Math.min(bitmap.getHeight(), point[1]));
            // Down only records the anchor. Every later event, including the lift, stretches the
            // rectangle from that anchor.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = x;
                startY = y;
            } else {
                // min and max order the corners, so dragging up or to the left still gives a
                // positive width and height.
                crop.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                invalidate();
            }
            // Returning true keeps the move and up events of the gesture coming to this view.
            return true;
        }
    }
}
