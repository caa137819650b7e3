package galnorex.photoeditor.photoframe.StickerView_App;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import sticker.Sticker;

/**
 * Layer for stickers over the edited picture. hideControls is set before a capture so no
 * selection controls end up in the saved image.
 */
public class StickerView extends FrameLayout {
    public boolean hideControls;
    public Sticker currentSticker;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }
}
