package drawing;

/**
 * Told by the brush view when a stroke has been added to it.
 */
public interface BrushViewChangeListener {
    void onViewAdd(MagicBrushView brushView);
}
