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
        AdjustAdapter filterItem = activity.adjustAdapter;
        // requireNonNull below runs before the controller check, so a null entry throws even
        // without a controller.
        AdjustAdapter.AdjustItem filterParams = filterItem.adjustItems.get(filterItem.selectedIndex);
        BrushController brushController = activity.brushController;
        float f = (float) progress / (float) seekBar.getMax();
        Objects.requireNonNull(filterParams);
        if (brushController != null) {
            // level keeps the raw 0..1 fraction, and ratio holds the mapped value. With min 0,
            // mid 1, max 2, f 0.25 gives 0.5 and f 0.75 gives 1.5.
            filterParams.level = f;
            // Lower half maps min..mid, upper half maps mid..max
            float ratio = f <= 0.0f ? filterParams.minValue :
                    (f >= 1.0f ? filterParams.maxValue :
                            (f <= 0.5f ? ((filterParams.midValue -
                                    filterParams.minValue) * f) * 2.0f + filterParams.minValue :
                                    ((1.0f - f) * (
                                            filterParams.midValue - filterParams.maxValue)) * 2.0f + filterParams.maxValue));
            int id = filterParams.id;
            brushController.glSurfaceView.setFilterIntensityForIndex(ratio, id, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
