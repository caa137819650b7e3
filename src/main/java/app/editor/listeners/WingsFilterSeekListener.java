/*
 * Seek bar handler that filters currentBitmap with BitmapAdjuster only when the bar is released,
 * not at each step, and shows the result on faceImage.
 */
package app.editor.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.activity.WingsActivity;

import imaging.BitmapAdjuster;

public class WingsFilterSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final WingsActivity activity;

    public WingsFilterSeekListener(WingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each pass starts again from currentBitmap, so repeated releases do not stack their
        // effects.
        if (activity.currentBitmap != null && activity.faceImage != null) {
            // Progress 0 is sent as 1, so adjust never gets 0, and positions 0 and 1 look the
            // same.
            int strength = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
            activity.faceImage.setImageBitmap(new BitmapAdjuster().adjust(activity.currentBitmap, 1.0f, strength));
        }
    }
}
