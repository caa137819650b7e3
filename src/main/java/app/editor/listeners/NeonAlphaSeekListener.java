/*
 * Seek bar handler that sets one alpha on the activity's backImage and the static
 * NeonMainActivity.frontImage as the bar moves. Touch start and stop do nothing.
 */
package app.editor.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.activity.NeonMainActivity;

public class NeonAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final NeonMainActivity activity;

    public NeonAlphaSeekListener(NeonMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both views must exist, or neither alpha changes.
        if (activity.backImage != null && NeonMainActivity.frontImage != null) {
            // Progress is scaled by 0.01, so 25 gives 0.25 and 100 gives fully opaque 1.0.
            activity.backImage.setAlpha(progress * 0.01f);
            NeonMainActivity.frontImage.setAlpha(progress * 0.01f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }
}
