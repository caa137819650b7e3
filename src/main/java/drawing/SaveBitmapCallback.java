package drawing;

import android.graphics.Bitmap;

import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;

import org.wysaid.view.ImageGLSurfaceView;

import editor.BitmapCallback;

/**
 * Hands the filtered result of the GL view on to the editor's callback.
 */
public class SaveBitmapCallback implements ImageGLSurfaceView.QueryResultBitmapCallback {
    private final BitmapCallback callback;

    public SaveBitmapCallback(PhotoEditorView editorView, BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void get(Bitmap bitmap) {
        callback.onBitmapReady(bitmap);
    }
}
