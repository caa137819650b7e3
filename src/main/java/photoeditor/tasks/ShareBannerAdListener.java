/*
 * Banner ad callback for the share screen. When a load fails, it calls the activity's bindMyAds
 * and shows the top and bottom layouts; every other event passes through to the default AdListener
 * behaviour.
 */
package photoeditor.tasks;

import android.view.View;
import android.widget.LinearLayout;

import galnorex.photoeditor.photoframe.bg_changer.PhotoShareActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class ShareBannerAdListener extends AdListener {

    public final PhotoShareActivity activity;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;

    public ShareBannerAdListener(PhotoShareActivity activity, LinearLayout topLayout, LinearLayout bottomLayout) {
        this.activity = activity;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Posting to the UI thread keeps the visibility changes on the thread that owns the views,
        // whatever thread reports the failure.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.bindMyAds(activity);
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
        adError.getMessage();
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
