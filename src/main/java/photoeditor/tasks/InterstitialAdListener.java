/*
 * Ad callback that stores the outcome of each load in the shared static flag AdState.bannerLoaded,
 * false on failure and true on success; clicks, opens and closes change nothing.
 */
package photoeditor.tasks;

import galnorex.photoeditor.photoframe.bg_changer.PhotoEditorActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdState;

public class InterstitialAdListener extends AdListener {

    public InterstitialAdListener(PhotoEditorActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdState.bannerLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        AdState.bannerLoaded = true;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }
}
