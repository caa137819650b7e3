package drawing;

/**
 * Listener of the editor's views; the editor sends it no events.
 */
public interface OnEditorListener {
}
