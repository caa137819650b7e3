/*
 * Builds the album list from MediaStore in onCreate, then counts each bucket's images on a
 * background task and refreshes the grid. Picking an album runs ImageLoadTask, which fills the
 * image grid, and the crop then goes through CropLoadTarget to UCrop. onActivityResult decodes the
 * crop, scales it to at most 700 pixels on its longer side, stores it in BitmapStore and opens the
 * editor chosen by the intent's key extra. Many fields are public because the listener and target
 * classes in this package read and write them directly. On resume, when ads are enabled, it shows
 * a native ad or, failing that, a promo banner from AdState.
 */
package galnorex.photoeditor.photoframe.New_Gallary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.activity.FramesActivity;
import galnorex.photoeditor.photoframe.activity.NeonMainActivity;
import galnorex.photoeditor.photoframe.activity.WingsActivity;
import galnorex.photoeditor.photoframe.bg_changer.PhotoEditorActivity;
import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.yalantis.ucrop.UCrop;

import app.ads.AdState;
import gallery.Album;
import gallery.CloseClickListener;
import storage.BitmapStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Objects;

/**
 * Lets the user pick an album, then an image, crops it with UCrop and opens the chosen editor
 * with the result. The album list and the image grid share the screen, and only one of them is
 * visible at a time.
 */
public class GalleryActivity extends AppCompatActivity
{
    public Bitmap bitmap;
    /**
     * Entry 0 is the All Images entry with an empty bucketId. AlbumCountTask skips it because its
     * count is already taken from the full cursor.
     */
    public ArrayList<Album> albums;
    public FolderAdapter albumAdapter;
    public String imagePath;

    public boolean isFirstAlbum;
    public int imageWidth;
    public int imageHeight;
    /**
     * Set by CropLoadTarget to an identity matrix before it copies the loaded bitmap.
     */
    public Matrix transform;
    public ImageAdapter imageAdapter;
    /**
     * Tap guard in elapsedRealtime milliseconds, shared by FolderClickListener with an 800 ms
     * window and CropLoadTarget with a 1000 ms window.
     */
    public long lastClickTime;
    public ArrayList<String> imagePaths;
    public RecyclerView albumRecycler;
    public RecyclerView imageRecycler;
    public TextView titleView;
    public ImageView closeButton;
    /**
     * An empty string means all images; otherwise it holds the MediaStore bucket_id of the chosen
     * album.
     */
    public String selectedBucketId;
    public static final int ALL_IMAGES_INDEX;
    /**
     * Copied from the launching intent's key extra, defaulting to 0, and used by onActivityResult
     * to pick the editor.
     */
    public int selectedIndex;
    /**
     * Set in onPause and not cleared on resume. Once the activity has been paused, loadNativeAd
     * only reuses a cached ad or shows the promo banner.
     */
    public boolean paused;
    public Uri outputUri;

    /**
     * Fills the promo banner from AdState. When at least two ads are listed, the second one's
     * fields become the current promo; otherwise the earlier promo values stay. Tapping opens the
     * link with ACTION_VIEW only when AdState reports the device online, and exceptions from
     * starting the intent are swallowed.
     */
    public void bindPromoBanner(Activity activity) {
        if (AdState.ads.size() > 1) {
            AdState.promoName = AdState.ads.get(1).name;
            AdState.promoImageUrl = AdState.ads.get(1).bannerUrl;
            AdState.promoTitle = AdState.ads.get(1).title;
            AdState.promoDescription = AdState.ads.get(1).description;
            AdState.promoLink = AdState.ads.get(1).link;
        }
        LinearLayout myads_banner_container = (LinearLayout) findViewById(R.id.myads_banner_container);
        ImageView myadsbannerimg = (ImageView) findViewById(R.id.myads_bannerimg_container);
        TextView myads_title = (TextView) findViewById(R.id.myads_title_container);
        TextView myads_des = (TextView) findViewById(R.id.myads_des_container);
        RequestManager requestManager = Glide.with(activity);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(AdState.promoImageUrl);
        requestBuilder.into(myadsbannerimg);
        myads_title.setText(AdState.promoTitle);
        myads_des.setText(AdState.promoDescription);
        myads_banner_container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if (AdState.isOnline(activity)) {
                    try {
                        Uri uri = Uri.parse(AdState.promoLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception unused) {
                    }
                } else {
                    Toast.makeText(activity, "Check Your Internet Connection And Try Again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fits the bitmap inside a maxSize square, keeping its aspect ratio and scaling up as well as
     * down. Example: 2000x1000 with maxSize 700 gives ratio 2, so 700x350, and 1000x2000 gives
     * ratio 0.5, so 350x700. A square image takes the else branch and becomes 700x700.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int maxSize) {
        int newWidth, newHeight;
        float ratio = (float) originalBitmap.getWidth() / (float) originalBitmap.getHeight();

        if (ratio > 1) {
            newWidth = maxSize;
            newHeight = (int) (maxSize / ratio);
        } else {
            newHeight = maxSize;
            newWidth = (int) (maxSize * ratio);
        }

        return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true);
    }

    /**
     * Sets each bucket album's count to the number of images MediaStore holds for its bucket_id,
     * using one query per album. It then refreshes the album grid on the main thread.
     */
    public class AlbumCountTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void[] voidArr) {
            String[] projection = {"_data", "bucket_id", "bucket_display_name", "_id"};
            // Starts at 1 to skip the All Images entry, whose count already covers the whole
            // cursor.
            for (int i = 1; i < GalleryActivity.this.albums.size(); i++) {
                Cursor cursor = GalleryActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id =?", new String[]{GalleryActivity.this.albums.get(i).bucketId}, "date_modified DESC");
                // A null or empty result leaves the count at the 0 set in onCreate.
                if (cursor != null && cursor.getCount() > 0) {
                    Album album = GalleryActivity.this.albums.get(i);
                    album.count = cursor.getCount();
                    GalleryActivity.this.albums.set(i, album);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            RecyclerView.Adapter adapter = GalleryActivity.this.albumAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the file paths of the chosen bucket, or of all images when selectedBucketId is empty,
     * newest first by date_modified. It then builds a fresh three-column ImageAdapter on the main
     * thread.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        // Lets the crop target started from the image list reach this activity
        public final GalleryActivity outer = GalleryActivity.this;

        @Override
        public Void doInBackground(Void[] voidArr) {
            ArrayList<String> paths = new ArrayList<>();
            // The two branches differ only in the selection: none for All Images, and bucket_id
            // for one album.
            if (GalleryActivity.this.selectedBucketId.equals("")) {
                Cursor cursor = GalleryActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, "date_modified DESC");
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    new String();
                    paths.add(path);
                }
                cursor.close();
            } else {
                Cursor cursor = GalleryActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "bucket_id =?", new String[]{GalleryActivity.this.selectedBucketId}, "date_modified DESC");
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    new String();
                    paths.add(path);
                }
                cursor.close();
            }

            // The list built here is what onPostExecute passes to the new ImageAdapter.
            GalleryActivity.this.imagePaths = paths;
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            GalleryActivity.this.imagePaths = new ArrayList<>();
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            GalleryActivity.this.imagePaths.size();
            GalleryActivity galleryActivity = GalleryActivity.this;
            // ImageItemListener keeps this task, and CropLoadTarget reaches the activity through
            // the task's outer field.
            galleryActivity.imageAdapter = new ImageAdapter(galleryActivity, galleryActivity.imagePaths, new ImageItemListener(this));
            GalleryActivity.this.imageRecycler.setLayoutManager(new GridLayoutManager(GalleryActivity.this, 3));
            GalleryActivity.this.imageRecycler.setAdapter(GalleryActivity.this.imageAdapter);
        }
    }

    static {
        // Matches the position onCreate gives the All Images entry in albums.
        ALL_IMAGES_INDEX = 0;
    }

    /**
     * selectedBucketId starts empty, so an image load before any album is picked lists all images.
     * isFirstAlbum lets onCreate add the All Images entry only once.
     */
    public GalleryActivity() {
        this.albums = new ArrayList<>();
        this.imagePaths = new ArrayList<>();
        this.selectedBucketId = "";
        this.isFirstAlbum = true;
        paused = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with UCrop's request code 69 is handled here. A UCrop error
        // result shows a toast, and other results, such as a cancelled crop, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            Uri output = UCrop.getOutput(data);
            Objects.toString(output);
            if (output != null) {
                outputUri = output;
                try {
                    // Decodes the cropped file at full size, and an IOException is treated the
                    // same as a null bitmap.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), outputUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                // A crop that cannot be decoded opens no editor.
                if (bitmap == null) {
                    Toast.makeText(GalleryActivity.this, "Invalid Image", Toast.LENGTH_SHORT).show();
                    return;
                }
                BitmapStore.setEditedBitmap(this, null);
                BitmapStore.setMaskBitmap(this, null);
                // Scaled to at most 700 pixels on its longer side before it is stored and handed
                // to any editor.
                Bitmap input = scaleBitmap(bitmap, 700);
                BitmapStore.setOriginalBitmap(this, input);

                AdState.adCounter++;
                // selectedIndex is the main screen's "key": none edit, 1 background changer,
                // 2 neon, 3 wings, 4 frames.
                Intent intent = new Intent(GalleryActivity.this, EditImageActivity.class).putExtra("SELECTED_PHOTOS", outputUri.getPath());
                // For key 0 or any value outside 1 to 4, the EditImageActivity intent stays and
                // carries the crop's file path rather than the bitmap. Every other editor receives
                // the bitmap through a static field set before it starts.
                if (selectedIndex == 1) {
                    PhotoEditorActivity.inputBitmap = input;
                    intent = new Intent(GalleryActivity.this, PhotoEditorActivity.class);
                } else if (selectedIndex == 2) {
                    NeonMainActivity.sourceBitmap = input;
                    intent = new Intent(GalleryActivity.this, NeonMainActivity.class);
                } else if (selectedIndex == 3) {
                    WingsActivity.sharedBitmap = input;
                    intent = new Intent(GalleryActivity.this, WingsActivity.class);
                } else if (selectedIndex == 4) {
                    FramesActivity.inputBitmap = input;
                    intent = new Intent(GalleryActivity.this, FramesActivity.class);
                }
                startActivity(intent);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(GalleryActivity.this, "Invalid Image", Toast.LENGTH_SHORT).show();
            final Throwable cropError = UCrop.getError(data);
            cropError.getMessage();
        }
    }

    /**
     * Back first returns from the image grid to the album list and resets the title. Only from the
     * album list does it leave the activity, and every press advances AdState.adCounter.
     */
    @Override
    public void onBackPressed() {
        AdState.adCounter++;
        if (imageRecycler.getVisibility() == View.VISIBLE) {
            imageRecycler.setVisibility(View.GONE);
            albumRecycler.setVisibility(View.VISIBLE);
            titleView.setText("Select Image");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a native ad in the back-press area, with the promo banner as fallback. While not
     * paused, it requests a new ad only when AdState.nativeAd is empty and otherwise reuses the
     * cached one. Once paused, it makes no request and shows either the cached ad or the banner.
     * The ad area is hidden first and made visible only by a path that has an ad.
     */
    public final void loadNativeAd(Activity ctx) {
        LinearLayout linear_ads_shows_backpress = findViewById(R.id.linear_ads_shows_backpress);
        LinearLayout myads_container = findViewById(R.id.myads_banner_container);
        linear_ads_shows_backpress.setVisibility(View.GONE);
        if (!paused) {

            if (AdState.nativeAd == null) {
                AdLoader.Builder adLoader = new AdLoader.Builder(ctx, AdState.nativeAdId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd)
                    {
                        linear_ads_shows_backpress.setVisibility(View.VISIBLE);
                        myads_container.setVisibility(View.GONE);
                        AdState.nativeAd = nativeAd;
                        NativeAdView adView = findViewById(R.id.ad_view_listt2);
                        populateNativeAd(AdState.nativeAd, adView);

                    }
                });
                adLoader.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        // On failure the promo banner takes the place of the ad area, and
                        // AdState.showBackAd is called with this activity.
                        bindPromoBanner(GalleryActivity.this);
                        AdState.nativeAd = null;

                        linear_ads_shows_backpress.setVisibility(View.GONE);
                        myads_container.setVisibility(View.VISIBLE);
                        new StringBuilder().append("onAdFailedToLoad: ").append(loadAdError);
                        AdState.showBackAd(GalleryActivity.this);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // A clicked ad is discarded and a new request is made, so the same ad is
                        // not shown again.
                        AdState.nativeAd = null;
                        linear_ads_shows_backpress.setVisibility(View.GONE);
                        loadNativeAd(ctx);

                    }
                });

                AdLoader adLoader1 = adLoader.build();
                AdRequest adRequest = new AdRequest.Builder().build();
                adLoader1.loadAd(adRequest);


            } else {

                linear_ads_shows_backpress.setVisibility(View.VISIBLE);
                myads_container.setVisibility(View.GONE);
                NativeAdView adView = findViewById(R.id.ad_view_listt2);
                populateNativeAd(AdState.nativeAd, adView);
            }
        } else {

            if (AdState.nativeAd != null) {
                linear_ads_shows_backpress.setVisibility(View.VISIBLE);
                myads_container.setVisibility(View.GONE);
                NativeAdView adView = findViewById(R.id.ad_view_listt2);
                populateNativeAd(AdState.nativeAd, adView);
            } else {
                bindPromoBanner(this);
                AdState.nativeAd = null;
                linear_ads_shows_backpress.setVisibility(View.GONE);
                myads_container.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Connects the ad's media, headline, body and call-to-action views to the layout views with
     * the _listt2 ids and fills the text views from the ad. The ad is registered with the view
     * last, after every asset view is set.
     */
    public void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media_listt2);
        adView.setMediaView(mediaView);
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());

        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));
        adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);
        // The editor choice for the crop result, which is 0 when the extra is absent.
        selectedIndex = getIntent().getIntExtra("key", 0);

        imageRecycler = (RecyclerView) findViewById(R.id.gridViewImage);
        albumRecycler = (RecyclerView) findViewById(R.id.gridViewListAlbum);
        titleView = (TextView) findViewById(R.id.title);
        closeButton = (ImageView) findViewById(R.id.closeScreen);
        String[] projection = {"_data", "bucket_id", "bucket_display_name", "_id"};
        // No sort order is given, so the image that becomes the cover of All Images and of each
        // bucket album depends on the provider's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        ArrayList<Album> allAlbums = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Runs only on the first row. The All Images entry takes that row's image as its
                // cover and the cursor's total row count as its count. The same row then also
                // produces its bucket's album below.
                if (isFirstAlbum) {
                    isFirstAlbum = false;
                    int coverColumn = cursor.getColumnIndex("_data");
                    Album allImages = new Album();
                    allImages.bucketId = "";
                    allImages.name = "All Images";
                    allImages.coverPath = cursor.getString(coverColumn);
                    allImages.count = cursor.getCount();
                    allAlbums.add(allImages);
                }

                int bucketIdColumn = cursor.getColumnIndex("bucket_id");
                int bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
                int pathColumn = cursor.getColumnIndex("_data");
                Album album = new Album();
                album.bucketId = cursor.getString(bucketIdColumn);
                album.name = cursor.getString(bucketNameColumn);
                album.coverPath = cursor.getString(pathColumn);
                // Bucket counts start at 0 and are filled in later by AlbumCountTask.
                album.count = 0;
                cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                // Rows without a bucket name are left out of the list.
                if (album.name != null) {
                    allAlbums.add(album);
                }
            }
            cursor.close();
        }

        // Drop duplicate albums while keeping their order
        Object[] array = allAlbums.toArray();
        // One Album is created per row, so entries collapse only as far as Album's equals and
        // hashCode treat them as equal. LinkedHashSet keeps the position of the first occurrence.
        LinkedHashSet uniqueSet = new LinkedHashSet(array.length);
        uniqueSet.addAll(Arrays.asList(array));
        ArrayList<Album> uniqueAlbums = new ArrayList<>(uniqueSet.size());
        for (Album album : (LinkedHashSet<Album>) uniqueSet) {
            uniqueAlbums.add(album);
        }
        albums = uniqueAlbums;

        uniqueAlbums.size();
        // The adapter shares this list, so AlbumCountTask's count updates show after its
        // notifyDataSetChanged.
        albumAdapter = new FolderAdapter(this, this.albums, new FolderClickHandler(this));
        albumRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        albumRecycler.setAdapter(albumAdapter);
        // Counting starts after the adapter is attached, so bucket albums first show a count of 0.
        new AlbumCountTask().execute(new Void[0]);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are loaded on resume only when AdState.adsEnabled is set.
        if (AdState.adsEnabled) {
            loadNativeAd(GalleryActivity.this);
        }
    }

}
