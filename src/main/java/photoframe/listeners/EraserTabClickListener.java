/*
 * Switches the brush panel to the eraser tab on click. It shows the eraser size bar and the color
 * list and resets that list to its first item. It hides the brush size bar and the magic brush
 * list, underlines the blur label while greying the other two, and then puts the brush view in
 * draw mode 2 with brush drawing on.
 */
package photoframe.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

import brushes.ColorBrushAdapter;

/**
 * Selects the eraser tab, resets its list selection and the size seek bar
 */
public class EraserTabClickListener implements View.OnClickListener {
    private final EditImageActivity activity;

    public EraserTabClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int selectedColor;
        activity.eraseSizeSeekBar.setVisibility(View.VISIBLE);
        activity.colorRecycler.setVisibility(View.VISIBLE);
        final ColorBrushAdapter adapter = (ColorBrushAdapter) activity.colorRecycler.getAdapter();
        if (adapter != null) {
            adapter.selectedPosition = 0;
        }
        // Setting selectedPosition alone does not redraw the rows; the notifyDataSetChanged that
        // follows rebinds them so item 0 shows as selected.
        activity.colorRecycler.scrollToPosition(0);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        activity.brushSizeSeekBar.setVisibility(View.GONE);
        activity.magicRecycler.setVisibility(View.GONE);
        activity.brushMagicLabel.setBackgroundResource(0);
        selectedColor = ContextCompat.getColor(activity, R.color.unselected_color);
        activity.brushMagicLabel.setTextColor(selectedColor);
        activity.drawLabel.setBackgroundResource(0);
        selectedColor = ContextCompat.getColor(activity, R.color.unselected_color);
        activity.drawLabel.setTextColor(selectedColor);
        activity.brushBlurLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_bottom));
        selectedColor = ContextCompat.getColor(activity, R.color.white);
        activity.brushBlurLabel.setTextColor(selectedColor);
        activity.brushController.brushView.setDrawMode(2);
        activity.brushController.setBrushDrawingMode(true);
        // If the bar is not already at 20, this fires onProgressChanged on any attached listener,
        // so the eraser size starts at 20 whenever the tab opens.
        activity.eraseSizeSeekBar.setProgress(20);
    }
}
