/*
 * Click handler that looks up the sticker view's current sticker.
 */
package app.editor.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.activity.NeonMainActivity;

import java.util.Objects;

public class NeonStickerClickListener implements View.OnClickListener {
    public final NeonMainActivity activity;

    public NeonStickerClickListener(NeonMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // requireNonNull runs only after this first call returned non-null, so it throws only if
        // the second getCurrentSticker call returns null.
        if (activity.stickerView.getCurrentSticker() != null) {
            Objects.requireNonNull(activity.stickerView.getCurrentSticker());
        }
    }
}
