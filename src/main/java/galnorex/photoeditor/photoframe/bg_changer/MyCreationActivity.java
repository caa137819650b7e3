/*
 * Shows the user's saved images from a folder under the public Downloads directory as a two-column
 * grid, newest first, and shows ads around it. onCreate finds the views, fills filePaths through
 * loadFileList and starts a thread that clears Glide's disk cache. The adapter reads filePaths by
 * position, so the list and the adapter are rebuilt together. On each resume with
 * AdState.adsEnabled set, showNativeAd shows a cached or newly loaded native ad, or falls back to
 * the banner built by loadBannerAd, with the cached ad shared through static AdState fields.
 */
package galnorex.photoeditor.photoframe.bg_changer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdState;

import galnorex.photoeditor.photoframe.R;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class MyCreationActivity extends AppCompatActivity {
    public static final int DEFAULT_POSITION = 0;
    public ImageView backButton;
    /**
     * Absolute paths in display order; loadFileList clears and refills it, and CreationAdapter
     * reads it by position on every bind.
     */
    public ArrayList<String> filePaths = new ArrayList<>();
    public LottieAnimationView notFoundAnimation;
    /**
     * Set by onPause; while true, showNativeAd only reuses AdState.nativeAd or shows the banner,
     * and requests no new native ad.
     */
    public boolean isPaused = false;
    public RecyclerView recyclerView;

    /**
     * Item count and each bound image come straight from the activity's filePaths, so changing
     * that list without replacing the adapter leaves the grid out of step.
     */
    public class CreationAdapter extends RecyclerView.Adapter {
        public MyCreationActivity activity = MyCreationActivity.this;
        public LayoutInflater inflater;

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public ImageView deleteImage;
            public ImageView shapeImage;

            public FileViewHolder(View view) {
                super(view);
                this.shapeImage = (ImageView) view.findViewById(R.id.imgShape);
                this.deleteImage = (ImageView) view.findViewById(R.id.imgdelete);
            }
        }

        public CreationAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return MyCreationActivity.this.filePaths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int i) {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            // Any failure while binding is caught and printed, and a recycled cell then keeps the
            // image and listeners from its earlier position.
            try {
                File file = new File(MyCreationActivity.this.filePaths.get(i));
                MyCreationActivity myCreationActivity = MyCreationActivity.this;
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(myCreationActivity);
                // The authority is the package name plus ".provider", so a package a.b gives
                // a.b.provider; getUriForFile needs a FileProvider declared with that authority
                // whose paths cover the file.
                Uri uri = FileProvider.getUriForFile(myCreationActivity, myCreationActivity.getPackageName() + ".provider", file);
                requestManager.asDrawable().load(uri).into(fileViewHolder.shapeImage);
                // The listeners capture the bind-time position i, which is why the RecyclerView
                // lint check is suppressed; if items shift without a rebind they still hold the
                // old index.
                fileViewHolder.shapeImage.setOnClickListener(new OpenCreationListener(this, i));
                fileViewHolder.deleteImage.setOnClickListener(new DeleteCreationListener(this, i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FileViewHolder(this.inflater.inflate(R.layout.file_list_item, viewGroup, false));
        }
    }

    public class BackClickListener implements View.OnClickListener {
        public BackClickListener() {
        }

        @Override
        public void onClick(View view) {
            MyCreationActivity.this.onBackPressed();
        }
    }

    public class GlideBackgroundTask implements Runnable {
        public GlideBackgroundTask() {
        }

        @Override
        public void run() {
            com.bumptech.glide.Glide.get(MyCreationActivity.this).clearDiskCache();
        }
    }

    /**
     * Copies entry index 1 of AdState.ads into the shared AdState fields only when there are
     * at least two entries. Otherwise the fields keep their previous values, and those are
     * displayed.
     */
    public void loadBannerAd(Activity activity) {
        if (AdState.ads.size() > 1) {
            AdState.customAdLabel = AdState.ads.get(1).name;
            AdState.customAdImageUrl = AdState.ads.get(1).bannerUrl;
            AdState.customAdTitle = AdState.ads.get(1).title;
            AdState.customAdDescription = AdState.ads.get(1).description;
            AdState.customAdLink = AdState.ads.get(1).link;
        }
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.myads_banner_container);
        ImageView bannerImage = (ImageView) findViewById(R.id.myads_bannerimg_container);
        TextView titleView = (TextView) findViewById(R.id.myads_title_container);
        TextView descriptionView = (TextView) findViewById(R.id.myads_des_container);
        // Glide loads the image asynchronously, so the ImageView keeps its current content until
        // the load finishes.
        com.bumptech.glide.Glide.with(activity).load(AdState.customAdImageUrl).into(bannerImage);
        titleView.setText(AdState.customAdTitle);
        descriptionView.setText(AdState.customAdDescription);
        bannerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline taps only show a toast; online, any exception from parsing the link or
                // starting the activity, such as no app to handle it, is ignored.
                if (AdState.isOnline(activity)) {
                    try {
                        Uri uri = Uri.parse(AdState.customAdLink);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyCreationActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // the link could not be opened; nothing to do
                    }
                    return;
                }
                Toast.makeText(activity, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void showNativeAd(final Activity activity) {
        final LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.linear_ads_shows_backpress);
        final LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.myads_banner_container);
        // The native container is hidden at the start of every call and shown only once an ad is
        // in hand, so a pending or failed load never shows an empty ad frame.
        nativeAdContainer.setVisibility(View.GONE);
        // Three outcomes: not paused with no cached ad requests one, not paused with a cached ad
        // shows it, and paused shows the cached ad if there is one or otherwise the banner.
        if (!this.isPaused) {
            if (AdState.nativeAd == null) {
                // The request is asynchronous; the callbacks below run later and switch the
                // containers, so this method returns before anything is shown.
                new AdLoader.Builder(activity, AdState.nativeAdId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        nativeAdContainer.setVisibility(View.VISIBLE);
                        bannerContainer.setVisibility(View.GONE);
                        AdState.nativeAd = nativeAd;
                        MyCreationActivity.this.populateNativeAd(AdState.nativeAd, (NativeAdView) MyCreationActivity.this.findViewById(R.id.ad_view_listt2));
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // On failure the banner is filled and shown instead, the cached ad is
                        // cleared, and then AdState.showBackAd is called with this activity.
                        MyCreationActivity.this.loadBannerAd(MyCreationActivity.this);
                        AdState.nativeAd = null;
                        nativeAdContainer.setVisibility(View.GONE);
                        bannerContainer.setVisibility(View.VISIBLE);
                        new StringBuilder().append("onAdFailedToLoad: ").append(loadAdError);
                        AdState.showBackAd(MyCreationActivity.this);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // After a click the ad is dropped and showNativeAd runs again; with
                        // nativeAd now null it requests a fresh ad, or shows the banner if the
                        // activity has been paused.
                        AdState.nativeAd = null;
                        nativeAdContainer.setVisibility(View.GONE);
                        MyCreationActivity.this.showNativeAd(activity);
                    }
                }).build().loadAd(new AdRequest.Builder().build());
                return;
            }
            nativeAdContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            populateNativeAd(AdState.nativeAd, (NativeAdView) findViewById(R.id.ad_view_listt2));
            return;
        }
        NativeAd nativeAd = AdState.nativeAd;
        if (nativeAd != null) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            populateNativeAd(nativeAd, (NativeAdView) findViewById(R.id.ad_view_listt2));
            return;
        }
        loadBannerAd(this);
        AdState.nativeAd = null;
        nativeAdContainer.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.VISIBLE);
    }

    public void populateNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        // All asset views are registered on the NativeAdView before setNativeAd, the order the
        // Google Mobile Ads SDK expects so clicks and impressions on them are tracked.
        MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_media_listt2);
        nativeAdView.setMediaView(mediaView);
        // Media content is set only when the layout has a MediaView; the casts below assume the
        // headline, body and call-to-action ids exist and are TextViews.
        if (nativeAdView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline_listt2));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body_listt2));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action_listt2));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        nativeAdView.setNativeAd(nativeAd);
    }

    public void loadFileList() {
        try {
            // Clearing first keeps repeated calls from appending the same paths twice.
            this.filePaths.clear();
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Photo Background Change Editor/");
            // mkdirs creates the folder on first run; its false result for an existing folder is
            // ignored.
            folder.mkdirs();
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Extension matching is case-sensitive, so a file named a.JPG is not listed.
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });
            // A folder that cannot be listed counts as empty.
            if (files == null) {
                files = new File[0];
            }
            if (files.length > 0) {
                try {
                    if (files.length > 1) {
                        Collections.sort(Arrays.asList(files), new Comparator() {
                            @Override
                            public int compare(Object first, Object second) {
                                File firstFile = (File) first;
                                File secondFile = (File) second;
                                long firstModified = firstFile.lastModified();
                                long secondModified = secondFile.lastModified();
                                if (secondModified < firstModified) {
                                    return -1;
                                }
                                return firstModified > secondModified ? 1 : 0;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any matching file shows the grid; none shows the not-found animation and hides
                // the grid.
                this.recyclerView.setVisibility(View.VISIBLE);
                this.notFoundAnimation.setVisibility(View.GONE);
            } else {
                this.notFoundAnimation.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            }
            // newest files first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    // Comparing second to first gives descending lastModified. Equal times keep
                    // their order because the object sort is stable.
                    return Long.valueOf(second.lastModified()).compareTo(Long.valueOf(first.lastModified()));
                }
            });
            for (File file : files) {
                this.filePaths.add(file.getAbsolutePath());
            }
            // A new two-column layout manager and adapter are installed on each call, so the grid
            // shows the freshly built filePaths.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setAdapter(new CreationAdapter(this));
        } catch (Exception e) {
            // Any exception, such as the views not yet being found, is printed, and filePaths
            // keeps only the paths added before it.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared back-press counter in AdState goes up after the default back handling has
        // run.
        AdState.backPressCount++;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        // These views must be found before loadFileList, which sets their visibility and the
        // adapter.
        this.recyclerView = (RecyclerView) findViewById(R.id.Rvfilelist);
        this.backButton = (ImageView) findViewById(R.id.ivBack);
        this.notFoundAnimation = (LottieAnimationView) findViewById(R.id.ivFileNotFound);
        this.backButton.setOnClickListener(new BackClickListener());
        loadFileList();
        // Glide requires clearDiskCache off the main thread, so it runs on its own thread
        // alongside the grid's first image loads.
        new Thread(new GlideBackgroundTask()).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are refreshed on every resume, including the first one after onCreate, but only
        // while AdState.adsEnabled is set.
        if (AdState.adsEnabled) {
            showNativeAd(this);
        }
    }
}
