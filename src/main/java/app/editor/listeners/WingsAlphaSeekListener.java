/*
 * Seek bar handler that sets one alpha on the activity's backImage and the static
 * WingsActivity.frontImage as the bar moves. Touch start and stop do nothing.
 */
package app.editor.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.activity.WingsActivity;

public class WingsAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final WingsActivity activity;

    public WingsAlphaSeekListener(WingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both views must exist, or neither alpha changes.
        if (activity.backImage != null && WingsActivity.frontImage != null) {
            // Progress is scaled by 0.01, so 25 gives 0.25 and 100 gives fully opaque 1.0.
            activity.backImage.setAlpha(progress * 0.01f);
            WingsActivity.frontImage.setAlpha(progress * 0.01f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
