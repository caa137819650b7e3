/*
 * Click handler that only closes the given dialog; the activity passed to the constructor is not
 * kept.
 */
package photoeditor.tasks;

import android.app.Dialog;
import android.view.View;

import galnorex.photoeditor.photoframe.bg_changer.PhotoEditorActivity;

public class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(PhotoEditorActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
