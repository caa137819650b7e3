package drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;

import org.wysaid.view.ImageGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import editor.BitmapCallback;

/**
 * Drives the brush view and the GL view hosted by the editor view, and keeps the list of views that
 * strokes were added to, for the editor's undo and redo.
 */
public class BrushController implements BrushViewChangeListener {

    public static class Config {
        public final Context context;
        public final PhotoEditorView parentView;

        public Config(Context context, PhotoEditorView parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        public BrushController build() {
            return new BrushController(this);
        }
    }

    public final PhotoEditorView parentView;
    public final MagicBrushView brushView;
    public final ImageGLSurfaceView glSurfaceView;
    public final List<View> addedViews = new ArrayList<>();
    public final List<View> redoViews = new ArrayList<>();
    public OnEditorListener editorListener;

    private BrushController(Config config) {
        parentView = config.parentView;
        brushView = parentView.brushView;
        glSurfaceView = parentView.glSurfaceView;
        brushView.changeListener = this;
    }

    public void setBrushDrawingMode(boolean enabled) {
        brushView.drawingEnabled = enabled;
    }

    @Override
    public void onViewAdd(MagicBrushView view) {
        if (!redoViews.isEmpty()) {
            redoViews.remove(redoViews.size() - 1);
        }
        addedViews.add(view);
    }

    /** Drops every stroke and every view added since the last apply. */
    public void clearAllViews() {
        for (View view : addedViews) {
            if (view != brushView) {
                parentView.removeView(view);
            }
        }
        addedViews.clear();
        redoViews.clear();
        brushView.drawItems.clear();
        brushView.undoStack.clear();
        brushView.redoStack.clear();
        brushView.invalidate();
    }

    /** Draws the editor view (photo, strokes and stickers) into a bitmap on the main thread. */
    public void saveAsBitmap(final BitmapCallback callback) {
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                parentView.draw(new Canvas(bitmap));
                callback.onBitmapReady(bitmap);
            }
        });
    }
}
