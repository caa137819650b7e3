package photoframe.listeners;

import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

import adjust.AdjustAdapter;
import drawing.BrushController;

import java.util.Objects;

/**
 * Updates the selected filter parameter and queues a render with the new value
 * */
public class CurveIntensityListener implements SeekBar.OnSeekBarChangeListener {
    private final EditImageActivity activity;

    public CurveIntensityListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AdjustAdapter adjustAdapter = activity.adjustAdapter;
        // requireNonNull below runs before the controller check, so a null entry throws even
        // without a controller.
        AdjustAdapter.AdjustItem adjustItem = adjustAdapter.adjustItems.get(adjustAdapter.selectedIndex);
        BrushController brushController = activity.brushController;
        float fraction = (float) progress / (float) seekBar.getMax();
        Objects.requireNonNull(adjustItem);
        if (brushController != null) {
            // level keeps the raw 0..1 fraction, and ratio holds the mapped value. With min 0,
            // mid 1, max 2, fraction 0.25 gives 0.5 and fraction 0.75 gives 1.5.
            adjustItem.level = fraction;
            // Lower half maps min..mid, upper half maps mid..max
            float ratio = fraction <= 0.0f ? adjustItem.minValue :
                    (fraction >= 1.0f ? adjustItem.maxValue :
                            (fraction <= 0.5f ? ((adjustItem.midValue -
                                    adjustItem.minValue) * fraction) * 2.0f + adjustItem.minValue :
                                    ((1.0f - fraction) * (
                                            adjustItem.midValue - adjustItem.maxValue)) * 2.0f + adjustItem.maxValue));
            brushController.glSurfaceView.setFilterIntensityForIndex(ratio, adjustItem.id, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
