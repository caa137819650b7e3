/*
 * Debounces taps for FramesActivity: a tap counts only when 800 ms or more of elapsed realtime
 * have passed since the activity's lastActionTime, and each accepted tap starts a new
 * SaveImageTask.
 */
package galnorex.photoeditor.photoframe.activity;

import android.os.SystemClock;
import android.view.View;

public class FramesClickListener implements View.OnClickListener {

    public final FramesActivity activity;

    public FramesClickListener(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ignore taps within 800 ms of the previous one
        if (SystemClock.elapsedRealtime() - activity.lastActionTime < 800) {
            return;
        }
        // The time is stored before the task starts, so taps made while a save is starting are
        // also dropped until 800 ms have passed.
        activity.lastActionTime = SystemClock.elapsedRealtime();
        activity.new SaveImageTask().execute();
    }
}
