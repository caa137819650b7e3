package edit;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import sticker.Sticker;
import dialogs.EditorDialog;
import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;
import sticker.StickerIconEvent;
import sticker.StickerItem;

/**
 * Opens the text editor on a text sticker; other stickers have no edit icon. The int is the id
 * the code passes.
 */
public class EditIconEvent implements StickerIconEvent {
    public EditIconEvent(int id) {
    }

    @Override
    public boolean appliesTo(Sticker sticker) {
        return sticker instanceof StickerItem && ((StickerItem) sticker).text != null;
    }

    @Override
    public void onActionUp(PhotoEditorView view, MotionEvent event) {
        EditorDialog.show((AppCompatActivity) view.getContext(),
                ((StickerItem) view.getCurrentSticker()).text);
    }
}
