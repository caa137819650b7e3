/*
 * Records touch gestures as strokes and replays them all in onDraw. A down event starts a new
 * stroke list and clears the redo stack. Each path or stamp created is appended both to that list
 * and to drawItems, which holds the drawing order. Moves extend the current path or add stamps. Up
 * or cancel pushes a non-empty stroke onto undoStack and notifies changeListener. onDraw walks
 * drawItems in push order, so later items paint over earlier ones.
 */
package drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import brushes.BrushItem;

/**
 * Draws the brush strokes over the photo. Draw mode 1 paints with the brush colour and size, 3 stamps the
 * current magic brush along the finger, 2 and 4 erase with the eraser size. One gesture is one undo entry.
 */
public class MagicBrushView extends View {

    /**
     * One drawn element; the code here sets only bitmapItem for a stamp and only pathItem for a
     * line or eraser stroke, and onDraw treats a null bitmapItem as a path.
     */
    public static class StrokeItem {
        public BitmapItem bitmapItem;
        public PathItem pathItem;
    }

    /**
     * Destination rectangle in view coordinates; onDraw scales the bitmap to fill it.
     */
    public static class BitmapItem {
        public float left, top, right, bottom;
        public Bitmap bitmap;
    }

    public static class PathItem {
        public Path path;
        public Paint paint;
    }

    /**
     * Each entry is the item list of one finished gesture; the same items also stay in drawItems.
     */
    public final Stack<List<StrokeItem>> undoStack = new Stack<>();
    public final Stack<List<StrokeItem>> redoStack = new Stack<>();
    /**
     * Everything onDraw paints, oldest first; iterating a Stack runs from bottom to top.
     */
    public final Stack<StrokeItem> drawItems = new Stack<>();
    public BrushViewChangeListener changeListener;
    public final RectF drawRect = new RectF();
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Template for new paths: each path copies it at ACTION_DOWN, so later colour changes affect
     * only strokes begun afterwards.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float eraserSize = 20;
    public float brushSize = 30;
    public boolean drawingEnabled;
    /**
     * 1 by default; the class comment gives the meaning of each mode.
     */
    public int touchMode = 1;
    public Bitmap magicBitmap;

    /**
     * Items of the gesture in progress; null between gestures, so MOVE does nothing and UP pushes
     * nothing when no DOWN started a stroke.
     */
    private List<StrokeItem> stroke;
    /**
     * Path being extended; null in stamp mode and between gestures.
     */
    private Path path;
    private float lastX, lastY;

    public MagicBrushView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setDrawMode(int mode) {
        touchMode = mode;
    }

    public void setBrushColor(int color) {
        paint.setColor(color);
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setBrushEraserSize(float size) {
        eraserSize = size;
    }

    public void setCurrentMagicBrush(BrushItem item) {
        // Renders the brush drawable once into a 64x64 bitmap that every stamp reuses; stamp
        // scales it to a square of side 2 * brushSize.
        Drawable drawable = ContextCompat.getDrawable(getContext(), item.drawableRes);
        magicBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 64, 64);
        drawable.draw(new Canvas(magicBitmap));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent view handle the gesture instead.
        if (!drawingEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new ArrayList<>();
                // A new gesture discards the redo history.
                redoStack.clear();
                if (touchMode == 3) {
                    stamp(x, y);
                } else {
                    PathItem pathItem = new PathItem();
                    pathItem.path = path = new Path();
                    path.moveTo(x, y);
                    // A copy, so this path keeps the colour and settings in force when it began.
                    pathItem.paint = new Paint(paint);
                    boolean erase = touchMode == 2 || touchMode == 4;
                    // CLEAR turns covered pixels transparent, erasing earlier strokes within this
                    // view's layer; null drops any mode copied from paint.
                    pathItem.paint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
                    pathItem.paint.setStrokeWidth(erase ? eraserSize : brushSize);
                    StrokeItem item = new StrokeItem();
                    item.pathItem = pathItem;
                    add(item);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (stroke == null) {
                    break;
                }
                if (touchMode != 3) {
                    // Quadratic curve with the previous point as control and the midpoint as end
                    // smooths the line; e.g. from last (0,0) to (10,4) the segment ends at (5,2),
                    // and the lineTo on UP closes the rest of the gap to the finger.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                } else if (Math.hypot(x - lastX, y - lastY) < brushSize) {
                    break;
                } else {
                    stamp(x, y);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An empty stroke (stamp mode with no magicBitmap) leaves no undo entry and sends
                // no callback.
                if (stroke != null && !stroke.isEmpty()) {
                    // path is null in stamp mode, which has nothing to finish.
                    if (path != null) {
                        path.lineTo(x, y);
                    }
                    undoStack.push(stroke);
                    if (changeListener != null) {
                        changeListener.onViewAdd(this);
                    }
                }
                stroke = null;
                path = null;
                break;
        }
        invalidate();
        return true;
    }

    private void stamp(float x, float y) {
        if (magicBitmap == null) {
            return;
        }
        // half is brushSize itself, so a stamp is 2 * brushSize wide: 60 px at the default 30.
        float half = brushSize;
        StrokeItem item = new StrokeItem();
        item.bitmapItem = new BitmapItem();
        item.bitmapItem.bitmap = magicBitmap;
        item.bitmapItem.left = x - half;
        item.bitmapItem.top = y - half;
        item.bitmapItem.right = x + half;
        item.bitmapItem.bottom = y + half;
        add(item);
    }

    /**
     * Keeps the gesture list and the draw order in step; stroke must be non-null, which holds
     * because both callers run only after DOWN has set it.
     */
    private void add(StrokeItem item) {
        stroke.add(item);
        drawItems.push(item);
    }

    /** Takes no room of its own, so that the editor view wraps the photo; it is then stretched over it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize(0, spec) gives the spec's size only when the spec is EXACTLY, and 0
        // otherwise.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A layer of its own, so that eraser strokes clear only strokes and not the photo below.
        int save = canvas.saveLayer(null, null);
        for (StrokeItem item : drawItems) {
            if (item.bitmapItem != null) {
                // drawRect is reused for every bitmap item rather than allocated during each draw.
                drawRect.set(item.bitmapItem.left, item.bitmapItem.top, item.bitmapItem.right, item.bitmapItem.bottom);
                canvas.drawBitmap(item.bitmapItem.bitmap, null, drawRect, bitmapPaint);
            } else {
                canvas.drawPath(item.pathItem.path, item.pathItem.paint);
            }
        }
        canvas.restoreToCount(save);
    }
}
