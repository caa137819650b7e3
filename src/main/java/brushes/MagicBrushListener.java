/*
 * Told which magic brush the user tapped.
 */
package brushes;

public interface MagicBrushListener {
    void onMagicBrushChanged(BrushItem brush);
}
