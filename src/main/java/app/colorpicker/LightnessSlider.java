/*
 * Draws a lightness slider whose bar runs from black to the full HSV brightness of the current
 * color, and reports the chosen brightness to a ColorPickerView. Hue and saturation come from the
 * color passed to setColor, which also sets value to that color's HSV value. drawBar and
 * drawHandle both rebuild colors from those, with only the value component replaced. applyValue
 * forwards changes only after setColorPicker has been called.
 */
package app.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import builder.PaintBuilder;
import picker.ColorPickerView;

public class LightnessSlider extends BaseSlider {
    public int color;

    public Paint barPaint = PaintBuilder.newPaint().paint;
    public Paint thumbPaint = PaintBuilder.newPaint().paint;
    /**
     * Set in the constructor to PorterDuff.Mode.CLEAR, so the border ring erases the bar under it
     * rather than painting.
     */
    public Paint ringPaint;

    public ColorPickerView colorPicker;

    public LightnessSlider(Context context) {
        super(context);
        PaintBuilder.Builder ringBuilder = PaintBuilder.newPaint();
        ringBuilder.paint.setColor(Color.WHITE);
        ringBuilder.xPerMode(PorterDuff.Mode.CLEAR);
        ringPaint = ringBuilder.paint;
    }

    @Override
    public void drawBar(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // Uses at least 2 px per strip and about 256 strips. For width 512: divisor 2, and the
        // strip at i = 256 gets V = 256 / 511 ≈ 0.501.
        int divisor = Math.max(2, width / 256);
        for (int i = 0; i <= width; i += divisor) {
            float pos = i;
            hsv[2] = pos / (width - 1);
            barPaint.setColor(Color.HSVToColor(hsv));
            canvas.drawRect(i, 0, i + divisor, height, barPaint);
        }
    }

    @Override
    public void drawHandle(Canvas canvas, float x, float y) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Swapping only V makes the thumb show the exact color that the current value selects.
        hsv[2] = value;
        thumbPaint.setColor(Color.HSVToColor(hsv));
        if (showBorder) {
            canvas.drawCircle(x, y, handleRadius, ringPaint);
        }
        canvas.drawCircle(x, y, handleRadius * 0.75f, thumbPaint);
    }

    @Override
    public void applyValue(float value) {
        if (colorPicker != null) {
            colorPicker.setLightness(value);
        }
    }

    public void setColor(int color) {
        this.color = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // For example, pure red gives V = 1, which puts the handle at the end, and black gives V =
        // 0.
        this.value = hsv[2];
        // No redraw is possible until BaseSlider has created barBitmap, so only the fields are
        // updated before then.
        if (barBitmap != null) {
            updateBar();
            invalidate();
        }
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }
}
