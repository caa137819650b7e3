/*
 * Click handler that keeps the NeonMainActivity it was built with and answers every click on its
 * view by asking that activity to show its exit dialog.
 */
package app.editor.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.activity.NeonMainActivity;

public class NeonActionClickListener implements View.OnClickListener {
    public final NeonMainActivity activity;

    public NeonActionClickListener(NeonMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
