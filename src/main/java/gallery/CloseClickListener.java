/*
 * Click handler that finishes the gallery activity it holds, closing that screen.
 */
package gallery;

import android.view.View;

import galnorex.photoeditor.photoframe.New_Gallary.GalleryActivity;

/**
 * Closes the gallery from its close button.
 */
public class CloseClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public CloseClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
