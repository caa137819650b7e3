/*
 * Records whether the medium-rectangle AdView loaded in AdState.adViewLoaded, which
 * ExitDialogFragment.onResume reads to choose between reusing that view and loading a new one.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdViewListener extends AdListener {
    /**
     * The fragment argument is not kept.
     */
    public AdViewListener(ExitDialogFragment fragment) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdState.adViewLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        AdState.adViewLoaded = true;
    }

    @Override
    public void onAdOpened() {
    }
}
