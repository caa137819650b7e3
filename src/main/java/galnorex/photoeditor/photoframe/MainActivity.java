/*
 * The home screen wires seven image buttons. Six of them ask for storage permissions and then open
 * a gallery or creations screen through AdState's loader, four of those passing an int "key"
 * extra; the seventh opens settings directly. On create it either checks for an app update (when
 * online) or shows a blocking no-internet dialog and registers a receiver that dismisses it once a
 * network returns. Ad configuration is posted to a remote endpoint with Volley, and the response
 * fills AdState's static ad unit ids and enabled flag before a medium-rectangle banner or a native
 * ad is shown. onResume repeats that banner-or-native choice, so AdState is the state shared by
 * the network callback, the lifecycle methods and the ad loaders.
 */
package galnorex.photoeditor.photoframe;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import galnorex.photoeditor.photoframe.New_Gallary.GalleryActivity;
import galnorex.photoeditor.photoframe.bg_changer.MyCreationActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nabinbhandari.android.permissions.Permissions;

import ads.AdRequestFactory;
import ads.ConnectionCheckListener;
import ads.NativeAdHandler;
import ads.RateAppClickListener;

import app.ads.AdItem;
import app.ads.AdState;
import app.ads.AesCrypto;
import app.ads.ExitDialogFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import androidx.appcompat.app.AppCompatActivity;

import updater.UpdateChecker;
import updateerrors.UpdateError;
import updatemodels.UpdateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.nabinbhandari.android.permissions.PermissionHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Image buttons found in onCreate; the click listeners capture these fields to play the press
     * animation on the tapped view.
     */
    public ImageView editButton, neonButton, wingsButton, frameButton, bgChangerButton, settingButton, myPhotosButton;
    /**
     * Values sent as the "key" extra to GalleryActivity by the background, neon, wings and frame
     * buttons; the edit button starts the same screen with no extra.
     */
    public int bgChangerKey = 1, neonKey = 2, wingsKey = 3, frameKey = 4;
    /**
     * Created only when onCreate finds the device offline; the connectivity receiver dismisses it
     * once a connection is confirmed.
     */
    public Dialog internetDialog;
    /**
     * Stays null unless registration succeeded in onCreate, which is what onDestroy checks before
     * unregistering.
     */
    public ConnectivityReceiver networkReceiver;
    /**
     * Set true by onPause and by loadNativeAd, and never set back to false here. Once true, later
     * loadNativeAd calls reuse the cached native ad or the house ad instead of requesting a new
     * one.
     */
    public boolean paused = false;
    /** When a button last started a screen; a second tap within 800 ms is ignored. */
    public long mLastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Online state is read once here to pick between the update-check path and the offline
        // dialog path.
        boolean isAvailable = AdState.isOnline(this);

        if (isAvailable) {
            // The update dialog appears only when onSuccess reports an available update; onFailed
            // does nothing, so a failed check shows nothing.
            UpdateChecker checker = new UpdateChecker(this);
            checker.listener = new UpdateChecker.UpdateListener() {
                @Override
                public void onSuccess(UpdateInfo info, Boolean isUpdateAvailable) {
                    if (isUpdateAvailable) {
                        Dialog dialog = new Dialog(MainActivity.this, R.style.UserDialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_update);
                        TextView update = dialog.findViewById(R.id.update);
                        // The dialog is passed to the listener along with the activity so the
                        // listener has access to it when its button is tapped.
                        update.setOnClickListener(new RateAppClickListener(MainActivity.this, dialog));
                        dialog.show();
                    }
                }

                @Override
                public void onFailed(UpdateError error) {
                }
            };
            checker.start();
            // AdState is static, so a configuration already applied earlier in the process is not
            // fetched again when this activity is recreated.
            if (!AdState.adsEnabled) {
                fetchAdConfig(this);
            }

        } else {
            try {
                internetDialog = new Dialog(this, R.style.UserDialog);
                internetDialog.setCancelable(false);
                internetDialog.setContentView(R.layout.dialog_internet);
                // Online state is checked again; the receiver is registered only if the device is
                // still offline at this point.
                if (!AdState.isOnline(this)) {
                    try {
                        networkReceiver = new ConnectivityReceiver();
                        IntentFilter filters = new IntentFilter();
                        // Both the Wi-Fi state and general connectivity broadcasts wake the
                        // receiver, so either kind of network change triggers a recheck.
                        filters.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                        filters.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        registerReceiver(networkReceiver, filters);
                    } catch (Exception e) {
                        // A failed registration leaves the field null, so onDestroy skips
                        // unregisterReceiver for a receiver that was never registered.
                        networkReceiver = null;
                    }
                }
                TextView update = internetDialog.findViewById(R.id.img_views);
                // The dialog's button is wired to ConnectionCheckListener, which receives this
                // activity twice.
                update.setOnClickListener(new ConnectionCheckListener(this, this));
                // The dialog is shown only if still offline, because the network may have come
                // back between the two checks.
                if (!AdState.isOnline(this)) {
                    internetDialog.show();
                }
                // The transparent window background is applied after show, on the same dialog
                // instance whether or not it was shown.
                internetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            } catch (Exception e) {
                // Any exception while building the dialog is swallowed, so the button wiring below
                // still runs.
                e.getMessage();
            }
        }

        // These ids must exist in activity_main; a missing one leaves a null field and the
        // setOnClickListener call below would throw.
        editButton = findViewById(R.id.edit);
        bgChangerButton = findViewById(R.id.bg_changer);
        settingButton = findViewById(R.id.setting);
        neonButton = findViewById(R.id.neon_effect);
        wingsButton = findViewById(R.id.wings_effect);
        frameButton = findViewById(R.id.frame_effect);
        myPhotosButton = findViewById(R.id.my_photos);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The press animation plays before the permission check, so it plays even when
                // permission is later refused.
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.press);
                editButton.startAnimation(animation);
                // Only onGranted is overridden, so this listener starts nothing when the user
                // refuses the storage permissions.
                String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                Permissions.check(MainActivity.this, permission, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // mLastClickTime is shared by all six permission buttons. Example: a grant
                        // at 10,000 ms stores that time, and a second grant at 10,500 ms on any of
                        // these buttons returns early, while one at 10,900 ms proceeds. The field
                        // starts at 0, so the first tap always passes.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 800L) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                        // The gallery starts without a "key" extra, unlike the four effect buttons
                        // below.
                        AdState.startWithLoader(MainActivity.this, intent, "Loading...");
                    }
                });

            }
        });

        bgChangerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.press);
                bgChangerButton.startAnimation(animation);
                String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                Permissions.check(MainActivity.this, permission, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 800L) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                        // bgChangerKey is 1, so the gallery receives key 1 for the background
                        // changer flow.
                        intent.putExtra("key", bgChangerKey);
                        AdState.startWithLoader(MainActivity.this, intent, "Loading...");
                    }
                });
            }
        });

        neonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.press);
                neonButton.startAnimation(animation);
                String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                Permissions.check(MainActivity.this, permission, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 800L) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                        // neonKey is 2.
                        intent.putExtra("key", neonKey);
                        AdState.startWithLoader(MainActivity.this, intent, "Loading...");
                    }
                });

            }
        });

        wingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.press);
                wingsButton.startAnimation(animation);
                String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                Permissions.check(MainActivity.this, permission, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 800L) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                        // wingsKey is 3.
                        intent.putExtra("key", wingsKey);
                        AdState.startWithLoader(MainActivity.this, intent, "Loading...");
                    }
                });
            }
        });

        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.press);
                frameButton.startAnimation(animation);
                String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                Permissions.check(MainActivity.this, permission, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 800L) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                        // frameKey is 4.
                        intent.putExtra("key", frameKey);
                        AdState.startWithLoader(MainActivity.this, intent, "Loading...");
                    }
                });
            }
        });

        myPhotosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.press);
                myPhotosButton.startAnimation(animation);
                String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                Permissions.check(MainActivity.this, permission, null, null, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 800L) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // The saved-creations screen gets no key; it goes through the same
                        // permission check and 800 ms guard as the gallery buttons.
                        Intent intent = new Intent(MainActivity.this, MyCreationActivity.class);
                        AdState.startWithLoader(MainActivity.this, intent, "Loading...");
                    }
                });
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.press);
                settingButton.startAnimation(animation);
                // Settings opens with no permission check, no 800 ms guard and no loader.
                Intent intent = new Intent(MainActivity.this, Setting.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is loaded until adsEnabled is true. On a first launch the config response
        // usually arrives after this runs, and its callback makes the same choice itself.
        if (AdState.adsEnabled) {
            // An empty medium-rectangle id selects the native ad slot; any non-empty id selects
            // the banner slot and hides the native one.
            if (AdState.mediumRectAdId.equals("")) {
                findViewById(R.id.native_backpress).setVisibility(View.VISIBLE);
                findViewById(R.id.mradsview).setVisibility(View.GONE);
                RelativeLayout facebookNative = findViewById(R.id.relative_big_native);
                loadNativeAd(facebookNative);
            } else {
                findViewById(R.id.native_backpress).setVisibility(View.GONE);
                findViewById(R.id.mradsview).setVisibility(View.VISIBLE);
                loadBannerAd();
            }
        }
    }

    /**
     * An inner, non-static receiver, so it can dismiss this activity's internetDialog and call
     * fetchAdConfig on it.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        public boolean started = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (started) {
                    started = false;
                }
                // Uses the per-type getNetworkInfo lookups for Wi-Fi and mobile; AdState.isOnline
                // then confirms a working connection before anything changes.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo activeWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo activeMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (activeWifi.isAvailable() || activeMobile.isAvailable()) {
                    if (AdState.isOnline(context)) {
                        // The receiver stays registered after dismissing the dialog, so each later
                        // network broadcast dismisses again and refetches the config while
                        // adsEnabled is still false.
                        internetDialog.dismiss();
                        if (!AdState.adsEnabled) {
                            fetchAdConfig(MainActivity.this);
                        }

                    }

                }

            } catch (Exception e) {
                // Any exception in this check is swallowed, and the dialog stays up until a later
                // broadcast succeeds.
                e.getMessage();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back press never finishes the activity directly; it shows the exit dialog fragment under
        // the tag "TAG".
        ExitDialogFragment exitDialogFragment = new ExitDialogFragment();
        exitDialogFragment.show(getSupportFragmentManager(), "TAG");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the conditional registration in onCreate; unregistering a receiver that was
        // never registered would throw.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After the first pause, loadNativeAd stops issuing new native requests from this activity
        // instance.
        paused = true;
    }


    /**
     * Fills the in-layout house-ad container from AdState's item fields and opens the item's link
     * when tapped; callers decide when the container is visible.
     */
    public void showCustomAd(final Activity activity) {
        String itemIcon, itemBanner, itemTitle, itemDescription, itemLink;
        // The first item is copied into AdState when there is one. With no item, the views show
        // whatever item fields AdState already holds.
        if (AdState.ads.size() > 0) {
            AdState.itemIcon = AdState.ads.get(0).iconUrl;
            AdState.itemBanner = AdState.ads.get(0).bannerUrl;
            AdState.itemTitle = AdState.ads.get(0).title;
            AdState.itemDescription = AdState.ads.get(0).description;
            AdState.itemLink = AdState.ads.get(0).link;
            itemIcon = AdState.itemIcon;
            itemBanner = AdState.itemBanner;
            itemTitle = AdState.itemTitle;
            itemDescription = AdState.itemDescription;
            itemLink = AdState.itemLink;
        }


        // These views live in the activity layout, not in the inflated native-ad view, so this
        // works whichever ad slot is showing.
        LinearLayout myAds_container = findViewById(R.id.myads_container);
        ImageView myAds_icon = findViewById(R.id.myads_icon);
        ImageView myAds_banner = findViewById(R.id.myads_banner);

        TextView myAds_title = findViewById(R.id.myads_title);
        TextView myAds_description = findViewById(R.id.myads_description);
        // Glide loads the icon and banner from the URL strings held in AdState and binds the loads
        // to the given activity's lifecycle.
        com.bumptech.glide.Glide.with(activity).load(AdState.itemIcon).into(myAds_icon);
        com.bumptech.glide.Glide.with(activity).load(AdState.itemBanner).into(myAds_banner);
        myAds_title.setText(AdState.itemTitle);
        myAds_description.setText(AdState.itemDescription);

        myAds_container.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // The link opens only when online; otherwise a toast is shown. A malformed link or
                // a missing handler throws, and that exception is ignored.
                if (AdState.isOnline(activity)) {
                    try {
                        Uri uri = Uri.parse(AdState.itemLink);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        // FLAG_ACTIVITY_NEW_TASK opens the link in a separate task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } catch (Exception ignored) {

                    }
                } else {
                    Toast.makeText(activity, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Inflates a fresh native-ad layout and hides both the native holder and the house-ad
     * container, then picks one of four paths from paused and whether AdState already holds a
     * native ad.
     */
    public final void loadNativeAd(final RelativeLayout layout_ad) {
        final View itemView = LayoutInflater.from(this).inflate(R.layout.google_native_backpress_white, null);
        final LinearLayout linear_ads_shows = itemView.findViewById(R.id.linear_ads_shows_backpress);
        final LinearLayout myAds_container = findViewById(R.id.myads_container);

        NativeAdView adView = itemView.findViewById(R.id.ad_view_backpress);

        linear_ads_shows.setVisibility(View.GONE);
        myAds_container.setVisibility(View.GONE);

        // Not paused means a first load on this instance: request a new ad if none is cached,
        // otherwise show the cached one and refresh.
        if (!paused) {

            if (AdState.nativeAd == null) {
                AdLoader.Builder builder = new AdLoader.Builder(this, AdState.nativeAdId);
                // The loaded ad goes to NativeAdHandler together with all the views it needs; the
                // listener below handles only the failure fallback.
                builder.forNativeAd(new NativeAdHandler(this, linear_ads_shows, myAds_container, adView, layout_ad, itemView));

                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // On failure the house ad is shown instead; posting to the UI thread keeps
                        // the view changes on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code to be executed when an ad request fails.
                                showCustomAd(MainActivity.this);
                                linear_ads_shows.setVisibility(View.VISIBLE);
                                myAds_container.setVisibility(View.VISIBLE);
                            }
                        });

                        adError.getMessage();
                    }

                    @Override
                    public void onAdImpression() {
                        // Code to be executed when an impression is recorded
                        // for an ad.
                        super.onAdImpression();

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        super.onAdOpened();

                    }
                }).build();

                // A plain request with no extras; the ad unit comes from AdState.nativeAdId as set
                // by the config response.
                adLoader.loadAd(new AdRequest.Builder().build());
            } else {

                linear_ads_shows.setVisibility(View.VISIBLE);
                myAds_container.setVisibility(View.GONE);
                // The cached ad is bound to the new view and swapped into the slot, replacing any
                // earlier content.
                bindNativeAd(AdState.nativeAd, adView);
                layout_ad.removeAllViews();
                layout_ad.addView(itemView);
                // AdState.refreshAds runs only on this path: once per instance, when a cached ad
                // exists at the first resume.
                AdState.refreshAds(this);
                // This is set so that the next call takes the else branch below and rebinds the
                // cached ad without calling refreshAds again.
                paused = true;
            }

        } else {

            // After a pause a cached ad is rebound without a new request; with none cached, the
            // house ad fills the slot.
            if (AdState.nativeAd != null) {
                linear_ads_shows.setVisibility(View.VISIBLE);
                myAds_container.setVisibility(View.GONE);

                bindNativeAd(AdState.nativeAd, adView);
                layout_ad.removeAllViews();
                layout_ad.addView(itemView);
            } else {

                showCustomAd(this);
                linear_ads_shows.setVisibility(View.GONE);
                myAds_container.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds and loads a medium-rectangle AdView until one has loaded, then reuses that loaded
     * view instead of requesting again.
     */
    public final void loadBannerAd() {
        final RelativeLayout layout_banner_ad = findViewById(R.id.mrads);

        if (!AdState.mediumRectLoaded) {

            // Any earlier view held in AdState is handed to discardBanner before it is replaced
            // with a new AdView for this activity.
            AdState.discardBanner(AdState.mediumRectAdView);
            AdState.mediumRectAdView = new AdView(this);
            // The request is built by AdRequestFactory from the new view and the medium-rectangle
            // id.
            AdRequest adRequest = AdRequestFactory.buildAdRequest(AdState.mediumRectAdView, AdState.mediumRectAdId);
            AdState.mediumRectAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            layout_banner_ad.addView(AdState.mediumRectAdView);
            AdState.mediumRectAdView.loadAd(adRequest);
            AdState.mediumRectAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // A failed load keeps mediumRectLoaded false, so the next onResume builds and
                    // requests a fresh view.
                    AdState.mediumRectLoaded = false;
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdLoaded() {
                    // Setting this flag makes later calls, including from recreated activities,
                    // take the reuse branch below.
                    AdState.mediumRectLoaded = true;
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }
            });

        } else {

            if (AdState.mediumRectAdView != null) {

                // A View can have only one parent, so the cached banner is detached from its
                // previous layout, possibly an older activity's, before adding; otherwise addView
                // throws IllegalStateException.
                if (AdState.mediumRectAdView.getParent() != null)
                    ((ViewGroup) AdState.mediumRectAdView.getParent()).removeView(AdState.mediumRectAdView);
                layout_banner_ad.addView(AdState.mediumRectAdView);

            }
        }

    }

    /**
     * The asset views are registered on the NativeAdView and filled before setNativeAd is called
     * last, which ties the ad to those registered views.
     */
    public void bindNativeAd(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media_backpress);
        adView.setMediaView(mediaView);
        // requireNonNull throws if the ad has no media content, so callers must pass an ad that
        // carries media.
        if (adView.getMediaView() != null)
            mediaView.setMediaContent(Objects.requireNonNull(nativeAd.getMediaContent()));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_backpress));
        adView.setBodyView(adView.findViewById(R.id.ad_body_backpress));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_backpress));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon_backpress));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Ads without an icon hide the icon view so no empty image space is left.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    // Loads the remote ad configuration and applies the returned ad unit ids.
    public void fetchAdConfig(final Activity activity) {
        // A new Volley queue is created on each call, including every call from the connectivity
        // receiver.
        final RequestQueue requestQueue = Volley.newRequestQueue(activity);
        String adsUrl = "53CF096A7892548C91F90E35C99C5044A4C8F7A55C22CC951F2A2AB747C5E91B";
        try{
            // If decryption throws, adsUrl keeps the encrypted string and the request is sent to
            // that value.
            adsUrl = AesCrypto.decrypt(adsUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A POST whose form body comes from getParams below; the reply is handled as a raw string
        // and parsed as JSON.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, adsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // "ads_status" must be present; "ads_second" and "data" are then required, and
                    // either one missing throws JSONException, which skips the rest and leaves
                    // AdState unchanged.
                    JSONObject jObject = new JSONObject(response);
                    if (jObject.has("ads_status")) {
                        String ads_status = jObject.getString("ads_status");
                        int capping = jObject.getInt("ads_second");
                        ArrayList<AdItem> items = AdState.ads;
                        JSONObject data = jObject.getJSONObject("data");

                        // A non-empty "redirect" clears every ad unit id, shows a toast, then
                        // either launches that package (if the probe below finds it installed) or
                        // opens its Play Store listing, and finishes this activity.
                        if (data.has("redirect") && !data.getString("redirect").equals("")) {
                            // The redirect package is probed with getPackageInfo;
                            // NameNotFoundException means it is not installed.
                            boolean package_installed = false;

                            String packageName = data.getString("redirect");
                            PackageManager pm = getPackageManager();
                            try {
                                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                                package_installed = true;
                            } catch (PackageManager.NameNotFoundException e) {
                                package_installed = false;
                            }

                            // A redirect clears the same eleven ad ids that are cleared when ads
                            // are off, but it leaves adsEnabled untouched.
                            AdState.bannerAdId = "";
                            AdState.appOpenAdId = "";
                            AdState.appOpenFailAdId = "";
                            AdState.appOpenSplashAdId = "";
                            AdState.appOpenSplashFailAdId= "";
                            AdState.interstitialSplashAdId = "";
                            AdState.interstitialAdId = "";
                            AdState.interstitialFailAdId = "";
                            AdState.nativeAdId = "";
                            AdState.nativeFailAdId = "";
                            AdState.mediumRectAdId = "";
                            Toast.makeText(activity, "Please use our updated Application.", Toast.LENGTH_SHORT).show();
                            if (package_installed) {

                                Intent rdrct_intent = getPackageManager().getLaunchIntentForPackage(data.getString("redirect"));
                                startActivity(rdrct_intent);

                                // finish is called on both paths after the redirect starts, so the
                                // user lands in the other app or its store page.
                                finish();
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + data.getString("redirect"))));
                                finish();
                            }
                            // Returning here skips both the click limit and the ad-id parsing
                            // below.
                            return;
                        }
                        if (data.has("ads_click")){
                            // The value must be a decimal integer string for parseInt.
                            String max_ads_click = data.getString("ads_click");
                            if (!max_ads_click.equals("")) {
                                // The limit and the remaining count both come from the same
                                // string, and the count is then decremented once. For example "5"
                                // gives initialClickCount 5 and clickCount 4. An empty string leaves
                                // both untouched.
                                AdState.clickCount = Integer.parseInt(max_ads_click);
                                AdState.initialClickCount = Integer.parseInt(max_ads_click);
                                AdState.clickCount--;
                            }
                        }
                                // Any status other than exactly "on" disables ads and clears every
                                // id.
                                if (ads_status.equals("on")) {
                                    // Each id is overwritten only when the server sends a
                                    // non-empty value, so an empty or missing field keeps whatever
                                    // AdState already held.
                                    if (data.has("google_banner")) {
                                        String admob_banner = data.getString("google_banner");
                                        if (!admob_banner.equals("")) {
                                            AdState.bannerAdId = admob_banner;
                                        }
                                    }
                                    if (data.has("google_app_open")) {
                                        String admob_app_open = data.getString("google_app_open");
                                        if (!admob_app_open.equals("")) {
                                            AdState.appOpenAdId = admob_app_open;
                                        }
                                    }
                                    if (data.has("google_app_open_fail")) {
                                        String admob_app_open_fail = data.getString("google_app_open_fail");
                                        if (!admob_app_open_fail.equals("")) {
                                            AdState.appOpenFailAdId = admob_app_open_fail;
                                        }
                                    }
                                    if (data.has("google_app_open_splash")) {
                                        String admob_app_open_splash = data.getString("google_app_open_splash");
                                        if (!admob_app_open_splash.equals("")) {
                                            AdState.appOpenSplashAdId = admob_app_open_splash;
                                        }
                                    }
                                    if (data.has("google_app_open_splash_fail")) {
                                        String admob_app_open_splash_fail = data.getString("google_app_open_splash_fail");
                                        if (!admob_app_open_splash_fail.equals("")) {
                                            AdState.appOpenSplashFailAdId = admob_app_open_splash_fail;
                                        }
                                    }
                                    if (data.has("google_interstitial_splash")) {
                                        // Unlike the other fields, this id is assigned even when
                                        // the value is empty.
                                        AdState.interstitialSplashAdId = data.getString("google_interstitial_splash");
                                    }
                                    if (data.has("google_interstitial")) {
                                        String admob_interstitial = data.getString("google_interstitial");
                                        if (!admob_interstitial.equals("")) {
                                            AdState.interstitialAdId = admob_interstitial;
                                        }
                                    }
                                    if (data.has("google_interstitial_fail")) {
                                        String admob_interstitial_fail = data.getString("google_interstitial_fail");
                                        if (!admob_interstitial_fail.equals("")) {
                                            AdState.interstitialFailAdId = admob_interstitial_fail;
                                        }
                                    }
                                    if (data.has("google_native")) {
                                        String admob_native = data.getString("google_native");
                                        if (!admob_native.equals("")) {
                                            AdState.nativeAdId = admob_native;
                                        }
                                    }
                                    if (data.has("google_native_fail")) {
                                        String admob_native_fail = data.getString("google_native_fail");
                                        if (!admob_native_fail.equals("")) {
                                            AdState.nativeFailAdId = admob_native_fail;
                                        }
                                    }
                                    if (data.has("google_mediam_rectengle")) {
                                        String admob_mediam_rectengle = data.getString("google_mediam_rectengle");
                                        if (!admob_mediam_rectengle.equals("")) {
                                            AdState.mediumRectAdId = admob_mediam_rectengle;
                                        }
                                    }

                                    // adsEnabled is set only after every id is applied, so
                                    // onResume calls made after this point see a complete
                                    // configuration.
                                    AdState.adsEnabled = true;

                                    // The same banner-or-native choice as onResume, made here
                                    // because the first onResume usually ran before this response
                                    // arrived.
                                    if (AdState.mediumRectAdId.equals("")) {
                                        findViewById(R.id.native_backpress).setVisibility(View.VISIBLE);
                                        findViewById(R.id.mradsview).setVisibility(View.GONE);

                                        RelativeLayout facebookNative = findViewById(R.id.relative_big_native);
                                        loadNativeAd(facebookNative);

                                    } else {
                                        findViewById(R.id.native_backpress).setVisibility(View.GONE);
                                        findViewById(R.id.mradsview).setVisibility(View.VISIBLE);
                                        loadBannerAd();
                                    }
                                } else {
                                    // With ads off, all eleven ids are emptied and adsEnabled is
                                    // cleared, so onResume loads nothing.
                                    AdState.adsEnabled = false;
                                    AdState.bannerAdId = "";
                                    AdState.appOpenAdId = "";
                                    AdState.appOpenSplashAdId = "";
                                    AdState.interstitialSplashAdId = "";
                                    AdState.interstitialAdId = "";
                                    AdState.nativeAdId = "";
                                    AdState.mediumRectAdId = "";

                                    AdState.interstitialFailAdId = "";
                                    AdState.nativeFailAdId = "";
                                    AdState.appOpenFailAdId = "";
                                    AdState.appOpenSplashFailAdId = "";
                                }
                    } else {
                        // A reply without "ads_status" is handled the same way as a status other
                        // than "on".
                        AdState.adsEnabled = false;
                        AdState.bannerAdId = "";
                        AdState.appOpenAdId = "";
                        AdState.appOpenSplashAdId = "";
                        AdState.interstitialSplashAdId = "";
                        AdState.interstitialAdId = "";
                        AdState.nativeAdId = "";
                        AdState.mediumRectAdId = "";

                        AdState.interstitialFailAdId = "";
                        AdState.nativeFailAdId = "";
                        AdState.appOpenFailAdId = "";
                        AdState.appOpenSplashFailAdId = "";
                    }
                } catch (JSONException e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            // Request parameters sent with the ad configuration request
            @Override
            public Map<String, String> getParams() {

                // These become the POST form fields; only pkg_name depends on the running app, and
                // every other value is a fixed string.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("appkey", "YOUR_APP_KEY");
                params.put("os", "android");
                params.put("ver", "7.6");
                params.put("pkg_name", MainActivity.this.getPackageName());
                params.put("device", "htc");

                return params;
            }
        };

        requestQueue.add(jsonObjectRequest);
        // The shared cache is cleared right after the request is queued, before any response is
        // received.
        requestQueue.getCache().clear();

    }


}
