/*
 * Stacks three full-size children: an ImageView with the source bitmap, a GL view rendering the
 * same bitmap through the current CGE filter, and the brush view. dispatchDraw paints the stickers
 * over them. onMeasure shrinks the view to the source's aspect ratio so every layer lines up with
 * the image. Touches that no child consumes reach onTouchEvent. There a press first tests the
 * selected sticker's icons, then picks the topmost sticker under the finger, and dragging moves
 * it.
 */
package galnorex.photoeditor.photoframe.edit.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.wysaid.view.ImageGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import sticker.Sticker;
import drawing.MagicBrushView;
import sticker.StickerIcon;
import sticker.StickerItem;

/**
 * The editor's photo: the source image, the GL view that shows it with the current filter over it, the
 * brush view over both, and the stickers drawn on top.
 */
public class PhotoEditorView extends FrameLayout {
    public final ImageView sourceView;
    public final ImageGLSurfaceView glSurfaceView;
    public final MagicBrushView brushView;
    /**
     * The bitmap last given to setImageSource; onMeasure uses its size.
     */
    private Bitmap source;

    public final List<Sticker> stickers = new ArrayList<>();
    public List<StickerIcon> icons = new ArrayList<>();
    public Sticker handlingSticker;
    /**
     * While true the selection frame and icons are not drawn, and touches go to the FrameLayout's
     * default handling.
     */
    public boolean locked;
    /**
     * While true a drag keeps the sticker's centre inside the view.
     */
    public boolean constrained;
    /**
     * Icon pressed at ACTION_DOWN; while set, MOVE and UP go to its event instead of dragging.
     */
    private StickerIcon currentIcon;
    private float lastX;
    private float lastY;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sourceView = new ImageView(context);
        sourceView.setScaleType(ImageView.ScaleType.FIT_XY);
        sourceView.setAdjustViewBounds(true);
        glSurfaceView = new ImageGLSurfaceView(context);
        brushView = new MagicBrushView(context);
        // Order sets stacking: later children draw on top, so brush strokes cover the filtered
        // image, which covers the plain source.
        addView(sourceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(brushView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes the photo's proportions within the room it is given, so that the brush view, the stickers and
     * the saved captures lie exactly over the photo as it is shown.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (source != null && width > 0 && height > 0) {
            // Cross-multiplying in long compares aspect ratios without division; if the room is
            // wider than the photo, height limits. E.g. room 1000x1000 and photo 3000x4000:
            // 1000*4000 > 1000*3000, so width = 1000*3000/4000 = 750 and the view is 750x1000.
            if ((long) width * source.getHeight() > (long) height * source.getWidth()) {
                width = height * source.getWidth() / source.getHeight();
            } else {
                height = width * source.getHeight() / source.getWidth();
            }
            // EXACTLY makes the FrameLayout and its MATCH_PARENT children take exactly these
            // sizes.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ImageGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    public Bitmap getCurrentBitmap() {
        return source;
    }

    public void setImageSource(Bitmap bitmap) {
        source = bitmap;
        sourceView.setImageBitmap(bitmap);
        // Both views get the bitmap; the GL view shows it through whatever filter is set.
        glSurfaceView.setImageBitmap(bitmap);
    }

    /** A CGE rule string; "" shows the image without a filter. */
    public void setFilterEffect(String config) {
        glSurfaceView.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        glSurfaceView.setFilterIntensity(intensity);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public void setHandlingSticker(Sticker sticker) {
        handlingSticker = sticker;
        invalidate();
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Adds the sticker centred, at most half the view's width, and selects it. */
    public PhotoEditorView addSticker(StickerItem sticker) {
        // scale is at most 1, so small stickers keep their size; e.g. a 600-px sticker on a
        // 1000-px view gets 1000/2/600 ≈ 0.83 and ends 500 px wide.
        float scale = Math.min(1f, getWidth() / 2f / sticker.getWidth());
        sticker.matrix.setScale(scale, scale);
        // The translation is applied after the scale, so the scaled size is what gets centred.
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
        return this;
    }

    /** Draws the stickers, and unless locked the frame and icons of the selected one. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, so stickers and the frame lie above the photo, filter and brush strokes.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || handlingSticker == null) {
            return;
        }
        float[] c = handlingSticker.getCorners();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        // drawLines takes four floats per segment; the pairs at indices (0,1), (2,3), (6,7), (4,5)
        // are joined in turn and back to the first, giving four segments.
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (StickerIcon icon : icons) {
            // Icons whose event does not apply, such as the edit icon on a sticker without text,
            // are neither drawn nor pressable in onTouchEvent.
            if (icon.iconEvent.appliesTo(handlingSticker)) {
                icon.draw(canvas, handlingSticker);
            }
        }
    }

    /**
     * A press on an icon of the selected sticker goes to the icon's event; otherwise it selects the
     * top sticker under the finger (or none), and dragging moves it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentIcon = null;
                // The first applicable icon under the finger wins; no icon is tested when nothing
                // is selected.
                for (int i = 0; handlingSticker != null && i < icons.size() && currentIcon == null; i++) {
                    StickerIcon icon = icons.get(i);
                    if (icon.iconEvent.appliesTo(handlingSticker) && icon.contains(handlingSticker, x, y)) {
                        currentIcon = icon;
                    }
                }
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionDown(this, event);
                } else {
                    // Cleared first, so a press on empty space deselects.
                    handlingSticker = null;
                    // Searched from the end of the list, the last drawn and so topmost sticker, so
                    // a sticker on top wins over one it overlaps.
                    for (int i = stickers.size() - 1; i >= 0 && handlingSticker == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            handlingSticker = stickers.get(i);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (handlingSticker != null) {
                    PointF center = handlingSticker.getCenter();
                    // lastX and lastY hold the previous event's position, since they are updated
                    // after the switch for every action.
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (constrained) {
                        // Clamps the step so the centre lands within 0..width and 0..height; e.g.
                        // centre x 20 and dx −50 gives dx −20, putting the centre at x 0.
                        dx = Math.max(-center.x, Math.min(getWidth() - center.x, dx));
                        dy = Math.max(-center.y, Math.min(getHeight() - center.y, dy));
                    }
                    handlingSticker.matrix.postTranslate(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                // An icon sees only ACTION_UP here; the next ACTION_DOWN resets currentIcon in any
                // case.
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                    currentIcon = null;
                }
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
