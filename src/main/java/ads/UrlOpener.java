/*
 * Click handler that opens the shared AdState.url in whichever app handles ACTION_VIEW, launched
 * from the settings screen.
 */
package ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import galnorex.photoeditor.photoframe.Setting;

import app.ads.AdState;

public class UrlOpener implements View.OnClickListener {
    public final Setting setting;

    public UrlOpener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdState.url));
            setting.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
