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

import java.util.ArrayList;
import java.util.Objects;

public class ExitDialogFragment extends BottomSheetDialogFragment {
    public static final int DEFAULT_STATE = 0;
    public View rootView;
    public boolean paused = false;

    public void showFallbackAd(final Activity activity) {
        if (AdState.ads.size() > 1) {
            AdState.iconUrl = AdState.ads.get(1).iconUrl;
            AdState.bannerUrl = AdState.ads.get(1).bannerUrl;
            AdState.title = AdState.ads.get(1).title;
            AdState.description = AdState.ads.get(1).description;
            AdState.link = AdState.ads.get(1).link;
        }
        LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.myads_container);
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.myads_icon);
        ImageView imageView2 = (ImageView) this.rootView.findViewById(R.id.myads_banner);
        TextView textView = (TextView) this.rootView.findViewById(R.id.myads_title);
        TextView textView2 = (TextView) this.rootView.findViewById(R.id.myads_description);
        Glide.with(activity).load(AdState.iconUrl).into(imageView);
        Glide.with(activity).load(AdState.bannerUrl).into(imageView2);
        textView.setText(AdState.title);
        textView2.setText(AdState.description);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdState.isOnline(activity)) {
                    try {
                        Uri parse = Uri.parse(AdState.link);
                        Intent intent = new Intent("android.intent.action.VIEW", parse);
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

    public void populateNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_media_backpress);
        nativeAdView.setMediaView(mediaView);
        if (nativeAdView.getMediaView() != null) {
            MediaContent mediaContent = nativeAd.getMediaContent();
            Objects.requireNonNull(mediaContent);
            mediaView.setMediaContent((MediaContent) mediaContent);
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
        if (nativeAd.getIcon() == null) {
            View iconView = nativeAdView.getIconView();
            Objects.requireNonNull(iconView);
            ((View) iconView).setVisibility(View.GONE);
        } else {
            View iconView2 = nativeAdView.getIconView();
            Objects.requireNonNull(iconView2);
            ((ImageView) iconView2).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.bottom_sheet_exit, viewGroup, false);
        this.rootView = inflate;
        inflate.findViewById(R.id.no_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.rootView.findViewById(R.id.taptoexit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    requireActivity().finishAffinity();
                    System.exit(0);
                } catch (Exception e2) {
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
        if (AdState.adsEnabled) {
            if (AdState.mediumRectAdId.equals("")) {
                this.rootView.findViewById(R.id.native_backpress).setVisibility(View.VISIBLE);
                this.rootView.findViewById(R.id.mradsview).setVisibility(View.GONE);
                RelativeLayout relativeLayout = (RelativeLayout) this.rootView.findViewById(R.id.relative_big_native);
                View inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.google_native_backpress_white, (ViewGroup) null);
                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.linear_ads_shows_backpress);
                LinearLayout linearLayout2 = (LinearLayout) this.rootView.findViewById(R.id.myads_container);
                NativeAdView nativeAdView = (NativeAdView) inflate.findViewById(R.id.ad_view_backpress);
                linearLayout.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                if (!this.paused) {
                    if (AdState.nativeAd == null) {
                        AdLoader adLoader = new AdLoader.Builder(requireActivity(), AdState.nativeAdId).forNativeAd(new NativeAdHandler(this, linearLayout, linearLayout2, nativeAdView, relativeLayout, inflate)).withAdListener(new NativeAdListener(this, linearLayout, linearLayout2)).build();
                        ArrayList<AdItem> arrayList = AdState.ads;
                        adLoader.loadAd(new AdRequest.Builder().build());
                    } else {
                        linearLayout.setVisibility(View.VISIBLE);
                        linearLayout2.setVisibility(View.GONE);
                        populateNativeAd(AdState.nativeAd, nativeAdView);
                        relativeLayout.removeAllViews();
                        relativeLayout.addView(inflate);
                        AdState.loadAppOpenAd(requireActivity());
                        this.paused = true;
                    }
                } else if (AdState.nativeAd != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                    populateNativeAd(AdState.nativeAd, nativeAdView);
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(inflate);
                } else {
                    showFallbackAd(requireActivity());
                    linearLayout.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                }
            } else {
                this.rootView.findViewById(R.id.native_backpress).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.mradsview).setVisibility(View.VISIBLE);
                RelativeLayout relativeLayout2 = (RelativeLayout) this.rootView.findViewById(R.id.mrads);
                if (!AdState.adViewLoaded) {
                    AdState.discardBanner(AdState.adView);
                    AdView adView = new AdView(requireActivity());
                    AdState.adView = adView;
                    AdRequest buildAdRequest = AdRequestFactory.buildAdRequest(adView, AdState.mediumRectAdId);
                    AdState.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    relativeLayout2.addView(AdState.adView);
                    AdState.adView.loadAd(buildAdRequest);
                    AdState.adView.setAdListener(new AdViewListener(this));
                    return;
                }
                AdView adView2 = AdState.adView;
                if (adView2 != null) {
                    if (adView2.getParent() != null) {
                        ((ViewGroup) AdState.adView.getParent()).removeView(AdState.adView);
                    }
                    relativeLayout2.addView(AdState.adView);
                }
            }
        }
    }
}
