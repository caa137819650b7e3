/*
 * Handles a tap on a saved creation's delete control by opening a confirmation dialog built from
 * delete_dialog. Only the yes button deletes the file at activity.filePaths.get(position) and then
 * calls the activity's loadFileList. The adapter and position are fixed when the listener is
 * constructed, so position must still index filePaths when yes is tapped.
 */
package galnorex.photoeditor.photoframe.bg_changer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import galnorex.photoeditor.photoframe.R;

import java.io.File;

public class DeleteCreationListener implements View.OnClickListener {

    public final int position;
    public final MyCreationActivity.CreationAdapter adapter;

    public DeleteCreationListener(MyCreationActivity.CreationAdapter adapter,
                           int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        final Dialog dialog = new Dialog(adapter.activity);

        // The transparent window background lets only the layout's own shapes show, not the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.delete_dialog);
        // Back presses and outside taps do not close it, so the dialog ends only through no or
        // yes.
        dialog.setCancelable(false);

        TextView tvNo = dialog.findViewById(R.id.no);

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvYes = dialog.findViewById(R.id.yes);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the lookup or reload throws, for example when position is out of range, the
                // trace is printed and dismiss is skipped, so the dialog stays open.
                try {
                    File file = new File(adapter.activity.filePaths.get(position));
                    file.delete();

                    adapter.activity.loadFileList();
                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }
}
