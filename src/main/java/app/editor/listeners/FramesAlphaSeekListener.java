/*
 * Seek bar handler that fades two image views together as the bar moves: the activity's
 * backImageView and the static FramesActivity.frontImageView. Only progress changes act, and touch
 * start and stop do nothing.
 */
package app.editor.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.activity.FramesActivity;

public class FramesAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final FramesActivity activity;

    public FramesAlphaSeekListener(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both views must exist, or the change is dropped and neither alpha moves.
        if (activity.backImageView != null && FramesActivity.frontImageView != null) {
            // Progress is scaled by 0.01, so 50 gives alpha 0.5 and 100 gives fully opaque 1.0.
            float alpha = progress * 0.01f;
            activity.backImageView.setAlpha(alpha);
            FramesActivity.frontImageView.setAlpha(alpha);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
