/*
 * Turns seek bar progress into the magic brush size of the edit activity's brush view; only
 * progress changes matter, and touch start and stop do nothing.
 */
package photoframe.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

import drawing.MagicBrushView;

/**
 * The brush size
 * */
public class BrushSizeListener implements SeekBar.OnSeekBarChangeListener {
    private final EditImageActivity activity;

    public BrushSizeListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MagicBrushView brushView = activity.brushController.brushView;
        if (brushView != null) {
            // Adds 10 so that progress 0 still gives size 10, and progress 40 gives size 50;
            // nothing happens while no brush view exists.
            brushView.setBrushSize(progress + 10);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
