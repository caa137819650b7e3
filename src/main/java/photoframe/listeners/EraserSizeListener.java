/*
 * Drives the eraser from a seek bar in two steps. Each progress change stores the new size on the
 * magic brush view, and releasing the bar switches that view into erase drawing.
 */
package photoframe.listeners;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.SeekBar;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

import drawing.MagicBrushView;

/**
 * This should update the eraser size
 * */
public class EraserSizeListener implements SeekBar.OnSeekBarChangeListener {
    private final EditImageActivity activity;

    public EraserSizeListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MagicBrushView brushView = activity.brushController.brushView;
        if (brushView != null) {
            // Progress is passed unchanged, unlike the brush size bar, which adds 10.
            brushView.setBrushEraserSize(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.brushController.brushView != null) {
            activity.brushController.brushView.drawingEnabled = true;
            // Touch mode 4 together with the CLEAR transfer mode below makes later strokes clear
            // pixels instead of painting them.
            activity.brushController.brushView.touchMode = 4;
            // The stroke width comes from the view's eraserSize field.
            activity.brushController.brushView.paint.setStrokeWidth(activity.brushController.brushView.eraserSize);
            activity.brushController.brushView.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }
}
