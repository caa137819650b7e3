package keyboard;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * On each layout of the popup, reports the screen height less the bottom of the popup's visible
 * frame. Listeners of one provider are equal, so a new one removes the registered one.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final KeyboardHeightProvider provider;

    public KeyboardLayoutListener(KeyboardHeightProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        provider.popupView.getWindowVisibleDisplayFrame(frame);
        Point screen = new Point();
        provider.activity.getWindowManager().getDefaultDisplay().getSize(screen);
        int height = screen.y - frame.bottom;
        for (KeyboardHeightProvider.KeyboardHeightObserver observer : provider.observers) {
            observer.onKeyboardHeightChanged(height);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyboardLayoutListener && ((KeyboardLayoutListener) other).provider == provider;
    }

    @Override
    public int hashCode() {
        return provider.hashCode();
    }
}
