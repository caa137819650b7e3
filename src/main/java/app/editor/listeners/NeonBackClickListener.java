/*
 * Click handler that passes a tap on its view to the activity's onBackPressed, so it is handled
 * like the system back key.
 */
package app.editor.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.activity.NeonMainActivity;

public class NeonBackClickListener implements View.OnClickListener {
    public final NeonMainActivity activity;

    public NeonBackClickListener(NeonMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
