/*
 * Handles the ad-configuration response text. It parses the JSON, then fills the shared static
 * AdState ad unit IDs and click count, clears them, or sends the user to another package. The
 * splash screen moves on through SpleshActivity.proceed() when ads are on or off and when the JSON
 * is malformed. The redirect branch never calls proceed, and a response without ads_status hands
 * off to SpleshActivity.handleNoAds instead. AdState is written before loadAppOpenAd and
 * loadInterstitialAd run, so those loads see the new IDs.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import galnorex.photoeditor.photoframe.New_Splesh.SpleshActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class ConfigResponseListener implements Response.Listener<String> {
    /**
     * Used only as the Toast context in the redirect branch; every other call goes through
     * splashActivity.
     */
    public final Activity context;
    public final SpleshActivity splashActivity;

    public ConfigResponseListener(SpleshActivity splashActivity, Activity context) {
        this.splashActivity = splashActivity;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {

        try {
            // Any JSONException from here on, including a missing key in a getString, getInt or
            // getJSONObject call, drops to the catch at the end, which just proceeds.
            JSONObject json = new JSONObject(response);

            if (json.has("ads_status")) {
                String adsStatus = json.getString("ads_status");
                // The value is read and discarded, yet a missing or non-integer ads_second still
                // throws and ends parsing in the catch block before any AdState field changes.
                json.getInt("ads_second");
                JSONObject data = json.getJSONObject("data");

                // An absent or empty redirect means the normal ad path; any other value is treated
                // as a package name and takes the redirect branch below.
                if (!data.has("redirect") || data.getString("redirect").equals("")) {

                    if (data.has("ads_click")) {
                        String adsClick = data.getString("ads_click");

                        if (!adsClick.equals("")) {
                            // The counter ends one below the configured value while
                            // initialClickCount keeps the full value: for ads_click "3",
                            // clickCount becomes 2 and initialClickCount 3. An empty string leaves
                            // both unchanged.
                            AdState.clickCount = Integer.parseInt(adsClick);
                            AdState.initialClickCount = Integer.parseInt(adsClick);
                            AdState.clickCount--;
                        }
                    }

                    // Set before the status check, so it stays true only when the status is "on";
                    // the else branch resets it.
                    AdState.adsEnabled = true;

                    // Only the exact, case-sensitive string "on" enables ads; any other value,
                    // such as "off" or "ON", takes the else branch.
                    if (adsStatus.equals("on")) {

                        // Each ID below is copied only when present and non-empty, so a blank
                        // value in the response keeps whatever AdState already held.
                        if (data.has("google_banner")) {

                            String bannerId = data.getString("google_banner");

                            if (!bannerId.equals("")) {
                                AdState.bannerAdId = bannerId;
                            }
                        }

                        if (data.has("google_app_open")) {

                            String appOpenId = data.getString("google_app_open");

                            if (!appOpenId.equals("")) {
                                AdState.appOpenAdId = appOpenId;
                            }
                        }

                        if (data.has("google_app_open_fail")) {

                            String appOpenFailId = data.getString("google_app_open_fail");

                            if (!appOpenFailId.equals("")) {
                                AdState.appOpenFailAdId = appOpenFailId;
                            }
                        }

                        if (data.has("google_app_open_splash")) {

                            String appOpenSplashId = data.getString("google_app_open_splash");

                            if (!appOpenSplashId.equals("")) {
                                AdState.appOpenSplashAdId = appOpenSplashId;
                            }
                        }

                        if (data.has("google_app_open_splash_fail")) {

                            String appOpenSplashFailId = data.getString("google_app_open_splash_fail");

                            if (!appOpenSplashFailId.equals("")) {
                                AdState.appOpenSplashFailAdId = appOpenSplashFailId;
                            }
                        }

                        // Unlike its neighbours, this ID is copied even when empty, so an empty
                        // value replaces a previous splash interstitial ID with "".
                        if (data.has("google_interstitial_splash")) {
                            AdState.interstitialSplashAdId = data.getString("google_interstitial_splash");
                        }

                        if (data.has("google_interstitial")) {

                            String interstitialId = data.getString("google_interstitial");

                            if (!interstitialId.equals("")) {
                                AdState.interstitialAdId = interstitialId;
                            }
                        }

                        if (data.has("google_interstitial_fail")) {

                            String interstitialFailId = data.getString("google_interstitial_fail");

                            if (!interstitialFailId.equals("")) {
                                AdState.interstitialFailAdId = interstitialFailId;
                            }
                        }

                        if (data.has("google_native")) {

                            String nativeId = data.getString("google_native");

                            if (!nativeId.equals("")) {
                                AdState.nativeAdId = nativeId;
                            }
                        }

                        if (data.has("google_native_fail")) {

                            String nativeFailId = data.getString("google_native_fail");

                            if (!nativeFailId.equals("")) {
                                AdState.nativeFailAdId = nativeFailId;
                            }
                        }

                        if (data.has("google_mediam_rectengle")) {

                            String mediumRectId = data.getString("google_mediam_rectengle");

                            if (!mediumRectId.equals("")) {
                                AdState.mediumRectAdId = mediumRectId;
                            }
                        }

                        // Both loads run after every ID is assigned, so they read the IDs from
                        // this response.
                        AdState.loadAppOpenAd(splashActivity);
                        AdState.loadInterstitialAd(splashActivity);

                    } else {
                        // Ads off: the flag and all eleven unit IDs are cleared, while
                        // splashEnabled keeps its value.
                        AdState.adsEnabled = false;
                        AdState.bannerAdId = "";
                        AdState.appOpenAdId = "";
                        AdState.appOpenFailAdId = "";
                        AdState.appOpenSplashAdId = "";
                        AdState.appOpenSplashFailAdId = "";
                        AdState.interstitialAdId = "";
                        AdState.interstitialFailAdId = "";
                        AdState.interstitialSplashAdId = "";
                        AdState.mediumRectAdId = "";
                        AdState.nativeAdId = "";
                        AdState.nativeFailAdId = "";
                    }

                    // Reached for "on" and for every other status; the return keeps control out of
                    // the redirect code below.
                    splashActivity.proceed();
                    return;
                }

                String redirectPackage = data.getString("redirect");
                PackageManager packageManager = splashActivity.getPackageManager();
                boolean installed;
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // which is how the check tells the two cases apart.
                try {
                    packageManager.getPackageInfo(redirectPackage, PackageManager.GET_ACTIVITIES);
                    installed = true;

                } catch (PackageManager.NameNotFoundException e) {
                    installed = false;
                }

                Toast.makeText(context, "Please use our updated Application.", Toast.LENGTH_SHORT).show();

                // An installed package is opened through its launch intent; otherwise its Play
                // Store details page is opened with a VIEW intent.
                if (installed) {
                    Intent launchIntent = splashActivity.getPackageManager().getLaunchIntentForPackage(data.getString("redirect"));
                    splashActivity.startActivity(launchIntent);

                } else {
                    splashActivity.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=" + data.getString("redirect"))));
                }

                // Redirect path: all IDs are cleared, but adsEnabled is not touched and proceed()
                // is not called, so nothing here moves the splash screen on.
                AdState.bannerAdId = "";
                AdState.appOpenAdId = "";
                AdState.appOpenSplashAdId = "";
                AdState.interstitialSplashAdId = "";
                AdState.interstitialAdId = "";
                AdState.mediumRectAdId = "";
                AdState.nativeAdId = "";
                AdState.interstitialFailAdId = "";
                AdState.nativeFailAdId = "";
                AdState.appOpenFailAdId = "";
                AdState.appOpenSplashFailAdId = "";

            } else {
                // No ads_status key: besides clearing the flag and IDs, this is the only branch
                // that turns splashEnabled off, and it calls SpleshActivity.handleNoAds instead of
                // proceed().
                AdState.adsEnabled = false;
                AdState.bannerAdId = "";
                AdState.appOpenAdId = "";
                AdState.appOpenSplashAdId = "";
                AdState.interstitialSplashAdId = "";
                AdState.interstitialAdId = "";
                AdState.mediumRectAdId = "";
                AdState.nativeAdId = "";
                AdState.splashEnabled = false;
                AdState.interstitialFailAdId = "";
                AdState.nativeFailAdId = "";
                AdState.appOpenFailAdId = "";
                AdState.appOpenSplashFailAdId = "";
                SpleshActivity.handleNoAds(splashActivity);
            }

        } catch (JSONException e) {
            // A malformed config is no reason to stay on the splash.
            splashActivity.proceed();
        }
    }
}
