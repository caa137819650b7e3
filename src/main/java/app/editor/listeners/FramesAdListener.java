/*
 * Ad callback for FramesActivity that keeps the static AdState.adLoaded flag in step with the
 * latest ad request: true after a load and false after a failure. The other callbacks do nothing,
 * and the constructor keeps no reference to the activity.
 */
package app.editor.listeners;

import app.ads.AdState;

import galnorex.photoeditor.photoframe.activity.FramesActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class FramesAdListener extends AdListener {

    public FramesAdListener(FramesActivity activity) { }

    @Override
    public void onAdClicked() { }

    @Override
    public void onAdClosed() { }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdState.adLoaded = false;
    }

    @Override
    public void onAdOpened() { }

    @Override
    public void onAdLoaded() {
        AdState.adLoaded = true;
    }
}
