package align;

import android.graphics.PointF;
import android.view.MotionEvent;

import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;
import sticker.StickerIconEvent;

/** Centres the current sticker horizontally in the view. The int is the id the code passes. */
public class AlignIconEvent implements StickerIconEvent {
    public AlignIconEvent(int id) {
    }

    @Override
    public void onActionUp(PhotoEditorView view, MotionEvent event) {
        PointF center = view.getCurrentSticker().getCenter();
        view.getCurrentSticker().matrix.postTranslate(view.getWidth() / 2f - center.x, 0);
        view.invalidate();
    }
}
