/*
 * Click handler that keeps the FramesActivity it was built with and answers every click on its
 * view by asking that activity to show its exit dialog.
 */
package app.editor.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.activity.FramesActivity;

public class FramesActionClickListener implements View.OnClickListener {
    public final FramesActivity activity;

    public FramesActionClickListener(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}
