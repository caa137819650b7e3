/*
 * Click handler that shows a short toast while the host activity reports no connection, and
 * otherwise closes the main activity's internet dialog.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import galnorex.photoeditor.photoframe.MainActivity;

import app.ads.AdState;

public class ConnectionCheckListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Activity hostActivity;

    public ConnectionCheckListener(MainActivity activity, Activity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    public void onClick(View v) {
        if (!AdState.isOnline(hostActivity)) {
            Toast.makeText(hostActivity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is dismissed only once connectivity is back, so it stays up through every
            // offline retry.
            activity.internetDialog.dismiss();
        }
    }
}
