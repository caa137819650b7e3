/*
 * When the icon is released, toggles the current sticker's flipped flag and invalidates the view,
 * so StickerItem.draw mirrors it about its centre. A second tap restores the sticker.
 */
package stickerevents;

import android.view.MotionEvent;

import sticker.Sticker;
import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;
import sticker.StickerIconEvent;

/** Mirrors the current sticker left to right. */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(PhotoEditorView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        sticker.flipped = !sticker.flipped;
        view.invalidate();
    }
}
