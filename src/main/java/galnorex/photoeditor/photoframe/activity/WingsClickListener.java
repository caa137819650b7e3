/*
 * Debounces the apply button for WingsActivity: a tap counts only when 800 ms have passed since
 * lastClickTime, and each accepted tap starts a new SaveImageTask.
 */
package galnorex.photoeditor.photoframe.activity;

import android.os.SystemClock;
import android.view.View;

public class WingsClickListener implements View.OnClickListener {

    public final WingsActivity activity;

    public WingsClickListener(WingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ignore taps within 800 ms of the previous one
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < 800) {
            return;
        }
        // The time is stored before the task starts, so taps made while a save begins are also
        // ignored until 800 ms have passed.
        activity.lastClickTime = SystemClock.elapsedRealtime();
        activity.new SaveImageTask().execute();
    }
}
