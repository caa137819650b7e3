/*
 * Keeps AppOpenManager's state in step with an app open ad's full-screen lifecycle. It sets
 * isShowingAd while the ad is shown. On dismissal it clears the used ad, fetches the next one and
 * resets AdState.clickCount to 0.
 */
package app.ads;

import galnorex.photoeditor.photoframe.New_Splesh.AppOpenManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenContentCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenContentCallback(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        this.manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        this.manager.fetchAd();
        AdState.clickCount = 0;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }
}
