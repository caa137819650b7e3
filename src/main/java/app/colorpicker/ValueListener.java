package app.colorpicker;

/**
 * Implement this to be notified with each new float value.
 */
public interface ValueListener {
    /**
     * Receives the new value.
     *
     * @param value The new value
     */
    void onValueChanged(float value);
}
