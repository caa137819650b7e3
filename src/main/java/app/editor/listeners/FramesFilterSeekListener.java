/*
 * Seek bar handler that filters the activity's backgroundImage with BitmapAdjuster when the user
 * lets go of the bar, and shows the result on faceView. Moving the bar does nothing by itself.
 */
package app.editor.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.activity.FramesActivity;

import imaging.BitmapAdjuster;

public class FramesFilterSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FramesActivity activity;

    public FramesFilterSeekListener(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    /**
     * Runs once per release rather than per step. Each pass starts from backgroundImage and puts the
     * result on faceView.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Skipped when either the source bitmap or the target view is missing.
        if (activity.backgroundImage != null && activity.faceView != null) {
            BitmapAdjuster adjuster = new BitmapAdjuster();
            // A progress of 0 is sent as 1, so adjust never receives 0: positions 0 and 1 give the
            // same picture, while 40 is passed as 40.
            int strength = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
            activity.faceView.setImageBitmap(adjuster.adjust(activity.backgroundImage, 1.0f, strength));
        }
    }
}
