package sticker;

import android.view.MotionEvent;

import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;

/** What a touch on a sticker icon does to the view's current sticker. */
public interface StickerIconEvent {
    default void onActionDown(PhotoEditorView view, MotionEvent event) {
    }

    default void onActionMove(PhotoEditorView view, MotionEvent event) {
    }

    void onActionUp(PhotoEditorView view, MotionEvent event);

    /** Whether the icon is shown and touchable on this sticker. */
    default boolean appliesTo(Sticker sticker) {
        return true;
    }
}
