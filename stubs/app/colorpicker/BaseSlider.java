/*
 * A horizontal slider view. Each nonzero size change rebuilds the bar and view bitmaps and redraws
 * the bar through drawBar. onDraw puts the bar and the handle at value together offscreen. A touch
 * sets value to the x position's 0–1 fraction of the track and passes it to applyValue.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stands for the QuadFlask colorpicker's slider base (not served): a horizontal bar with a handle.
 * value runs from 0 (left) to 1 (right); subclasses draw the bar and the handle and apply the value.
 */
public abstract class BaseSlider extends View {
    public Bitmap barBitmap;
    public Canvas barCanvas;
    public Bitmap viewBitmap;
    public Canvas viewCanvas;
    public float value = 1;
    public boolean showBorder;
    public int barHeight;
    public int handleRadius;

    public BaseSlider(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = Math.round(5 * density);
        handleRadius = Math.round(10 * density);
    }

    public abstract void drawBar(Canvas canvas);

    public abstract void drawHandle(Canvas canvas, float x, float y);

    public abstract void applyValue(float value);

    public void createBitmaps() {
        barBitmap = Bitmap.createBitmap(Math.max(1, getMeasuredWidth() - 2 * handleRadius), barHeight, Bitmap.Config.ARGB_8888);
        barCanvas = new Canvas(barBitmap);
        viewBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        viewCanvas = new Canvas(viewBitmap);
    }

    public void updateBar() {
        barBitmap.eraseColor(0);
        drawBar(barCanvas);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            createBitmaps();
            updateBar();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (barBitmap == null) {
            return;
        }
        // Drawn offscreen first so the handle's CLEAR ring cuts only this view's pixels.
        viewBitmap.eraseColor(0);
        viewCanvas.drawBitmap(barBitmap, handleRadius, (getHeight() - barHeight) / 2f, null);
        drawHandle(viewCanvas, handleRadius + value * (getWidth() - 2 * handleRadius), getHeight() / 2f);
        canvas.drawBitmap(viewBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = Math.max(1, getWidth() - 2 * handleRadius);
        value = Math.max(0, Math.min(1, (event.getX() - handleRadius) / width));
        applyValue(value);
        invalidate();
        return true;
    }
}
