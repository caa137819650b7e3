/*
 * Receives a loaded native ad for one of four screens and swaps that screen's placeholder for the
 * ad view. Each constructor stores the same five views plus its screen object, and sets kind to
 * that screen's code. onNativeAdLoaded switches on kind to cast target back to the matching type.
 * Every branch runs the same steps. It stores the ad in the shared AdState.nativeAd and shows the
 * ad layout while hiding the placeholder. It fills adView through the screen's own binding method
 * and makes contentView the only child of adContainer. Then it calls AdState.refreshAds and sets
 * the screen's paused flag.
 */
package ads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ads.AdState;
import app.ads.ExitDialogFragment;

import galnorex.photoeditor.photoframe.MainActivity;
import galnorex.photoeditor.photoframe.bg_changer.PhotoShareActivity;
import galnorex.photoeditor.photoframe.edit.activities.SaveAndShareActivity;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdHandler implements NativeAd.OnNativeAdLoadedListener {

    /**
     * Screen that receives the ad. Its runtime type always matches kind, because only the
     * constructors set both together.
     */
    public final Object target;
    public final LinearLayout adLayout;
    public final LinearLayout placeholderLayout;
    public final NativeAdView adView;
    public final RelativeLayout adContainer;
    public final View contentView;
    /**
     * 0 is the main activity, 1 the exit dialog fragment, 2 the photo share screen and 3 the
     * save-and-share screen, fixed by which constructor ran.
     */
    public final int kind; // differentiates call sites

    public NativeAdHandler(MainActivity a,
                           LinearLayout adLayout,
                           LinearLayout placeholderLayout,
                           NativeAdView adView,
                           RelativeLayout adContainer,
                           View contentView) {
        this.target = a; this.adLayout = adLayout; this.placeholderLayout = placeholderLayout;
        this.adView = adView; this.adContainer = adContainer; this.contentView = contentView;
        this.kind = 0;
    }

    public NativeAdHandler(PhotoShareActivity a,
                           LinearLayout adLayout,
                           LinearLayout placeholderLayout,
                           NativeAdView adView,
                           RelativeLayout adContainer,
                           View contentView) {
        this.target = a; this.adLayout = adLayout; this.placeholderLayout = placeholderLayout;
        this.adView = adView; this.adContainer = adContainer; this.contentView = contentView;
        this.kind = 2;
    }

    public NativeAdHandler(SaveAndShareActivity a,
                           LinearLayout adLayout,
                           LinearLayout placeholderLayout,
                           NativeAdView adView,
                           RelativeLayout adContainer,
                           View contentView) {
        this.target = a; this.adLayout = adLayout; this.placeholderLayout = placeholderLayout;
        this.adView = adView; this.adContainer = adContainer; this.contentView = contentView;
        this.kind = 3;
    }

    public NativeAdHandler(ExitDialogFragment f,
                           LinearLayout adLayout,
                           LinearLayout placeholderLayout,
                           NativeAdView adView,
                           RelativeLayout adContainer,
                           View contentView) {
        this.target = f; this.adLayout = adLayout; this.placeholderLayout = placeholderLayout;
        this.adView = adView; this.adContainer = adContainer; this.contentView = contentView;
        this.kind = 1;
    }

@Override
public final void onNativeAdLoaded(NativeAd nativeAd) {
    // kind and target come from the same constructor, so the cast in each branch matches the
    // object the handler was built with.
    switch (kind) {
        case 0: {
            MainActivity a = (MainActivity) target;
            // The ad goes into static shared state, so the next load from any screen replaces the
            // one stored here.
            AdState.nativeAd = nativeAd;
            adLayout.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
            if (AdState.nativeAd != null) a.bindNativeAd(AdState.nativeAd, adView);
            // Clearing first leaves contentView as the only child. Adding a view that is already
            // attached to this container without removing it would throw IllegalStateException.
            adContainer.removeAllViews();
            adContainer.addView(contentView);
            AdState.refreshAds(a);
            a.paused = true;
            break;
        }
        case 1: {
            ExitDialogFragment f = (ExitDialogFragment) target;
            AdState.nativeAd = nativeAd;
            adLayout.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
            if (AdState.nativeAd != null) f.populateNativeAd(AdState.nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(contentView);
            // A fragment is not a Context, so the refresh gets the hosting activity.
            // requireActivity throws if the fragment is no longer attached.
            AdState.refreshAds(f.requireActivity());
            f.paused = true;
            break;
        }
        case 2: {
            PhotoShareActivity a = (PhotoShareActivity) target;
            AdState.nativeAd = nativeAd;
            adLayout.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
            if (AdState.nativeAd != null) a.populateNativeAd(AdState.nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(contentView);
            AdState.refreshAds(a);
            a.isPaused = true;
            break;
        }
        // Case 3 shares the default branch, so any kind outside 0 to 2 is treated as the
        // save-and-share screen. The four constructors only ever set kind from 0 to 3.
        case 3:
        default: {
            SaveAndShareActivity a = (SaveAndShareActivity) target;
            AdState.nativeAd = nativeAd;
            adLayout.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
            if (AdState.nativeAd != null) a.populateNativeAd(AdState.nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(contentView);
            AdState.refreshAds(a);
            a.paused = true;
            break;
        }
    }
}
}
