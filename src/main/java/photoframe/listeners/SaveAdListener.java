/*
 * Does for the save screen what the edit-screen ad listener does: onAdLoaded sets the static
 * mediumRectLoaded flag true and onAdFailedToLoad sets it false. The constructor stores nothing,
 * and the remaining callbacks are empty.
 */
package photoframe.listeners;

import galnorex.photoeditor.photoframe.edit.activities.SaveAndShareActivity;

import app.ads.AdState;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Tracks only the save-screen ad's load result, in AdState.mediumRectLoaded.
 */
public class SaveAdListener extends AdListener {
    public SaveAdListener(SaveAndShareActivity saveAndShareActivity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdState.mediumRectLoaded = false;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLoaded() {
        AdState.mediumRectLoaded = true;
    }

    @Override
    public void onAdOpened() {
    }
}
