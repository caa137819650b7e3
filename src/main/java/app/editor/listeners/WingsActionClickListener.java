/*
 * Click handler that keeps the WingsActivity it was built with and answers every click on its view
 * by asking that activity to show its exit dialog.
 */
package app.editor.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.activity.WingsActivity;

public class WingsActionClickListener implements View.OnClickListener {
    public final WingsActivity activity;

    public WingsActionClickListener(WingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showExitDialog();
    }
}
