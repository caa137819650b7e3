/*
 * Reacts to a failed native ad load in the exit sheet by showing the in-house fallback card; the
 * other callbacks only pass through to AdListener.
 */
package app.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdListener extends AdListener {
    public final LinearLayout adsLayout;
    public final LinearLayout fallbackLayout;
    public final ExitDialogFragment fragment;

    public NativeAdListener(ExitDialogFragment fragment, LinearLayout adsLayout, LinearLayout fallbackLayout) {
        this.fragment = fragment;
        this.adsLayout = adsLayout;
        this.fallbackLayout = fallbackLayout;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        fragment.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.showFallbackAd(fragment.requireActivity());
                adsLayout.setVisibility(View.VISIBLE);
                fallbackLayout.setVisibility(View.VISIBLE);
            }
        });
        loadAdError.getMessage();
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
