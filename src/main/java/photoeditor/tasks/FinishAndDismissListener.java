/*
 * Click handler that ends the editor activity and then closes the given dialog.
 */
package photoeditor.tasks;

import android.app.Dialog;
import android.view.View;

import galnorex.photoeditor.photoframe.bg_changer.PhotoEditorActivity;

public class FinishAndDismissListener implements View.OnClickListener {

    public final PhotoEditorActivity activity;
    public final Dialog dialog;

    public FinishAndDismissListener(PhotoEditorActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The activity is finished before the dialog is dismissed, so one click closes both.
        activity.finish();
        dialog.dismiss();
    }
}
