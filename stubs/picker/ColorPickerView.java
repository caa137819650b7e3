/*
 * Holds the selection as HSV plus alpha, which every getter and slider update turns back into one
 * ARGB colour. Touches set hue and saturation, setLightness and setAlphaValue set value and alpha
 * from the attached sliders, and each change goes to every listener in colorChangedListeners and
 * triggers a redraw, with the wheel itself painted by renderer.
 */
package picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.colorpicker.AlphaSlider;
import app.colorpicker.LightnessSlider;
import colordialog.RendererFactory;
import colorview.ColorChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the QuadFlask colorpicker's wheel view (not served). A touch on the wheel picks hue
 * (angle) and saturation (distance); the lightness and alpha sliders set value and alpha.
 */
public class ColorPickerView extends View {
    public List<ColorChangeListener> colorChangedListeners = new ArrayList<>();
    public Integer[] initialColors;
    public int colorSelection;
    public RendererFactory.Renderer renderer = RendererFactory.create(1);
    public int density = 10;
    public boolean showBorder;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    /** Hue, saturation and value of the selected colour. */
    public float[] hsv = {0, 0, 1};
    public int alpha = 0xFF;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
        markPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRenderer(RendererFactory.Renderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public int getSelectedColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    /**
     * Makes color the selection; with updateSliders the attached sliders move to it too.
     */
    public void selectColor(int color, boolean updateSliders) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        if (updateSliders) {
            updateSliders();
        }
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.setColorPicker(this);
        slider.setColor(getSelectedColor());
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.setColorPicker(this);
        slider.setColor(getSelectedColor());
    }

    public void setLightness(float lightness) {
        hsv[2] = lightness;
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
        colorChanged();
    }

    public void setAlphaValue(float value) {
        alpha = Math.round(value * 0xFF);
        colorChanged();
    }

    private void updateSliders() {
        if (lightnessSlider != null) {
            lightnessSlider.setColor(getSelectedColor());
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
    }

    private void colorChanged() {
        for (ColorChangeListener listener : colorChangedListeners) {
            listener.onColorChanged(getSelectedColor());
        }
        invalidate();
    }

    private float radius() {
        return Math.max(1, Math.min(getWidth(), getHeight()) / 2f - 8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        renderer.draw(canvas, cx, cy, r, density, hsv[2], alpha);
        double angle = Math.toRadians(hsv[0]);
        float x = cx + hsv[1] * r * (float) Math.cos(angle), y = cy - hsv[1] * r * (float) Math.sin(angle);
        markPaint.setStrokeWidth(4);
        markPaint.setColor(Color.BLACK);
        canvas.drawCircle(x, y, 12, markPaint);
        if (showBorder) {
            markPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 16, markPaint);
        }
    }

    /**
     * Any point is taken, and saturation is clamped to 1 for touches outside the wheel. The
     * library instead snaps the touch to the nearest of its drawn colour circles, whose number
     * follows density.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = getHeight() / 2f - event.getY();
        hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        hsv[1] = Math.min(1, (float) Math.hypot(dx, dy) / radius());
        updateSliders();
        colorChanged();
        return true;
    }
}
