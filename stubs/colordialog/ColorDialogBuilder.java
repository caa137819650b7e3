package colordialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.colorpicker.AlphaSlider;
import app.colorpicker.LightnessSlider;
import picker.ColorPickerView;

/**
 * Stands for the QuadFlask colorpicker's dialog builder (not served): an AlertDialog.Builder whose
 * view is a column holding the colour wheel; the caller adds the sliders below it.
 */
public class ColorDialogBuilder {
    public AlertDialog.Builder dialogBuilder;
    public LinearLayout pickerContainer;
    public ColorPickerView pickerView;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public Integer[] initialColors = {null, null, null, null, null};

    public ColorDialogBuilder(Context context) {
        dialogBuilder = new AlertDialog.Builder(context);
        Context themed = dialogBuilder.getContext();
        int padding = Math.round(24 * themed.getResources().getDisplayMetrics().density);
        pickerContainer = new LinearLayout(themed);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        pickerContainer.setPadding(padding, padding, padding, 0);
        pickerView = new ColorPickerView(themed);
        pickerContainer.addView(pickerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogBuilder.setView(pickerContainer);
    }

    /**
     * The first slot holding a colour, or 0.
     */
    public int findStartIndex(Integer[] colors) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != null) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The colour in the start slot, or -1 (opaque white) when it is empty.
     */
    public int findStartColor(Integer[] colors) {
        Integer color = colors[findStartIndex(colors)];
        return color == null ? -1 : color;
    }

    public static int dimensionToPx(Context context, int dimenRes) {
        return (int) context.getResources().getDimension(dimenRes);
    }
}
