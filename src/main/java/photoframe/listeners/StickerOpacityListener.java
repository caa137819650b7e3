/*
 * Applies seek bar progress as the opacity of the sticker currently selected in the photo editor
 * view, and does nothing when no sticker is selected.
 */
package photoframe.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

import sticker.Sticker;

/**
 * This should update the opacity of the sticker
 * */
public class StickerOpacityListener implements SeekBar.OnSeekBarChangeListener {
    private final EditImageActivity activity;

    public StickerOpacityListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        final Sticker currentSticker = activity.photoEditorView.getCurrentSticker();
        if (currentSticker != null) {
            // The raw progress is passed without scaling, so the bar's range must match the range
            // that setOpacity expects.
            currentSticker.setOpacity(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
