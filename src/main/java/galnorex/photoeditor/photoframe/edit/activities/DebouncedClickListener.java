/*
 * Click listener that starts a new EditImageActivity.SaveImageTask, dropping any click that comes
 * less than 800 ms after the previous accepted one.
 */
package galnorex.photoeditor.photoframe.edit.activities;

import android.os.SystemClock;
import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public DebouncedClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Ignore clicks that follow the last one too closely
        if (SystemClock.elapsedRealtime() - activity.lastClickTime < 800) {
            return;
        }
        // The time lives on the activity, not here; e.g. clicks at 0 ms and 500 ms start one task,
        // and a third at 900 ms starts another.
        activity.lastClickTime = SystemClock.elapsedRealtime();

        activity.new SaveImageTask().execute();
    }
}
