/*
 * Forwards a click on its view to the stored edit activity's onBackPressed, so the button behaves
 * the same as the system back key.
 */
package photoframe.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

/**
 * Back button listener
 */
public class BackButtonListener implements View.OnClickListener {
    private final EditImageActivity activity;

    public BackButtonListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
