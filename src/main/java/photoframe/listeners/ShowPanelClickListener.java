/*
 * On click, sets the edit activity's textLayout to visible; this listener only shows that layout
 * and never hides it.
 */
package photoframe.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

/**
 * Shows the options panel
 * */
public class ShowPanelClickListener implements View.OnClickListener {
    private final EditImageActivity activity;

    public ShowPanelClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.textLayout.setVisibility(View.VISIBLE);
    }
}
