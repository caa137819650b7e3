package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import galnorex.photoeditor.photoframe.New_Splesh.SpleshActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

public class ConfigResponseListener implements Response.Listener<String> {
    public final Activity context;
    public final SpleshActivity splashActivity;

    public ConfigResponseListener(SpleshActivity splashActivity, Activity context) {
        this.splashActivity = splashActivity;
        this.context = context;
    }

    @Override
    public void onResponse(String str) {

        try {
            JSONObject jSONObject = new JSONObject(str);

            if (jSONObject.has("ads_status")) {
                String string = jSONObject.getString("ads_status");
                jSONObject.getInt("ads_second");
                ArrayList<AdItem> arrayList = AdState.ads;
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");

                if (!jSONObject2.has("redirect") || jSONObject2.getString("redirect").equals("")) {

                    if (jSONObject2.has("ads_click")) {
                        String string2 = jSONObject2.getString("ads_click");

                        if (!string2.equals("")) {
                            AdState.clickCount = Integer.parseInt(string2);
                            AdState.initialClickCount = Integer.parseInt(string2);
                            AdState.clickCount--;
                        }
                    }

                    AdState.adsEnabled = true;

                    if (string.equals("on")) {

                        if (jSONObject2.has("google_banner")) {

                            String string3 = jSONObject2.getString("google_banner");

                            if (!string3.equals("")) {
                                AdState.bannerAdId = string3;
                            }
                        }

                        if (jSONObject2.has("google_app_open")) {

                            String string4 = jSONObject2.getString("google_app_open");

                            if (!string4.equals("")) {
                                AdState.appOpenAdId = string4;
                            }
                        }

                        if (jSONObject2.has("google_app_open_fail")) {

                            String string5 = jSONObject2.getString("google_app_open_fail");

                            if (!string5.equals("")) {
                                AdState.appOpenFailAdId = string5;
                            }
                        }

                        if (jSONObject2.has("google_app_open_splash")) {

                            String string6 = jSONObject2.getString("google_app_open_splash");

                            if (!string6.equals("")) {
                                AdState.appOpenSplashAdId = string6;
                            }
                        }

                        if (jSONObject2.has("google_app_open_splash_fail")) {

                            String string7 = jSONObject2.getString("google_app_open_splash_fail");

                            if (!string7.equals("")) {
                                AdState.appOpenSplashFailAdId = string7;
                            }
                        }

                        if (jSONObject2.has("google_interstitial_splash")) {
                            AdState.interstitialSplashAdId = jSONObject2.getString("google_interstitial_splash");
                        }

                        if (jSONObject2.has("google_interstitial")) {

                            String string8 = jSONObject2.getString("google_interstitial");

                            if (!string8.equals("")) {
                                AdState.interstitialAdId = string8;
                            }
                        }

                        if (jSONObject2.has("google_interstitial_fail")) {

                            String string9 = jSONObject2.getString("google_interstitial_fail");

                            if (!string9.equals("")) {
                                AdState.interstitialFailAdId = string9;
                            }
                        }

                        if (jSONObject2.has("google_native")) {

                            String string10 = jSONObject2.getString("google_native");

                            if (!string10.equals("")) {
                                AdState.nativeAdId = string10;
                            }
                        }

                        if (jSONObject2.has("google_native_fail")) {

                            String string11 = jSONObject2.getString("google_native_fail");

                            if (!string11.equals("")) {
                                AdState.nativeFailAdId = string11;
                            }
                        }

                        if (jSONObject2.has("google_mediam_rectengle")) {

                            String string12 = jSONObject2.getString("google_mediam_rectengle");

                            if (!string12.equals("")) {
                                AdState.mediumRectAdId = string12;
                            }
                        }

                        AdState.loadAppOpenAd(splashActivity);
                        AdState.loadInterstitialAd(splashActivity);

                    } else {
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

                    splashActivity.proceed();
                    return;
                }

                Activity activity = splashActivity;
                String string13 = jSONObject2.getString("redirect");
                PackageManager packageManager = activity.getPackageManager();
                boolean z;
                try {
                    packageManager.getPackageInfo(string13, 1);
                    z = true;

                } catch (PackageManager.NameNotFoundException e) {
                    z = false;
                }

                Toast.makeText(context, "Please use our updated Application.", Toast.LENGTH_SHORT).show();

                if (z) {
                    Intent launchIntentForPackage = splashActivity.getPackageManager().getLaunchIntentForPackage(jSONObject2.getString("redirect"));
                    splashActivity.startActivity(launchIntentForPackage);

                } else {
                    splashActivity.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=" + jSONObject2.getString("redirect"))));
                }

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
