/*
 * Waits for the background image view's next draw pass. At that point it sizes the activity's
 * screen layout to the measured size of the main image container and puts the activity's
 * background bitmap into the fragment's image view. The fragment must be attached to a
 * PhotoEditorActivity, because its activity is cast to that type.
 */
package photoeditor.tasks;

import android.view.ViewTreeObserver;

import galnorex.photoeditor.photoframe.bg_changer.FragmentImage;
import galnorex.photoeditor.photoframe.bg_changer.PhotoEditorActivity;

public class PreDrawLayoutTask implements Runnable {

    public final FragmentImage fragment;

    public PreDrawLayoutTask(FragmentImage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.imgBg.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes this a one-shot resize; left attached,
                        // it would run again on every frame.
                        fragment.imgBg.getViewTreeObserver().removeOnPreDrawListener(this);
                        PhotoEditorActivity activity = (PhotoEditorActivity) fragment.getActivity();
                        fragment.imgBg.getMeasuredHeight();
                        fragment.imgBg.getMeasuredWidth();
                        activity.rlscreen.requestLayout();
                        // Size the screen layout to match the main image container
                        activity.rlscreen.getLayoutParams().width = activity.mainImageContainer.getMeasuredWidth();
                        activity.rlscreen.getLayoutParams().height = activity.mainImageContainer.getMeasuredHeight();
                        activity.imageFragment.imgBg.setImageBitmap(activity.backgroundBitmap);
                        return true;
                    }
                });
        // Invalidating requests a redraw, so the pre-draw callback fires.
        fragment.imgBg.invalidate();
    }
}
