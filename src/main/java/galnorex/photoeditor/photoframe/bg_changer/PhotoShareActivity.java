/*
 * Shows the file stored in App.instance.selectedFile and wires the share, set-as, home, back and
 * preview actions to it. shareToApp maps a string code to one intent: '1' opens a generic share
 * chooser, '2' to '4' send to one fixed app package, and '7' opens a Set As chooser. Each of these
 * intents carries a FileProvider content URI for imageFile. onResume rebuilds the ad area on every
 * resume from static AdState fields, and the isPaused flag set in onPause decides whether a native
 * ad is loaded, shown from cache, or replaced by in-house ads.
 */
package galnorex.photoeditor.photoframe.bg_changer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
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
import galnorex.photoeditor.photoframe.New_Splesh.App;
import galnorex.photoeditor.photoframe.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdRequestFactory;
import ads.NativeAdHandler;

import app.ads.AdState;

import photoeditor.tasks.ShareBannerAdListener;
import photoeditor.tasks.ShareInterstitialAdListener;

import java.io.File;
import java.util.Objects;

/**
 * Shows the saved image from App.instance.selectedFile with share targets, and fills an ad slot
 * whose type depends on AdState.
 */
public class PhotoShareActivity extends AppCompatActivity {
    /**
     * Always 0; bindMyAds uses it as the index of the AdState.ads entry it copies.
     */
    public static final int initialValue;
    static {
        initialValue = 0;
    }
    /**
     * Assigned once in onCreate and then read by every shareToApp branch and by the preview
     * dialog.
     */
    public File imageFile;
    public ImageView backButton, homeButton, shareButton, whatsappButton, facebookButton, instagramButton;

    /**
     * Used only by the home button, which ignores taps closer than 1000 ms to the last accepted
     * one.
     */
    public long lastClickTime = 0;
    public ImageView outputImage;
    public TextView titleText;

    /**
     * Once true, this flag stays true for the activity's life, because no line sets it back to
     * false. It is set by onPause and also after a cached native ad is first shown.
     */
    public boolean isPaused = false;

    /**
     * Fills the in-house ad views from AdState, used when no native ad is cached. The first
     * entry's fields are copied only when AdState.ads holds more than one item. With zero or one item,
     * the AdState fields keep whatever they held before.
     */
    public void bindMyAds(final Activity activity) {
        if (AdState.ads.size() > 1) {
            AdState.iconUrl = AdState.ads.get(initialValue).iconUrl;
            AdState.bannerUrl = AdState.ads.get(initialValue).bannerUrl;
            AdState.title = AdState.ads.get(initialValue).title;
            AdState.description = AdState.ads.get(initialValue).description;
            AdState.link = AdState.ads.get(initialValue).link;
        }
        LinearLayout mRelativeLayout =  findViewById(R.id.myads_container);
        ImageView img =  findViewById(R.id.myads_icon);
        ImageView banner =  findViewById(R.id.myads_banner);
        TextView title =  findViewById(R.id.myads_title);
        TextView des =  findViewById(R.id.myads_description);
        // The static AdState values are written straight into the views, so with zero or one entry
        // they show whatever an earlier screen left there.
        Glide.with(activity).load(AdState.iconUrl).into(img);
        Glide.with(activity).load(AdState.bannerUrl).into(banner);
        title.setText(AdState.title);
        des.setText(AdState.description);
        // A tap opens AdState.link only when AdState.isOnline reports a connection. A bad link, or
        // no app to view it, is silently ignored, and offline taps show a toast instead.
        mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdState.isOnline(activity)) {
                    try {
                        Uri webpage = Uri.parse(AdState.link);
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(webIntent);
                    } catch (Exception ignored) {
                    }
                } else {
                    Toast.makeText(activity, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds the media, headline, body, call-to-action and icon views from the *_backpress ids to
     * the ad's assets. Each requireNonNull throws a NullPointerException if the layout lacks that
     * view, or the ad lacks media content.
     */
    public void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        MediaView call_media =  adView.findViewById(R.id.ad_media_backpress);
        adView.setMediaView(call_media);
        // The media content is set only when the layout supplies an ad_media_backpress view.
        if (adView.getMediaView() != null) {
            MediaContent mediaContent = nativeAd.getMediaContent();
            Objects.requireNonNull(mediaContent);
            call_media.setMediaContent(mediaContent);
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_backpress));
        adView.setBodyView(adView.findViewById(R.id.ad_body_backpress));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_backpress));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon_backpress));
        TextView headlineView = (TextView) adView.getHeadlineView();
        Objects.requireNonNull(headlineView);
        headlineView.setText(nativeAd.getHeadline());
        TextView bodyView = (TextView) adView.getBodyView();
        Objects.requireNonNull(bodyView);
        bodyView.setText(nativeAd.getBody());
        TextView callToActionView = (TextView) adView.getCallToActionView();
        Objects.requireNonNull(callToActionView);
        callToActionView.setText(nativeAd.getCallToAction());
        // The icon slot collapses when the ad has no icon.
        if (nativeAd.getIcon() == null) {
            View iconView = adView.getIconView();
            Objects.requireNonNull(iconView);
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view has been registered on adView, so the SDK
        // links the ad to the finished view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Codes other than "1", "2", "3", "4" and "7" fall through every branch and do nothing.
     */
    public void shareToApp(String str) {
        if (str.equals("1")) {
            try {
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for the app. Any failure here, such as imageFile lying
                // outside the provider's paths, is only printed.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.imageFile);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setType("image/jpeg");
                // The text extra carries a store-page address built from the running package name.
                intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivityForResult(Intent.createChooser(intent, "Share File"), 33);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (str.equals("2")) {
            try {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.imageFile);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
                // setPackage restricts the intent to one app. When that app is not installed,
                // startActivity throws an ActivityNotFoundException, which is caught to show the
                // toast.
                intent.setPackage("com.whatsapp");
                intent.putExtra("android.intent.extra.STREAM", uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Whatsapp App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        } else if (str.equals("3")) {
            try {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.imageFile);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setPackage("com.facebook.katana");
                intent.putExtra("android.intent.extra.STREAM", uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Facebook App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        } else if (str.equals("4")) {
            try {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.imageFile);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setPackage("com.instagram.android");
                intent.putExtra("android.intent.extra.STREAM", uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Instagram App not found.Please intsall it", Toast.LENGTH_SHORT).show();
            }
        } else if (str.equals("7")) {
            try {
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.imageFile);
                Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                intent.setDataAndType(uri, "image/jpg");
                intent.putExtra("mimeType", "image/jpg");
                // The grant flag lets the app picked in the chooser read the content URI for this
                // one request.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Set As"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The counter is incremented for both hardware back presses and the on-screen back button,
        // because backButton calls this method.
        super.onBackPressed();
        AdState.backPressCount++;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photo_share);
        this.outputImage = (ImageView) findViewById(R.id.Imgoutput);
        this.facebookButton = (ImageView) findViewById(R.id.Slfb);
        this.instagramButton = (ImageView) findViewById(R.id.Slinsta);
        this.shareButton = (ImageView) findViewById(R.id.Slshare);
        this.whatsappButton = (ImageView) findViewById(R.id.Slwhtsup);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.homeButton = (ImageView) findViewById(R.id.home);
        TextView textView = (TextView) findViewById(R.id.dd);
        this.titleText = textView;
        // If reading the shared file fails, the trace is printed and imageFile stays unset, but
        // the buttons below are still wired.
        try {
            this.imageFile = App.instance.selectedFile;
            // The title shows the file's full path string. setSelected(true) allows marquee
            // scrolling when the layout enables it.
            textView.setText(this.imageFile + "");
            this.titleText.setSelected(true);

            // Both caches are skipped, so a file overwritten at the same path is read fresh
            // instead of showing an old decoded copy.
            Glide.with(this).load(this.imageFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(this.outputImage);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Glide's clearDiskCache must not run on the main thread, so it runs on a throwaway
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(PhotoShareActivity.this).clearDiskCache();
            }
        }).start();
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoShareActivity.this.onBackPressed();
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoShareActivity.this.shareToApp("1");
            }
        });
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoShareActivity.this.shareToApp("2");
            }
        });
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoShareActivity.this.shareToApp("3");
            }
        });
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoShareActivity.this.shareToApp("4");
            }
        });
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: an accepted tap at 5000 ms blocks a tap at 5600 ms, because 600 is less
                // than 1000. A tap at 6100 ms is accepted and becomes the new reference.
                long currentClickTime = SystemClock.elapsedRealtime();
                if (currentClickTime - lastClickTime < 1000){
                    return;
                }
                lastClickTime=SystemClock.elapsedRealtime();
                Intent startIntent = new Intent(PhotoShareActivity.this, MainActivity.class);
                AdState.startWithLoader(PhotoShareActivity.this, startIntent, "Loading...");
            }
        });
        // The preview reloads imageFile into a separate cancelable dialog with caching off, and
        // the cancel icon or a back press closes it.
        this.outputImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(PhotoShareActivity.this, R.style.UserDialog);
                // FEATURE_NO_TITLE is requested before setContentView, as Android requires.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.imageopen);
                ImageView outImage = (ImageView) dialog.findViewById(R.id.finalimageopen);
                ImageView imagecancel = (ImageView) dialog.findViewById(R.id.imagecancel);
                Glide.with(PhotoShareActivity.this).load(PhotoShareActivity.this.imageFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(outImage);
                imagecancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When ads are disabled, nothing here runs and both ad containers keep their layout
        // defaults.
        if(AdState.adsEnabled) {
            // An empty mediumRectAdId selects the native-ad layout. Any other value shows a
            // medium-rectangle banner in mradsview instead.
            if(AdState.mediumRectAdId.equals("")){
                findViewById(R.id.native_backpress).setVisibility(View.VISIBLE);
                findViewById(R.id.mradsview).setVisibility(View.GONE);
                final RelativeLayout relativeLayoutNative = findViewById(R.id.relative_big_native);
                // The layout is inflated without a parent. This branch attaches it only when a
                // cached ad is shown; otherwise the layout is passed to NativeAdHandler along with
                // the target container.
                View nativeAdLayout = LayoutInflater.from(this).inflate(R.layout.google_native_backpress_white, null);
                LinearLayout layoutAds = nativeAdLayout.findViewById(R.id.linear_ads_shows_backpress);
                LinearLayout layoutMyads = findViewById(R.id.myads_container);
                NativeAdView adView = nativeAdLayout.findViewById(R.id.ad_view_backpress);
                // Both the native-ad and in-house slots start hidden until one of the cases below
                // picks a source.
                layoutAds.setVisibility(View.GONE);
                layoutMyads.setVisibility(View.GONE);
                // Example: on the first resume with no cached ad, a load starts. NativeAdHandler
                // gets the views for a loaded ad, and ShareBannerAdListener gets the same two
                // slots for ad events. On a later resume, after a pause, a cached ad is shown
                // without refreshAds, and without one the in-house ads appear.
                if (!isPaused) {
                    if (AdState.nativeAd == null) {
                        AdLoader adLoader = new AdLoader.Builder(this, AdState.nativeAdId)
                                .forNativeAd(new NativeAdHandler(this, layoutAds, layoutMyads, adView, relativeLayoutNative, nativeAdLayout))
                                .withAdListener(new ShareBannerAdListener(this, layoutAds, layoutMyads))
                                .build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                    }
                    else {
                        layoutAds.setVisibility(View.VISIBLE);
                        layoutMyads.setVisibility(View.GONE);
                        populateNativeAd(AdState.nativeAd, adView);
                        relativeLayoutNative.removeAllViews();
                        relativeLayoutNative.addView(nativeAdLayout);
                        // refreshAds is reached only here, when the cached ad is shown on a resume
                        // before any pause.
                        AdState.refreshAds(this);
                        // Setting isPaused keeps later resumes from calling refreshAds again
                        // for the same cached ad.
                        isPaused = true;
                    }
                } else if (AdState.nativeAd != null) {
                    layoutAds.setVisibility(View.VISIBLE);
                    layoutMyads.setVisibility(View.GONE);
                    populateNativeAd(AdState.nativeAd, adView);
                    relativeLayoutNative.removeAllViews();
                    relativeLayoutNative.addView(nativeAdLayout);
                } else {
                    // The in-house fallback is used only after a pause with no cached native ad.
                    bindMyAds(this);
                    layoutAds.setVisibility(View.GONE);
                    layoutMyads.setVisibility(View.VISIBLE);
                }
            }else {

                findViewById(R.id.native_backpress).setVisibility(View.GONE);
                findViewById(R.id.mradsview).setVisibility(View.VISIBLE);

                // The container for the medium-rectangle banner, shown in place of the native
                // layout.
                RelativeLayout mrads = findViewById(R.id.mrads);
                // The banner is created once and kept in the static AdState.mediumRectAdView, so later
                // screens reuse it.
                if (!AdState.mediumRectLoaded) {
                    // Any earlier static banner is passed to discardBanner before a new AdView
                    // replaces it in AdState.mediumRectAdView.
                    AdState.discardBanner(AdState.mediumRectAdView);
                    AdView bannerAdView = new AdView(this);
                    AdState.mediumRectAdView = bannerAdView;
                    AdRequest request = AdRequestFactory.buildAdRequest(bannerAdView,AdState.mediumRectAdId);
                    // The size is set before loadAd, because the SDK needs an ad size before the
                    // first load.
                    AdState.mediumRectAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    mrads.addView(AdState.mediumRectAdView);
                    AdState.mediumRectAdView.loadAd(request);
                    AdState.mediumRectAdView.setAdListener(new ShareInterstitialAdListener(this));
                } else if (AdState.mediumRectAdView != null) {
                    // A view can have only one parent, so the shared banner is detached from the
                    // previous screen's container first; addView would otherwise throw an
                    // IllegalStateException.
                    if (AdState.mediumRectAdView.getParent() != null) {
                        ((ViewGroup) AdState.mediumRectAdView.getParent()).removeView(AdState.mediumRectAdView);
                    }
                    // If mediumRectLoaded is true but no banner view exists, neither branch runs
                    // and mrads stays empty.
                    mrads.addView(AdState.mediumRectAdView);
                }
            }
        }
    }
}
