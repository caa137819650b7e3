/*
 * Click handler on the main activity that closes the given rating dialog if it is showing. It then
 * opens this app's store listing, falling back to the web page when no app handles the market:
 * URI.
 */
package ads;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import galnorex.photoeditor.photoframe.MainActivity;

public class RateAppClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final MainActivity activity;

    public RateAppClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog may be null. It is cancelled rather than dismissed, so any cancel listener
        // attached to it runs before it closes.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
