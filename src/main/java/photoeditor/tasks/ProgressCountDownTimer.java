/*
 * Countdown timer that raises a progress bar by five units per tick, using the activity's shared
 * counter as the tick count.
 */
package photoeditor.tasks;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

import galnorex.photoeditor.photoframe.bg_changer.PhotoEditorActivity;

public class ProgressCountDownTimer extends CountDownTimer {

    public final PhotoEditorActivity activity;
    public final ProgressBar progressBar;

    public ProgressCountDownTimer(PhotoEditorActivity activity, long millisInFuture,
                                  long countDownInterval, ProgressBar progressBar) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.counter++;
        // Starting from counter 0, tick 18 sets 90 and tick 19 sets 95; after that this check
        // fails, so progress stays at 95 while counter keeps rising.
        if (progressBar.getProgress() <= 90) {
            progressBar.setProgress(activity.counter * 5);
        }
    }

    @Override
    public void onFinish() {
    }
}
