/*
 * Stands in for rtugeek's ColorSeekBar (not served by Maven): a colour bar blended from seed
 * colours and, below it, an optional alpha bar. Positions run from 0 to the max position; each
 * change reports both positions and the resulting colour. Only the members the app calls.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private int[] seeds = {Color.BLACK, Color.WHITE};
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition;
    private boolean showAlphaBar;
    private float barHeight = 2 * density;
    private float thumbHeight = 16 * density;
    private float barMargin = 5 * density;
    private boolean draggingAlpha;
    private OnColorChangeListener listener;

    /**
     * The attributes are not read here, so seeds, max position, bar sizes and the alpha bar keep
     * their defaults until the setters are called, whereas the library reads these from the
     * layout's attributes.
     */
    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setColorSeeds(int arrayRes) {
        TypedArray array = getResources().obtainTypedArray(arrayRes);
        seeds = new int[array.length()];
        for (int i = 0; i < seeds.length; i++) {
            seeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        invalidate();
    }

    public void setColorBarPosition(int position) {
        setPosition(position, alphaBarPosition);
    }

    public void setAlphaBarPosition(int position) {
        setPosition(colorBarPosition, position);
    }

    public void setPosition(int colorBarPosition, int alphaBarPosition) {
        this.colorBarPosition = Math.max(0, Math.min(maxPosition, colorBarPosition));
        this.alphaBarPosition = Math.max(0, Math.min(maxPosition, alphaBarPosition));
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(this.colorBarPosition, this.alphaBarPosition, getColor());
        }
    }

    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        requestLayout();
    }

    public void setBarHeight(float dp) {
        barHeight = dp * density;
        requestLayout();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp * density;
        requestLayout();
    }

    public void setBarMargin(float dp) {
        barMargin = dp * density;
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The seed colours blended at the colour position, with the alpha bar's transparency. */
    public int getColor() {
        float at = colorBarPosition * (seeds.length - 1) / (float) maxPosition;
        int index = Math.min((int) at, seeds.length - 2);
        int color = seeds.length == 1 ? seeds[0] : ColorUtils.blendARGB(seeds[index], seeds[index + 1], at - index);
        return ColorUtils.setAlphaComponent(color, 255 - alphaBarPosition * 255 / maxPosition);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = showAlphaBar ? 2 * thumbHeight + barMargin : thumbHeight;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = getColor();
        drawBar(canvas, thumbHeight / 2, seeds, colorBarPosition, color);
        if (showAlphaBar) {
            int opaque = ColorUtils.setAlphaComponent(color, 255);
            drawBar(canvas, thumbHeight * 1.5f + barMargin, new int[]{opaque, Color.TRANSPARENT},
                    alphaBarPosition, color);
        }
    }

    private void drawBar(Canvas canvas, float centerY, int[] colors, int position, int thumbColor) {
        float left = thumbHeight / 2;
        float right = getWidth() - thumbHeight / 2;
        paint.setShader(colors.length > 1 ? new LinearGradient(left, 0, right, 0, colors, null, Shader.TileMode.CLAMP) : null);
        paint.setColor(colors[0]);
        canvas.drawRect(left, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        float x = left + (right - left) * position / maxPosition;
        canvas.drawCircle(x, centerY, thumbHeight / 2, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(x, centerY, thumbHeight / 2 - density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingAlpha = showAlphaBar && event.getY() > thumbHeight + barMargin / 2;
        }
        float width = getWidth() - thumbHeight;
        int position = width <= 0 ? 0 : Math.round((event.getX() - thumbHeight / 2) * maxPosition / width);
        if (draggingAlpha) {
            setPosition(colorBarPosition, position);
        } else {
            setPosition(position, alphaBarPosition);
        }
        return true;
    }
}
