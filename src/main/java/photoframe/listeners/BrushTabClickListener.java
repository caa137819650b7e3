/*
 * Switches the brush panel to the magic brush tab on click. It shows the eraser size bar and the
 * magic brush list, hides the color list and the brush size bar, and marks the magic label as
 * selected while greying the draw and blur labels. It then sets the brush view to the first magic
 * brush in draw mode 3, turns brush drawing on, and moves the list's selection and scroll back to
 * the first item.
 */
package photoframe.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

import brushes.BrushItem;
import brushes.MagicBrushAdapter;

/**
 * Selects the magic brush tab and its first brush
 */
public class BrushTabClickListener implements View.OnClickListener {

    private final EditImageActivity activity;

    public BrushTabClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int selectedColor;
        activity.eraseSizeSeekBar.setVisibility(View.VISIBLE);
        activity.colorRecycler.setVisibility(View.GONE);
        activity.brushSizeSeekBar.setVisibility(View.GONE);
        activity.magicRecycler.setVisibility(View.VISIBLE);
        activity.brushMagicLabel.setBackground(ContextCompat.getDrawable(activity, R.drawable.border_bottom));
        selectedColor = ContextCompat.getColor(activity, R.color.white);
        activity.brushMagicLabel.setTextColor(selectedColor);
        activity.drawLabel.setBackgroundResource(0);
        selectedColor = ContextCompat.getColor(activity, R.color.unselected_color);
        activity.drawLabel.setTextColor(selectedColor);
        activity.brushBlurLabel.setBackgroundResource(0);
        selectedColor = ContextCompat.getColor(activity, R.color.unselected_color);
        activity.brushBlurLabel.setTextColor(selectedColor);
        // Takes element 0 of the brush list built from the application context, so that list must
        // not be empty.
        BrushItem brushItem = MagicBrushAdapter.getBrushes(activity.getApplicationContext()).get(0);
        activity.brushController.brushView.setCurrentMagicBrush(brushItem);
        activity.brushController.brushView.setDrawMode(3);
        activity.brushController.setBrushDrawingMode(true);
        final MagicBrushAdapter adapter = (MagicBrushAdapter) activity.magicRecycler.getAdapter();
        if (adapter != null) {
            adapter.selectedPosition = 0;
        }
        // selectedPosition is changed first and notifyDataSetChanged runs last, so the rebound
        // rows show item 0 highlighted.
        activity.magicRecycler.scrollToPosition(0);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
