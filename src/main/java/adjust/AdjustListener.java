/*
 * Told which adjust tool was tapped, so the slider can drive it.
 */
package adjust;

public interface AdjustListener {
    void onAdjustSelected(AdjustAdapter.AdjustItem item);
}
