package colordialog;

import android.content.DialogInterface;

/**
 * Stands for the QuadFlask colorpicker's positive-button handler (not served): passes the colour
 * selected in the dialog's picker to the listener.
 */
public class ColorPickClickListener implements DialogInterface.OnClickListener {
    public final ColorDialogBuilder builder;
    public final ColorPickListener listener;

    public ColorPickClickListener(ColorDialogBuilder builder, ColorPickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color = builder.pickerView.getSelectedColor();
        Integer[] colors = builder.pickerView.initialColors;
        if (colors != null) {
            colors[builder.pickerView.colorSelection] = color;
        }
        listener.onClick(dialog, color, colors);
    }
}
