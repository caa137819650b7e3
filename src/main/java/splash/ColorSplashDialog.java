package splash;

import android.graphics.Bitmap;

import androidx.fragment.app.DialogFragment;

/**
 * Colour splash of bitmap. Only the tool strip's case 11 opens it, and no tool row leads there.
 */
public class ColorSplashDialog extends DialogFragment {
    public Bitmap bitmap;
}
