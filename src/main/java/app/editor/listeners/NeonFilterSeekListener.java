/*
 * Seek bar handler that filters scaledBitmap with BitmapAdjuster only when the bar is released,
 * not at each step, and shows the result on faceImage.
 */
package app.editor.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.activity.NeonMainActivity;

import imaging.BitmapAdjuster;

public class NeonFilterSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final NeonMainActivity activity;

    public NeonFilterSeekListener(NeonMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Each pass starts again from scaledBitmap, so repeated releases do not stack their
        // effects.
        if (activity.scaledBitmap != null && activity.faceImage != null) {
            // Progress 0 is sent as 1, so adjust never gets 0, and positions 0 and 1 look the
            // same.
            int saturation = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
            activity.faceImage.setImageBitmap(new BitmapAdjuster().adjust(activity.scaledBitmap, 1.0f, saturation));
        }
    }
}
