/*
 * Falls back to the app's own ads on the save-and-share screen when a network ad fails to load. It
 * keeps the activity and two layouts passed at construction. On a load failure it posts UI-thread
 * work that binds the activity's own ads and makes both layouts visible, while every other
 * callback only calls the base class.
 */
package photoframe.listeners;

import android.view.View;
import android.widget.LinearLayout;

import galnorex.photoeditor.photoframe.edit.activities.SaveAndShareActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class SaveAndShareAdListener extends AdListener {

    private final SaveAndShareActivity activity;

    private final LinearLayout adLayout;

    private final LinearLayout myAdsLayout;

    public SaveAndShareAdListener(SaveAndShareActivity activity, LinearLayout adLayout,
                                  LinearLayout myAdsLayout) {
        this.activity = activity;
        this.adLayout = adLayout;
        this.myAdsLayout = myAdsLayout;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Visibility changes go through runOnUiThread, so views are only touched on the UI thread
        // whatever thread delivers the callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SaveAndShareActivity saveActivity = activity;
                saveActivity.bindMyAds(saveActivity);
                adLayout.setVisibility(View.VISIBLE);
                myAdsLayout.setVisibility(View.VISIBLE);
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
