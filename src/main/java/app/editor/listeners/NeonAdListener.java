package app.editor.listeners;

import app.ads.AdState;

import galnorex.photoeditor.photoframe.activity.NeonMainActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Shares the static AdState.bannerLoaded flag with the other ad listeners, so the latest load or
 * failure wins.
 */
public class NeonAdListener extends AdListener {
    public NeonAdListener(NeonMainActivity activity) { }

    @Override
    public void onAdClicked() { }

    @Override
    public void onAdClosed() { }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Cleared on failure even if a different ad loaded before.
        AdState.bannerLoaded = false;
    }

    @Override
    public void onAdOpened() { }

    @Override
    public void onAdLoaded() {
        AdState.bannerLoaded = true;
    }
}
