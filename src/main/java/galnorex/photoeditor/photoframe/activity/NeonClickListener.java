/*
 * Starts a new SaveImageTask of the given NeonMainActivity on every click, with no debounce, so
 * each rapid tap launches its own save.
 */
package galnorex.photoeditor.photoframe.activity;

import android.view.View;

public class NeonClickListener implements View.OnClickListener {

    public final NeonMainActivity activity;

    public NeonClickListener(NeonMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.new SaveImageTask().execute();
    }
}
