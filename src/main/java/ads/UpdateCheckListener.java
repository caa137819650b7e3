/*
 * Update-check callback that acts only when an update is reported. It then shows the settings
 * screen's ad container and placeholder, and sets isReady so RateSnackbarListener opens the store
 * instead of showing its message.
 */
package ads;

import android.view.View;

import galnorex.photoeditor.photoframe.Setting;

import updateerrors.UpdateError;
import updatemodels.UpdateInfo;
import updater.UpdateChecker;

public class UpdateCheckListener implements UpdateChecker.UpdateListener {
    public final Setting setting;

    public UpdateCheckListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onSuccess(UpdateInfo info, Boolean updateAvailable) {
        String.valueOf(info.version);
        // Unboxing here throws NullPointerException if updateAvailable is null.
        Boolean.toString(updateAvailable.booleanValue());
        if (updateAvailable) {
            setting.adContainer.setVisibility(View.VISIBLE);
            setting.placeholder.setVisibility(View.VISIBLE);
            setting.isReady = true;
        }
    }

    /**
     * Failures are ignored, so isReady stays as it was and the views keep their current
     * visibility.
     */
    @Override public void onFailed(UpdateError error) {}
}
