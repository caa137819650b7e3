package toast;

import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * One shared toast, rebuilt when its context changes.
 */
public class ToastHelper {
    public static WeakReference contextRef;
    public static Toast toast;
}
