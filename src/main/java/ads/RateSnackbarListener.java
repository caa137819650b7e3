/*
 * Click handler whose action depends on the settings screen's isReady flag. While the flag is
 * false, it only shows a centred snackbar message and returns. Once the flag is set, it opens this
 * app's market: listing, with the http store page as the fallback.
 */
package ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.Setting;

import com.google.android.material.snackbar.Snackbar;

public class RateSnackbarListener implements View.OnClickListener {
    public final Setting setting;

    public RateSnackbarListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        // UpdateCheckListener sets isReady when an update is reported, so until then every click
        // just shows the message.
        if (!setting.isReady) {
            String txt = setting.getString(R.string.upadtemsg);
            Snackbar snackbar = Snackbar.make(v, txt, Snackbar.LENGTH_SHORT);
            // center the message text
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            // On API 23 and above the text is centred by alignment. Older versions use horizontal
            // gravity on the same TextView.
            if (Build.VERSION.SDK_INT >= 23) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            snackbar.show();
            // Returning here keeps the store from opening while isReady is still false.
            return;
        }
        Uri uri = Uri.parse("market://details?id=" + setting.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            setting.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            setting.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + setting.getPackageName())));
        }
    }
}
