package keyboard;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures the soft keyboard: an invisible popup as tall as the window is resized by the
 * keyboard, and the part of the screen below it is reported to the observers.
 * KeyboardStartTask shows it; KeyboardLayoutListener measures.
 */
public class KeyboardHeightProvider extends PopupWindow {

    public interface KeyboardHeightObserver {
        void onKeyboardHeightChanged(int height);
    }

    public final List<KeyboardHeightObserver> observers = new ArrayList<>();
    public final Activity activity;
    public final View popupView;
    public View parentView;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
