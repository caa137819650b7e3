/*
 * Ad callback for the share screen that stores the outcome of each load in the shared static flag
 * AdState.mediumRectLoaded, false on failure and true on success; opening and closing change
 * nothing.
 */
package photoeditor.tasks;

import galnorex.photoeditor.photoframe.bg_changer.PhotoShareActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.ads.AdState;

public class ShareInterstitialAdListener extends AdListener {

    public ShareInterstitialAdListener(PhotoShareActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdState.mediumRectLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        AdState.mediumRectLoaded = true;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }
}
