/*
 * Divides seek bar progress by 100 and passes the result to the photo editor view as the filter
 * intensity; touch start and stop are ignored.
 */
package photoframe.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

/**
 * This should update the intensity of filter
 * */
public class FilterIntensityListener implements SeekBar.OnSeekBarChangeListener {
    private final EditImageActivity activity;

    public FilterIntensityListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Assumes a bar maximum of 100: progress 75 gives 0.75, and a larger maximum would give
        // values above 1.
        activity.photoEditorView.setFilterIntensity((float) progress / 100.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
