/*
 * Countdown timer that pushes a progress bar forward by five per tick. It counts ticks in the
 * activity's tickCount rather than in a field of its own, so any timer built for the same activity
 * continues the same count. onFinish does nothing, and the bar keeps its last value.
 */
package app.editor.listeners;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

import galnorex.photoeditor.photoframe.activity.FramesActivity;

public class FramesProgressTimer extends CountDownTimer {
    public final FramesActivity activity;
    public final ProgressBar progressBar;

    public FramesProgressTimer(FramesActivity activity, long millisInFuture, long countDownInterval, ProgressBar progressBar) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.progressBar = progressBar;
    }

    /**
     * Each tick adds 5. Starting from tickCount 0, tick 18 sets 90 and tick 19 sets 95, after
     * which updates stop.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        activity.tickCount++;
        // The check reads the value from before this tick's update, so the bar can end one step
        // above 90.
        if (progressBar.getProgress() <= 90) {
            progressBar.setProgress(activity.tickCount * 5);
        }
    }

    @Override
    public void onFinish() { }
}
