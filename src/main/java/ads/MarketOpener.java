/*
 * Click handler that opens this app's store listing through a market: URI. When no activity can
 * handle that scheme, it falls back to the web listing over http.
 */
package ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import galnorex.photoeditor.photoframe.Setting;

public class MarketOpener implements View.OnClickListener {
    public final Setting setting;

    public MarketOpener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("market://details?id=" + setting.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the listing as its own document in a separate task and keep it off the
        // back stack once the user leaves.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            setting.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            setting.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + setting.getPackageName())));
        }
    }
}
