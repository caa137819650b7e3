/*
 * Watches every activity's lifecycle to detect the app returning to the foreground. On return it
 * shows an app-open ad if one is held, or starts loading one otherwise. The constructor registers
 * the callbacks itself, so one instance made in App.onCreate covers the whole app. isShowingAd
 * blocks a second show while it is true.
 */
package galnorex.photoeditor.photoframe.New_Splesh;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AdState;
import app.ads.AppOpenContentCallback;
import app.ads.AppOpenLoadCallback;

/** Shows an app-open ad when the app comes back to the foreground. */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public static boolean isShowingAd = false;
    public AppOpenAd appOpenAd;
    private final App app;
    private Activity currentActivity;
    private int startedActivities;

    public AppOpenManager(App app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void fetchAd() {
        // Loads nothing when an ad is already held, ads are off, or no ad unit id is set.
        if (appOpenAd != null || !AdState.adsEnabled || AdState.appOpenAdId.equals("")) {
            return;
        }
        AppOpenAd.load(app, AdState.appOpenAdId, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenLoadCallback(this));
    }

    private void showAdIfAvailable() {
        if (!isShowingAd && appOpenAd != null) {
            // A fresh content callback for each show, bound to this manager.
            appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(this));
            // Shows over the activity most recently started or resumed.
            appOpenAd.show(currentActivity);
        } else {
            fetchAd();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // Back in the foreground after every screen was stopped; the splash shows its own ad.
        if (startedActivities++ == 0 && !(activity instanceof SpleshActivity)) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
