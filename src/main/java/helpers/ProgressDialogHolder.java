package helpers;

/**
 * Holds the dialog the editor shows while it cannot go on (the "no internet" dialog).
 */
public class ProgressDialogHolder {
    public static ProgressDialogHolder instance;
    public Object dialog;

    /**
     * The id tells the holders apart; nothing depends on it.
     */
    public ProgressDialogHolder(int id) {
    }
}
