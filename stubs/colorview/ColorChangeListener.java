package colorview;

/**
 * Stands for the QuadFlask colorpicker's colour listener (not served): told each new colour.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
