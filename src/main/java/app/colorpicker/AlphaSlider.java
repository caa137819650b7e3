/*
 * Draws a horizontal alpha slider over a checker pattern and sends the chosen alpha to a
 * ColorPickerView. setColor stores the base color and derives value from its alpha, drawBar paints
 * the bar as a strip-by-strip alpha gradient of that color, and drawHandle draws the thumb at the
 * current value. createBitmaps must run before a handle with value below 1 is drawn, because that
 * path uses the offscreen bitmap and canvas it builds. applyValue forwards a value only once a
 * picker has been set.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import builder.PaintBuilder;
import picker.ColorPickerView;

public class AlphaSlider extends BaseSlider {
    public int color;

    public Paint backgroundPaint = PaintBuilder.newPaint().paint;
    public Paint barPaint = PaintBuilder.newPaint().paint;
    public Paint thumbPaint = PaintBuilder.newPaint().paint;
    /**
     * Given PorterDuff.Mode.CLEAR through xPerMode in the constructor, so drawing with it erases
     * the pixels under it instead of painting white.
     */
    public Paint ringPaint;
    public Paint strokePaint;
    /**
     * Offscreen layer sized to the measured view and rebuilt in createBitmaps; the translucent
     * thumb is composed here so its CLEAR stroke cuts only this layer.
     */
    public Bitmap bitmap;
    public Canvas canvas;

    public ColorPickerView colorPicker;

    public AlphaSlider(Context context) {
        super(context);
        PaintBuilder.Builder ringBuilder = PaintBuilder.newPaint();
        ringBuilder.paint.setColor(Color.WHITE);
        ringBuilder.xPerMode(PorterDuff.Mode.CLEAR);
        ringPaint = ringBuilder.paint;
        strokePaint = PaintBuilder.newPaint().paint;
    }


    @Override
    public void createBitmaps() {
        super.createBitmaps();
        // The checker cell size is tied to the bar height, at twice barHeight.
        backgroundPaint.setShader(PaintBuilder.patternShader(barHeight * 2));
        bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    public void drawBar(Canvas canvas) {
        // Draw the background pattern
        int width = canvas.getWidth(), height = canvas.getHeight();
        canvas.drawRect(0, 0, width, height, backgroundPaint);

        // Splits the bar into about 256 strips, each at least 2 px wide. For width 1024: divisor
        // 4, i runs 0, 4, …, 1024 (257 strips), and the strip at i = 512 gets alpha round(512 /
        // 1023 × 255) = 128.
        int divisor = Math.max(2, width / 256);
        for (int i = 0; i <= width; i += divisor) {
            float pos = i;
            barPaint.setColor(color);
            barPaint.setAlpha(Math.round(pos / (width - 1) * 0xFF));
            canvas.drawRect(i, 0, i + divisor, height, barPaint);
        }
    }

    @Override
    public void drawHandle(Canvas canvas, float x, float y) {
        thumbPaint.setColor(color);
        // For example, value 0.5 gives round(127.5) = 128.
        thumbPaint.setAlpha(Math.round(value * 0xFF));
        if (showBorder) {
            canvas.drawCircle(x, y, handleRadius, ringPaint);
        }
        if (value < 1) {
            // The layer is reused between frames, so the previous thumb must be cleared first.
            this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // The pattern goes under the translucent color so the checker shows through it, and it
            // is drawn 4 px wider than the thumb radius.
            this.canvas.drawCircle(x, y, handleRadius * 0.75f + 4, backgroundPaint);
            this.canvas.drawCircle(x, y, handleRadius * 0.75f + 4, thumbPaint);
            PaintBuilder.Builder strokeBuilder = PaintBuilder.newPaint();
            strokeBuilder.paint.setColor(Color.WHITE);
            strokeBuilder.paint.setStyle(Paint.Style.STROKE);
            strokeBuilder.paint.setStrokeWidth(6);
            strokeBuilder.xPerMode(PorterDuff.Mode.CLEAR);
            strokePaint = strokeBuilder.paint;
            // A 6 px stroke centred at 0.75r + 3 erases from 0.75r out to 0.75r + 6, which trims
            // the two 0.75r + 4 disks back to a disk of radius 0.75r before the layer is drawn
            // onto the view.
            this.canvas.drawCircle(x, y, handleRadius * 0.75f + strokePaint.getStrokeWidth() / 2, strokePaint);
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            canvas.drawCircle(x, y, handleRadius * 0.75f, thumbPaint);
        }
    }

    @Override
    public void applyValue(float value) {
        if (colorPicker != null) {
            colorPicker.setAlphaValue(value);
        }
    }

    public void setColor(int color) {
        this.color = color;
        // For example, alpha 128 gives a value of 128 / 255 ≈ 0.502.
        this.value = ((float) Color.alpha(color)) / 0xFF;
        // barBitmap is null until the bitmaps exist; before then only the fields change and the
        // next draw picks them up.
        if (barBitmap != null) {
            updateBar();
            invalidate();
        }
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }
}
