/*
 * Shows the exit bottom sheet, with buttons to dismiss it or close the app, and fills its ad slot
 * each time it resumes. When ads are enabled, an empty medium-rectangle ID selects a native ad
 * path; otherwise a medium-rectangle AdView is shown. Both paths read and write the shared static
 * AdState. The native path loads through AdLoader with NativeAdHandler and NativeAdListener,
 * reuses AdState.nativeAd when one is cached, and falls back to the in-house ad card from AdState
 * when none is available. The paused flag decides whether a resume may start a new native load.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdRequestFactory;
import ads.NativeAdHandler;

import galnorex.photoeditor.photoframe.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

public class ExitDialogFragment extends BottomSheetDialogFragment {
    public static final int DEFAULT_STATE = 0;
    /**
     * Set in onCreateView; every other method looks up its views through it, so none of them can
     * run before the view is created.
     */
    public View rootView;
    /**
     * False after view creation, true after onPause or after a cached native ad has been shown;
     * while true, onResume never starts a native load.
     */
    public boolean paused = false;

    /**
     * Fills the in-house ad card. With two or more entries in AdState.ads, the second entry (index
     * 1) overwrites the shared fields; with fewer, whatever AdState already holds is shown. It
     * binds views only and leaves their visibility to callers.
     */
    public void showFallbackAd(final Activity activity) {
        if (AdState.ads.size() > 1) {
            AdState.iconUrl = AdState.ads.get(1).iconUrl;
            AdState.bannerUrl = AdState.ads.get(1).bannerUrl;
            AdState.title = AdState.ads.get(1).title;
            AdState.description = AdState.ads.get(1).description;
            AdState.link = AdState.ads.get(1).link;
        }
        LinearLayout myAdsContainer = (LinearLayout) this.rootView.findViewById(R.id.myads_container);
        ImageView iconView = (ImageView) this.rootView.findViewById(R.id.myads_icon);
        ImageView bannerView = (ImageView) this.rootView.findViewById(R.id.myads_banner);
        TextView titleView = (TextView) this.rootView.findViewById(R.id.myads_title);
        TextView descriptionView = (TextView) this.rootView.findViewById(R.id.myads_description);
        Glide.with(activity).load(AdState.iconUrl).into(iconView);
        Glide.with(activity).load(AdState.bannerUrl).into(bannerView);
        titleView.setText(AdState.title);
        descriptionView.setText(AdState.description);
        // The link is read from AdState when clicked, not when bound, so a later showFallbackAd
        // call changes where an earlier card leads.
        myAdsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdState.isOnline(activity)) {
                    // Any failure to parse or start the link, such as no app handling the VIEW
                    // intent, is swallowed, so the click does nothing.
                    try {
                        Uri uri = Uri.parse(AdState.link);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception ignored) {

                    }
                } else {
                    Toast.makeText(activity, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Registers each asset view from the backpress layout with the NativeAdView and fills it from
     * the ad. The requireNonNull calls throw NullPointerException if the layout lacks an expected
     * view.
     */
    public void populateNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_media_backpress);
        nativeAdView.setMediaView(mediaView);
        // getMediaView returns the view just set, so this is false only when the layout has no
        // ad_media_backpress view.
        if (nativeAdView.getMediaView() != null) {
            MediaContent mediaContent = nativeAd.getMediaContent();
            Objects.requireNonNull(mediaContent);
            mediaView.setMediaContent(mediaContent);
        }
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline_backpress));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body_backpress));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action_backpress));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon_backpress));
        View headlineView = nativeAdView.getHeadlineView();
        Objects.requireNonNull(headlineView);
        ((TextView) headlineView).setText(nativeAd.getHeadline());
        View bodyView = nativeAdView.getBodyView();
        Objects.requireNonNull(bodyView);
        ((TextView) bodyView).setText(nativeAd.getBody());
        View callToActionView = nativeAdView.getCallToActionView();
        Objects.requireNonNull(callToActionView);
        ((TextView) callToActionView).setText(nativeAd.getCallToAction());
        // An ad without an icon hides the icon view rather than leaving an empty or stale image.
        if (nativeAd.getIcon() == null) {
            View iconView = nativeAdView.getIconView();
            Objects.requireNonNull(iconView);
            iconView.setVisibility(View.GONE);
        } else {
            View iconView = nativeAdView.getIconView();
            Objects.requireNonNull(iconView);
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view is registered and filled, so the ad is attached to a
        // fully populated view.
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.bottom_sheet_exit, viewGroup, false);
        this.rootView = root;
        root.findViewById(R.id.no_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.rootView.findViewById(R.id.taptoexit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this task's activities and System.exit then ends the
                // process; if either throws, finishAffinity is tried once more.
                try {
                    requireActivity().finishAffinity();
                    System.exit(0);
                } catch (Exception e) {
                    requireActivity().finishAffinity();
                }
            }
        });
        this.paused = false;
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With ads disabled, the sheet's ad views are left as inflated.
        if (AdState.adsEnabled) {
            // An empty medium-rectangle ID selects the native slot; any other value shows the
            // medium-rectangle AdView instead.
            if (AdState.mediumRectAdId.equals("")) {
                this.rootView.findViewById(R.id.native_backpress).setVisibility(View.VISIBLE);
                this.rootView.findViewById(R.id.mradsview).setVisibility(View.GONE);
                RelativeLayout nativeContainer = (RelativeLayout) this.rootView.findViewById(R.id.relative_big_native);
                // A fresh native layout is inflated on each resume; the ad part and the in-house
                // card both start hidden until a result decides which to show.
                View nativeView = LayoutInflater.from(requireActivity()).inflate(R.layout.google_native_backpress_white, (ViewGroup) null);
                LinearLayout adsLayout = (LinearLayout) nativeView.findViewById(R.id.linear_ads_shows_backpress);
                LinearLayout myAdsContainer = (LinearLayout) this.rootView.findViewById(R.id.myads_container);
                NativeAdView nativeAdView = (NativeAdView) nativeView.findViewById(R.id.ad_view_backpress);
                adsLayout.setVisibility(View.GONE);
                myAdsContainer.setVisibility(View.GONE);
                // First resume after creation: load a native ad if none is cached; otherwise show
                // the cached one, preload an app open ad and mark paused so later resumes do not
                // repeat this.
                if (!this.paused) {
                    if (AdState.nativeAd == null) {
                        // NativeAdHandler receives the views to fill on success; NativeAdListener
                        // shows the in-house card on failure.
                        AdLoader adLoader = new AdLoader.Builder(requireActivity(), AdState.nativeAdId).forNativeAd(new NativeAdHandler(this, adsLayout, myAdsContainer, nativeAdView, nativeContainer, nativeView)).withAdListener(new NativeAdListener(this, adsLayout, myAdsContainer)).build();
                        adLoader.loadAd(new AdRequest.Builder().build());
                    } else {
                        adsLayout.setVisibility(View.VISIBLE);
                        myAdsContainer.setVisibility(View.GONE);
                        populateNativeAd(AdState.nativeAd, nativeAdView);
                        nativeContainer.removeAllViews();
                        nativeContainer.addView(nativeView);
                        AdState.loadAppOpenAd(requireActivity());
                        this.paused = true;
                    }
                } else if (AdState.nativeAd != null) {
                    adsLayout.setVisibility(View.VISIBLE);
                    myAdsContainer.setVisibility(View.GONE);
                    populateNativeAd(AdState.nativeAd, nativeAdView);
                    nativeContainer.removeAllViews();
                    nativeContainer.addView(nativeView);
                } else {
                    showFallbackAd(requireActivity());
                    adsLayout.setVisibility(View.GONE);
                    myAdsContainer.setVisibility(View.VISIBLE);
                }
            } else {
                this.rootView.findViewById(R.id.native_backpress).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.mradsview).setVisibility(View.VISIBLE);
                RelativeLayout mediumRectContainer = (RelativeLayout) this.rootView.findViewById(R.id.mrads);
                // adViewLoaded is set by AdViewListener; while it is false, each resume discards
                // the old view, then builds and loads a new one.
                if (!AdState.adViewLoaded) {
                    AdState.discardBanner(AdState.adView);
                    // The new view is stored in AdState before loading, so the shared reference
                    // and the displayed view are the same object.
                    AdView adView = new AdView(requireActivity());
                    AdState.adView = adView;
                    AdRequest adRequest = AdRequestFactory.buildAdRequest(adView, AdState.mediumRectAdId);
                    AdState.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    mediumRectContainer.addView(AdState.adView);
                    AdState.adView.loadAd(adRequest);
                    // The listener is attached after loadAd; the early return skips the reuse code
                    // below.
                    AdState.adView.setAdListener(new AdViewListener(this));
                    return;
                }
                AdView adView = AdState.adView;
                if (adView != null) {
                    // A view can have only one parent, so the loaded AdView is detached from its
                    // previous container before being added to this sheet's.
                    if (adView.getParent() != null) {
                        ((ViewGroup) AdState.adView.getParent()).removeView(AdState.adView);
                    }
                    mediumRectContainer.addView(AdState.adView);
                }
            }
        }
    }
}
