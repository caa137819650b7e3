// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served): no ad ever fills.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
