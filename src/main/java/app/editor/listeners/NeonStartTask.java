/*
 * Runnable that hands its NeonMainActivity to the static prepareImage method, so that work can be
 * queued anywhere a Runnable is accepted.
 */
package app.editor.listeners;

import galnorex.photoeditor.photoframe.activity.NeonMainActivity;

public class NeonStartTask implements Runnable {
    public final NeonMainActivity activity;

    public NeonStartTask(NeonMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NeonMainActivity.prepareImage(activity);
    }
}
