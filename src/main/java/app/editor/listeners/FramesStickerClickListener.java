/*
 * Click handler that looks up the sticker view's current sticker.
 */
package app.editor.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.activity.FramesActivity;

import java.util.Objects;

public class FramesStickerClickListener implements View.OnClickListener {
    public final FramesActivity activity;

    public FramesStickerClickListener(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // requireNonNull runs only after this first call returned non-null, so it throws only if
        // the second getCurrentSticker call returns null.
        if (activity.stickerView.getCurrentSticker() != null) {
            Objects.requireNonNull(activity.stickerView.getCurrentSticker());
        }
    }
}
