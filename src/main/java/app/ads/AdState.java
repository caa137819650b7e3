/*
 * Static state that all screens share. It holds ad unit ids and switches, the single preloaded
 * interstitial and native ad, banner views, and house-ad text. Loaders store their ad in these
 * fields, and the screens read them later. Each loader that takes a fallback id tries it once when
 * the main unit fails. startWithLoader counts screen starts, shows the stored interstitial when it
 * is due, and reloads one after it closes.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

/**
 * Ad configuration from the remote config, cached ad views, house ads and the helpers the screens share.
 */
public class AdState {
    /**
     * Gates native ad loading and the interstitial in startWithLoader. The interstitial and
     * app-open loaders do not check it.
     */
    public static boolean adsEnabled;
    public static boolean splashEnabled = true;
    /** An interstitial shows every {@code initialClickCount} screen starts; {@code clickCount} counts them. */
    public static int clickCount;
    /**
     * With 0 or 1, every screen start is due for an interstitial.
     */
    public static int initialClickCount;
    public static int adCounter;
    public static int backPressCount;

    /**
     * An empty id makes its loader return at once without a request.
     */
    public static String bannerAdId = "";
    public static String appOpenAdId = "";
    public static String appOpenFailAdId = "";
    public static String appOpenSplashAdId = "";
    public static String appOpenSplashFailAdId = "";
    public static String interstitialSplashAdId = "";
    public static String interstitialAdId = "";
    public static String interstitialFailAdId = "";
    public static String nativeAdId = "";
    public static String nativeFailAdId = "";
    public static String mediumRectAdId = "";

    public static NativeAd nativeAd;
    public static InterstitialAd interstitialAd;
    public static AdView bannerView;
    public static AdView bannerAdView;
    public static AdView mediumRectAdView;
    public static AdView adView;
    public static boolean bannerLoaded;
    public static boolean adLoaded;
    public static boolean adViewLoaded;
    public static boolean mediumRectLoaded;

    /** House ads ("my ads") and the entry each screen shows. */
    public static ArrayList<AdItem> ads = new ArrayList<>();
    public static String itemIcon, itemBanner, itemTitle, itemDescription, itemLink;
    public static String iconUrl, bannerUrl, title, description, link;
    public static String myAdsIcon, myAdsBanner, myAdsTitle, myAdsDescription, myAdsLink;
    public static String promoName, promoImageUrl, promoTitle, promoDescription, promoLink;
    public static String customAdLabel, customAdImageUrl, customAdTitle, customAdDescription, customAdLink;

    /** Addresses are settings (system properties); unset means none. */
    public static String url = System.getProperty("app.privacy.url", "");
    /**
     * Each value is read once, when the class loads, so setting a property later has no effect on
     * it.
     */
    public static String stickerApiUrl = System.getProperty("app.sticker.api.url", "");
    public static String categoryThumbUrl = System.getProperty("app.sticker.category.thumb.url", "");
    public static String stickerThumbUrl = System.getProperty("app.sticker.thumb.url", "");

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows the progress message, an interstitial when one is loaded and due, then starts the intent. */
    public static void startWithLoader(final Activity activity, final Intent intent, String message) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        // The count grows even when no ad is loaded. With initialClickCount 3 and no ad until the
        // fifth start, that fifth start still shows the ad, because 5 >= 3.
        clickCount++;
        InterstitialAd ad = interstitialAd;
        if (adsEnabled && ad != null && clickCount >= initialClickCount) {
            clickCount = 0;
            // Clearing the field before showing keeps the same ad from being shown twice, and
            // leaves the slot free for the reload.
            interstitialAd = null;
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    dialog.dismiss();
                    activity.startActivity(intent);
                    // Reloads only after this ad closes, so at most one interstitial is stored at
                    // a time.
                    loadInterstitialAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    // A failed show takes the same path as a dismissal, so the dialog closes and
                    // the next screen still starts.
                    onAdDismissedFullScreenContent();
                }
            });
            ad.show(activity);
            return;
        }
        // No ad shown: the dialog closes right away and the screen starts.
        dialog.dismiss();
        activity.startActivity(intent);
    }

    public static void loadInterstitialAd(Activity activity) {
        loadInterstitial(activity, interstitialAdId, interstitialFailAdId);
    }

    private static void loadInterstitial(final Activity activity, String id, final String failId) {
        if (id.equals("")) {
            return;
        }
        InterstitialAd.load(activity, id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // Replaces any ad already stored.
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (failId != null) {
                    // The fallback is requested with a null fallback of its own, so a failure
                    // makes at most two requests.
                    loadInterstitial(activity, failId, null);
                }
            }
        });
    }

    /** Loads the splash app-open ad (its fail id second) and shows it once loaded. */
    public static void loadAppOpenAd(Activity activity) {
        loadAppOpen(activity, appOpenSplashAdId, appOpenSplashFailAdId);
    }

    private static void loadAppOpen(final Activity activity, String id, final String failId) {
        if (id.equals("")) {
            return;
        }
        AppOpenAd.load(activity, id, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad is shown as soon as it loads, unless the activity is already
                        // finishing.
                        if (!activity.isFinishing()) {
                            ad.show(activity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (failId != null) {
                            loadAppOpen(activity, failId, null);
                        }
                    }
                });
    }

    /** Preloads the next native ad after one was shown. */
    public static void refreshAds(Activity activity) {
        loadNative(activity, nativeAdId);
    }

    /** After a native ad failed: tries the fallback native unit for the next screen. */
    public static void showBackAd(Activity activity) {
        loadNative(activity, nativeFailAdId);
    }

    private static void loadNative(Activity activity, String id) {
        // Native ads need adsEnabled as well as a non-empty id.
        if (!adsEnabled || id.equals("")) {
            return;
        }
        new AdLoader.Builder(activity, id).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Overwrites the stored native ad; this code keeps no older ones.
                nativeAd = ad;
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Takes down a banner that has not loaded before a resume builds the next one, so banners are
     * not stacked in a container or kept alive beside the new one.
     */
    public static void discardBanner(AdView banner) {
        if (banner == null) {
            return;
        }
        // Detaching it first frees its container for the next banner.
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        // Destroying the banner ends its pending load along with the view.
        banner.destroy();
    }

    /** Lets the media store see what was saved in the folder. */
    public static void refreshMediaStore(Context context, String dirPath) {
        // Passes no MIME types and no callback, so the scan runs in the background and nothing
        // waits for it.
        MediaScannerConnection.scanFile(context, new String[]{dirPath}, null, null);
    }
}
