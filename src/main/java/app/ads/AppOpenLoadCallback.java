/*
 * Receives the result of an app open ad load and stores a loaded ad in AppOpenManager.appOpenAd,
 * where AppOpenContentCallback clears it on dismissal; a failed load leaves the field unchanged.
 */
package app.ads;

import galnorex.photoeditor.photoframe.New_Splesh.AppOpenManager;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager manager;

    public AppOpenLoadCallback(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        this.manager.appOpenAd = appOpenAd;
        new Date().getTime();
    }
}
