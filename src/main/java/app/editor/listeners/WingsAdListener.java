package app.editor.listeners;

import app.ads.AdState;

import galnorex.photoeditor.photoframe.activity.WingsActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Writes the static AdState.bannerLoaded flag shared with the other ad listeners, so the last load or
 * failure wins.
 */
public class WingsAdListener extends AdListener {
    public WingsAdListener(WingsActivity activity) { }

    @Override
    public void onAdClicked() { }

    @Override
    public void onAdClosed() { }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A failure clears the flag even if another ad loaded earlier.
        AdState.bannerLoaded = false;
    }

    @Override
    public void onAdOpened() { }

    @Override
    public void onAdLoaded() {
        AdState.bannerLoaded = true;
    }
}
