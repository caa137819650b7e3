/*
 * Countdown timer that adds five to a progress bar on each tick, keeping the tick count in the
 * activity's tickCount. onFinish does nothing.
 */
package app.editor.listeners;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

import galnorex.photoeditor.photoframe.activity.WingsActivity;

public class WingsProgressTimer extends CountDownTimer {
    public final WingsActivity activity;
    public final ProgressBar progressBar;

    public WingsProgressTimer(WingsActivity activity, long millisInFuture, long countDownInterval, ProgressBar progressBar) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.tickCount++;
        // If tickCount starts at 0, tick 18 sets 90, which still passes this check, tick 19 sets
        // 95, and later ticks change nothing.
        if (progressBar.getProgress() <= 90) {
            progressBar.setProgress(activity.tickCount * 5);
        }
    }

    @Override
    public void onFinish() { }
}
