/*
 * Sends progress divided by 100 to the photo editor view's setFilterIntensity, so this bar sets
 * the same value as the intensity listener.
 */
package photoframe.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

/**
 * This should update the strength of filter
 * */
public class FilterStrengthListener implements SeekBar.OnSeekBarChangeListener {
    private final EditImageActivity activity;

    public FilterStrengthListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 40 becomes 0.4; the divisor is fixed and is not read from the bar's maximum.
        activity.photoEditorView.setFilterIntensity((float) progress / 100.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
