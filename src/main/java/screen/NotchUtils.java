package screen;

import android.content.Context;
import android.content.res.Resources;

import util.BitmapUtils;

public class NotchUtils {

    /** A status bar taller than the usual 24 dp means the screen has a notch. */
    public static boolean hasNotch(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 && resources.getDimensionPixelSize(id) > BitmapUtils.dpToPx(context, 24);
    }
}
