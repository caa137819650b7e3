package remove;

import android.view.MotionEvent;

import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;
import sticker.StickerIconEvent;

/** Deletes the current sticker. The int is the id the code passes; it chooses nothing here. */
public class RemoveIconEvent implements StickerIconEvent {
    public RemoveIconEvent(int id) {
    }

    @Override
    public void onActionUp(PhotoEditorView view, MotionEvent event) {
        view.getStickers().remove(view.getCurrentSticker());
        view.setHandlingSticker(null);
    }
}
