package colordialog;

import android.content.DialogInterface;

/**
 * Stands for the QuadFlask colorpicker's "ok" listener (not served): gets the chosen colour.
 */
public interface ColorPickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
