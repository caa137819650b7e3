/*
 * Shows a saved image whose path arrives as the "path" intent extra, and lets the user view it
 * full size, go home or share it, while filling an ad slot on each resume. Sharing turns imageFile
 * into a content URI through getShareUri and sends it either through a system chooser or, via
 * shareToApp, straight to one installed app. onResume picks a native ad layout or a medium
 * rectangle banner by whether AdState.mediumRectAdId is empty. The paused flag, set by onPause,
 * decides whether a native ad is freshly loaded, the cached AdState.nativeAd is reused, or the
 * house ad from bindMyAds is shown.
 */
package galnorex.photoeditor.photoframe.edit.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import galnorex.photoeditor.photoframe.MainActivity;
import galnorex.photoeditor.photoframe.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.AdRequestFactory;
import ads.NativeAdHandler;

import app.ads.AdItem;
import app.ads.AdState;

import androidx.appcompat.app.AppCompatActivity;

import constants.SharePackages;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import photoframe.listeners.SaveAdListener;
import photoframe.listeners.SaveAndShareAdListener;

@SuppressLint("WrongConstant")
public class SaveAndShareActivity extends AppCompatActivity {

    public static final int NO_FLAGS = 0;
    /**
     * Set once in onCreate; the preview, the full-size dialog and every share path read it.
     */
    public File imageFile;
    /**
     * Debounce timestamp for the home button; a click within 1000 ms of the last accepted one is
     * ignored.
     */
    public long lastClickTime = 0;
    /**
     * False until the first onPause, or until a cached native ad has been shown once; onResume
     * only loads or refreshes ads while it is false.
     */
    public boolean paused = false;
    public TextView titleView;

    /**
     * Fills the house ad views from the static AdState.myAds* fields. When AdState.ads holds more
     * than one entry, those fields are first overwritten from the entry at index 0; otherwise
     * whatever values they already hold are shown.
     */
    public void bindMyAds(final Activity context) {
        if (AdState.ads.size() > 1) {
            AdState.myAdsIcon = AdState.ads.get(0).iconUrl;
            AdState.myAdsBanner = AdState.ads.get(0).bannerUrl;
            AdState.myAdsTitle = AdState.ads.get(0).title;
            AdState.myAdsDescription = AdState.ads.get(0).description;
            AdState.myAdsLink = AdState.ads.get(0).link;

        }
        String myandroid_icons = AdState.myAdsIcon;
        String myandroid_banner = AdState.myAdsBanner;
        String myadstitle = AdState.myAdsTitle;
        String myadsdescription = AdState.myAdsDescription;
        String myadslink = AdState.myAdsLink;
        LinearLayout myadscontainer = findViewById(R.id.myads_container);
        ImageView myadsicon = findViewById(R.id.myads_icon);
        ImageView myadsbanner = findViewById(R.id.myads_banner);
        TextView mytitle = findViewById(R.id.myads_title);
        TextView mydescription = findViewById(R.id.myads_description);
        Glide.with(context).load(AdState.myAdsIcon).into(myadsicon);
        Glide.with(context).load(AdState.myAdsBanner).into(myadsbanner);
        mytitle.setText(AdState.myAdsTitle);
        mydescription.setText(AdState.myAdsDescription);
        // The click opens AdState.myAdsLink with a VIEW intent only when AdState.isOnline reports
        // a connection; otherwise a toast asks the user to retry.
        myadscontainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (AdState.isOnline(context)) {
                    try {
                        Uri uri = Uri.parse(AdState.myAdsLink);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        // Any exception from parsing or starting the intent, such as no app
                        // handling the link, is caught and ignored, so a tap can do nothing.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SaveAndShareActivity.this.startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(context, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The authority is the app's package name plus ".provider", which must match a FileProvider
     * declared for the app; getUriForFile throws IllegalArgumentException if imageFile lies
     * outside that provider's configured paths.
     */
    public final Uri getShareUri() {
        return FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", this.imageFile);
    }

    /**
     * Binds a loaded native ad into the given NativeAdView: each asset view is looked up by id and
     * registered with the ad view, then filled from the ad. The requireNonNull calls throw if the
     * layout lacks the headline, body or call-to-action views.
     */
    public void populateNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_media_backpress);
        nativeAdView.setMediaView(mediaView);
        // The media view is only given content when the layout actually contains it;
        // getMediaContent must then be non-null or requireNonNull throws.
        if (nativeAdView.getMediaView() != null) {
            mediaView.setMediaContent(Objects.requireNonNull(nativeAd.getMediaContent()));
        }
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline_backpress));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body_backpress));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action_backpress));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon_backpress));
        ((TextView) Objects.requireNonNull(nativeAdView.getHeadlineView())).setText(nativeAd.getHeadline());
        ((TextView) Objects.requireNonNull(nativeAdView.getBodyView())).setText(nativeAd.getBody());
        ((TextView) Objects.requireNonNull(nativeAdView.getCallToActionView())).setText(nativeAd.getCallToAction());
        // An ad without an icon hides the icon slot instead of leaving an empty image.
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(nativeAdView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(nativeAdView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // Done last, after all asset views are registered, so the ad is attached to a fully bound
        // view.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Sends the image to one specific app. getPackageInfo throws NameNotFoundException for a
     * package that is not installed, which leads to the "Can't find this App" toast instead of a
     * share.
     */
    public void shareToApp(String packageName) {
        boolean installed;
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed) {
            Uri shareUri = getShareUri();
            if (shareUri != null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                // Grants the receiving app temporary read access to the content URI; without it
                // the target could not open the file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type comes from the content resolver for this URI, so it follows the
                // file the provider serves.
                intent.setDataAndType(shareUri, getContentResolver().getType(shareUri));
                intent.putExtra("android.intent.extra.STREAM", shareUri);
                // Restricting the intent to packageName skips the chooser and opens that app
                // directly.
                intent.setPackage(packageName);
                startActivity(intent);
                return;
            }
            Toast.makeText(this, "Fail to sharing", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Can't find this App, please download and try it again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Counted after super, which finishes this screen, so AdState.backPressCount rises once
        // per back press here, including the toolbar back button.
        AdState.backPressCount++;
    }

    @Override
    public void onCreate (Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_share);
        this.titleView = (TextView) findViewById(R.id.dd);
        // The starting intent must carry extras; getExtras returns null otherwise and this line
        // throws.
        String path = getIntent().getExtras().getString("path");
        this.imageFile = new File(path);
        Glide.with(getApplicationContext()).load(this.imageFile).into((ImageView) findViewById(R.id.Imgoutput));
        new StringBuilder().append("onCreate: ").append(this.imageFile);
        this.titleView.setText("" + this.imageFile);
        // Selecting the TextView is what lets a marquee-ellipsized title scroll the full path.
        this.titleView.setSelected(true);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                SaveAndShareActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.Imgoutput).setOnClickListener(new View.OnClickListener() {

            // Shows the saved image full size in a dialog
            @Override
            public final void onClick(View view) {
                final Dialog dialog = new Dialog(SaveAndShareActivity.this, R.style.UserDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.imageopen);
                ImageView finalImage = (ImageView) dialog.findViewById(R.id.finalimageopen);
                ImageView cancelImage = (ImageView) dialog.findViewById(R.id.imagecancel);
                Glide.with(SaveAndShareActivity.this.getApplicationContext())
                        .load(SaveAndShareActivity.this.imageFile).into(finalImage);
                cancelImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View cancelView) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                SaveAndShareActivity activity = SaveAndShareActivity.this;
                // Example: a tap at 5000 ms after one accepted at 4500 ms is dropped; one at 5600
                // ms goes through and becomes the new lastClickTime.
                if (elapsedRealtime - activity.lastClickTime < 1000L) {
                    return;
                }
                activity.lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(SaveAndShareActivity.this, MainActivity.class);
                // CLEAR_TOP returns to an existing MainActivity in the task and closes the screens
                // above it, rather than stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AdState.startWithLoader(SaveAndShareActivity.this, intent, "Loading...");
            }
        });

        findViewById(R.id.Slshare).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                SaveAndShareActivity activity = SaveAndShareActivity.this;
                int flags = SaveAndShareActivity.NO_FLAGS;
                Uri shareUri = activity.getShareUri();
                if (shareUri != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(shareUri, SaveAndShareActivity.this.getContentResolver().getType(shareUri));
                    intent.putExtra("android.intent.extra.STREAM", shareUri);
                    // Unlike shareToApp, no package is set, so the user picks the target from a
                    // chooser.
                    SaveAndShareActivity.this.startActivity(Intent.createChooser(intent, "Choose an app"));
                    return;
                }
                Toast.makeText(SaveAndShareActivity.this, "Fail to sharing", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.Slinsta).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                SaveAndShareActivity.this.shareToApp(SharePackages.instagramPackage);
            }
        });
        findViewById(R.id.Slfb).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                SaveAndShareActivity activity = SaveAndShareActivity.this;
                String instagramPackage = SharePackages.instagramPackage;
                activity.shareToApp("com.facebook.katana");
            }
        });
        findViewById(R.id.Slwhtsup).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                SaveAndShareActivity.this.shareToApp(SharePackages.whatsappPackage);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar home item is handled here, by closing the screen; every other item
        // goes to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the screen has been left once, so later resumes reuse ads instead of loading
        // new ones.
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing ad-related happens when AdState.adsEnabled is false.
        if (AdState.adsEnabled) {
            if (AdState.mediumRectAdId.equals("")) {
                findViewById(R.id.native_backpress).setVisibility(View.VISIBLE);
                findViewById(R.id.mradsview).setVisibility(View.GONE);
                // adContent is inflated anew on every resume, so each pass works on fresh views.
                RelativeLayout adContainer = findViewById(R.id.relative_big_native);
                // Inflated without a parent; it is attached to adContainer only when an ad is
                // shown.
                View adContent = LayoutInflater.from(this).inflate(R.layout.google_native_backpress_white, null);
                LinearLayout adLayout = adContent.findViewById(R.id.linear_ads_shows_backpress);
                LinearLayout myAdsLayout = findViewById(R.id.myads_container);
                NativeAdView nativeAdView = adContent.findViewById(R.id.ad_view_backpress);
                // Both ad areas start hidden; each branch below makes exactly one of them visible,
                // or leaves it to the load listeners.
                adLayout.setVisibility(View.GONE);
                myAdsLayout.setVisibility(View.GONE);
                if (!this.paused) {
                    // No cached ad on a first resume: the loader is started, and NativeAdHandler
                    // and SaveAndShareAdListener receive the views so they can show the result or
                    // the house ad fallback when loading finishes.
                    if (AdState.nativeAd == null) {   AdLoader adLoader = new AdLoader.Builder(this, AdState.nativeAdId).forNativeAd(new NativeAdHandler(this, adLayout, myAdsLayout, nativeAdView, adContainer, adContent)).withAdListener(new SaveAndShareAdListener(this, adLayout, myAdsLayout)).build();
                        ArrayList<AdItem> adItems = AdState.ads;
                        adLoader.loadAd(new AdRequest.Builder().build());
                    } else {
                        adLayout.setVisibility(View.VISIBLE);
                        myAdsLayout.setVisibility(View.GONE);
                        populateNativeAd(AdState.nativeAd, nativeAdView);
                        // Clearing first keeps repeated resumes from stacking copies of the ad
                        // layout in the container.
                        adContainer.removeAllViews();
                        adContainer.addView(adContent);
                        // The cached ad is shown at once and AdState.refreshAds is asked to renew
                        // it; setting paused then keeps later resumes from refreshing again.
                        AdState.refreshAds(this);
                        this.paused = true;
                    }
                } else if (AdState.nativeAd != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    myAdsLayout.setVisibility(View.GONE);
                    populateNativeAd(AdState.nativeAd, nativeAdView);
                    adContainer.removeAllViews();
                    adContainer.addView(adContent);
                } else {
                    bindMyAds(this);
                    adLayout.setVisibility(View.GONE);
                    myAdsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(R.id.native_backpress).setVisibility(View.GONE);
                findViewById(R.id.mradsview).setVisibility(View.VISIBLE);
                final RelativeLayout mediumRectContainer = findViewById(R.id.mrads);
                // Until AdState.mediumRectLoaded is true, each resume discards the previous banner
                // view and builds, sizes, attaches and loads a new one, then returns.
                if (!AdState.mediumRectLoaded) {
                    // The old AdView is handed to AdState.discardBanner before the static field is
                    // replaced with a new view.
                    AdState.discardBanner(AdState.mediumRectAdView);
                    AdState.mediumRectAdView = new AdView(this);
                    AdRequest request = AdRequestFactory.buildAdRequest(AdState.mediumRectAdView, AdState.mediumRectAdId);
                    AdState.mediumRectAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    mediumRectContainer.addView(AdState.mediumRectAdView);
                    AdState.mediumRectAdView.loadAd(request);
                    AdState.mediumRectAdView.setAdListener(new SaveAdListener(this));
                  return;

                } else if (AdState.mediumRectAdView != null) {
                    // A view can have only one parent, and addView throws IllegalStateException
                    // otherwise, so the shared banner is detached from its old container before
                    // being moved here.
                    if (AdState.mediumRectAdView.getParent() != null) {
                        ((ViewGroup) AdState.mediumRectAdView.getParent()).removeView(AdState.mediumRectAdView);
                    }
                    mediumRectContainer.addView(AdState.mediumRectAdView);
                }
            }
        }
    }

}
