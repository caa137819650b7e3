/*
 * Click handler that routes a tap on its view to the activity's onBackPressed, so the tap is
 * handled like the system back key.
 */
package app.editor.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.activity.FramesActivity;

public class FramesBackClickListener implements View.OnClickListener {
    public final FramesActivity activity;

    public FramesBackClickListener(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
