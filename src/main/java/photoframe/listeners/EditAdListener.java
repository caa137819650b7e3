/*
 * The outcome is kept in a static flag that other code can read later: onAdLoaded writes true and
 * onAdFailedToLoad writes false. The constructor keeps nothing from its activity argument, and
 * every other callback is empty.
 */
package photoframe.listeners;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

import app.ads.AdState;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Records only whether the edit-screen ad loaded, in the shared AdState.bannerLoaded flag.
 */
public class EditAdListener extends AdListener {
    public EditAdListener(EditImageActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdState.bannerLoaded = false;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLoaded() {
        AdState.bannerLoaded = true;
    }

    @Override
    public void onAdOpened() {
    }
}
