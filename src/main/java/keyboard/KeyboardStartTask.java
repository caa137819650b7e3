/*
 * Runs, typically when posted, to show the measuring popup and register a KeyboardLayoutListener
 * on it. It acts only while the popup is hidden and parentView has a window token, which
 * showAtLocation needs; otherwise it does nothing. Running it again while the popup is shown adds
 * nothing.
 */
package keyboard;

import android.view.Gravity;

/** Shows the measuring popup over parentView and starts listening to its layout. */
public class KeyboardStartTask implements Runnable {
    private final KeyboardHeightProvider provider;

    public KeyboardStartTask(KeyboardHeightProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        if (!provider.isShowing() && provider.parentView.getWindowToken() != null) {
            provider.showAtLocation(provider.parentView, Gravity.NO_GRAVITY, 0, 0);
            provider.popupView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new KeyboardLayoutListener(provider));
        }
    }
}
