/*
 * Click handler that starts the in-app PlayStoreActivity screen, using the settings activity as
 * both the launching context and the caller.
 */
package ads;

import android.content.Intent;
import android.view.View;

import galnorex.photoeditor.photoframe.More.PlayStoreActivity;
import galnorex.photoeditor.photoframe.Setting;

public class PlayStoreOpener implements View.OnClickListener {
    public final Setting setting;

    public PlayStoreOpener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(setting, PlayStoreActivity.class);
        setting.startActivity(intent);
    }
}
