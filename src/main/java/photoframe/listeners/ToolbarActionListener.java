/*
 * On click, calls the edit activity's showBrushTab; the listener holds only the activity and adds
 * no logic of its own.
 */
package photoframe.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

/**
 * Runs the activity's toolbar action
 */
public class ToolbarActionListener implements View.OnClickListener {
    private final EditImageActivity activity;

    public ToolbarActionListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showBrushTab();
    }
}
