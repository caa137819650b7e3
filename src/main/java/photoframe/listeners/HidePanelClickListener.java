package photoframe.listeners;

import android.view.View;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

/**
 * Hides the overlay panel and slides the tools panel up
 * */
public class HidePanelClickListener implements View.OnClickListener {
    private final EditImageActivity activity;

    public HidePanelClickListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both panels are fields of the stored activity.
        activity.addStickerView.setVisibility(View.GONE);
        activity.slideUp(activity.stickerListLayout);
    }
}
