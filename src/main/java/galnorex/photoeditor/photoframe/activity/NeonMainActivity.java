/*
 * Lets the user put neon or shape overlays around a photo, tune their opacity and save the result
 * as a JPEG. onCreate shows a progress overlay with animated dots, builds the overlay name lists
 * and wires tabs, seek bars and click listeners. Once the preview has been laid out, prepareImage
 * fits the static sourceBitmap to it and starts CropTask, which reports back through
 * NeonImageCallback. Picking a list item loads a back and a front image from assets into the two
 * layers around the photo. SaveImageTask draws contentRoot to a bitmap on the UI thread, writes it
 * in the background and then opens SaveAndShareActivity.
 */
package galnorex.photoeditor.photoframe.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.StickerView_App.StickerView;
import galnorex.photoeditor.photoframe.custom.TintableImageView;
import galnorex.photoeditor.photoframe.edit.activities.SaveAndShareActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import ads.AdRequestFactory;
import app.ads.AdState;

import adapter.FrameAdapter;
import adapter.ItemClickListener;
import imaging.BitmapUtils;
import imaging.BitmapAdjuster;
import scaling.BitmapScaler;
import crop.CropTask;
import touch.ImageTouchListener;

import app.editor.listeners.NeonActionClickListener;
import app.editor.listeners.NeonAdListener;
import app.editor.listeners.NeonAlphaSeekListener;
import app.editor.listeners.NeonBackClickListener;
import app.editor.listeners.NeonFilterSeekListener;
import app.editor.listeners.NeonImageCallback;
import app.editor.listeners.NeonMediaScanListener;
import app.editor.listeners.NeonProgressTimer;
import app.editor.listeners.NeonStartTask;
import app.editor.listeners.NeonStickerClickListener;
import app.editor.listeners.NeonTabListener;
import app.editor.listeners.StartupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class NeonMainActivity extends StartupActivity implements ItemClickListener, View.OnClickListener {
    /**
     * Set to this activity in onCreate and used for the adapter and for loading overlay images
     * from assets.
     */
    public Context context;
    public RelativeLayout contentRoot;
    public TextView dotText;
    /**
     * saveDir, savedFile and savedFileName are written by SaveImageTask.doInBackground, and
     * savedFile is read again in onPostExecute.
     */
    public File saveDir;
    /**
     * Snapshot of contentRoot made in SaveImageTask.onPreExecute and compressed in doInBackground,
     * so the two steps share it through this field.
     */
    public Bitmap savedBitmap;
    public File savedFile;
    /**
     * Name of the last file this activity saved, or null before the first save; the next save
     * deletes that file first.
     */
    public String savedFileName;
    public StickerView stickerView;
    public LinearLayout progressLayout;
    public ImageView progressImage;
    public TextView progressText;
    public int tickCount = 0;
    /**
     * Holds "none" followed by b_1 to b_57, so with neonCount 57 it has 58 entries and index 0
     * always means no overlay.
     */
    public ArrayList<String> neonNames = new ArrayList<>();
    public FrameAdapter neonAdapter;
    public TextView neonListTab;
    public TextView shapeListTab;
    /**
     * Static, so it can be reached without an activity reference; each onCreate points it at the
     * setfront view of the new layout.
     */
    public static ImageView frontImage;
    public ImageView backImage;
    public ImageView sourceImage;
    public ImageView faceImage;
    /**
     * Static input photo, read in onCreate and by prepareImage; when it is null, prepareImage does
     * no work.
     */
    public static Bitmap sourceBitmap;
    public Bitmap cachedBitmap;
    public LinearLayout effectLayout;
    public LinearLayout blurLayout;
    public TabLayout tabLayout;
    public RecyclerView effectRecycler;
    public SeekBar backgroundOpacitySeekBar;
    public Bitmap scaledBitmap;
    /**
     * Number of shape entries built in onCreate (shape_1 to shape_35), which must match the shape
     * assets that exist.
     */
    public int shapeCount = 35;
    public ArrayList<String> shapeNames = new ArrayList<>();
    public int neonCount = 57;
    /**
     * Stays true until one of the two start paths has called prepareImage, so the image is
     * prepared only once.
     */
    public boolean firstLoad = true;
    public Animation slideAnimation;
    public Bitmap watermarkBitmap;
    /**
     * Cycles 0, 1, 2, 0 to choose one, two or three dots for the loading text.
     */
    public Integer dotIndex = 0;

    // Fits the source image into the preview, shows it blurred and starts processing it
    public static void prepareImage(NeonMainActivity activity) {
        Bitmap bitmap = sourceBitmap;
        if (bitmap != null) {
            // NeonStartTask and the delayed start both call this; only the first one runs it.
            activity.firstLoad = false;
            // Needs sourceImage to have been laid out, since width and height are 0 before layout;
            // both callers therefore run from sourceImage.post.
            activity.scaledBitmap = BitmapUtils.resizeToFit(bitmap, activity.sourceImage.getWidth(), activity.sourceImage.getHeight());
            // contentRoot takes the exact size of the fitted bitmap, so the later save snapshot
            // has the image's size and not the screen's.
            activity.contentRoot.setLayoutParams(new LinearLayout.LayoutParams(activity.scaledBitmap.getWidth(), activity.scaledBitmap.getHeight()));
            Bitmap scaled = activity.scaledBitmap;
            if (scaled != null) {
                ImageView face = activity.faceImage;
                if (face != null) {
                    // A seek bar progress of 0 is passed as 1, so the last argument is never zero;
                    // for example, progress 0 gives 1 and progress 40 gives 40.
                    face.setImageBitmap(new BitmapAdjuster()
                            .adjust(scaled, 1.0f, activity.backgroundOpacitySeekBar.getProgress() == 0 ? 1 : activity.backgroundOpacitySeekBar.getProgress()));
                }
            }
            // The same progress bar goes to the timer and to CropTask, and NeonImageCallback
            // receives the CropTask result.
            ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.crop_progress_bar);
            progressBar.setVisibility(View.VISIBLE);
            new NeonProgressTimer(activity, 5000L, 1000L, progressBar).start();
            new CropTask(new NeonImageCallback(activity), activity, progressBar).execute();
        }
    }

    /**
     * Tab 0 slides in the effect panel and tab 1 the blur panel, while the tab bar slides out;
     * other positions do nothing.
     */
    public static void handleTabSelected(NeonMainActivity activity, TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (position == 0) {
            // The home option is shown so the user can go back to the tab bar from the open panel.
            activity.findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            activity.slideInPanel(activity.effectLayout, activity.tabLayout);
        } else if (position == 1) {
            activity.findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            activity.slideInPanel(activity.blurLayout, activity.tabLayout);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neon_main);
        this.scaledBitmap = sourceBitmap;
        this.progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        this.progressImage = (ImageView) findViewById(R.id.prog_image);
        this.progressText = (TextView) findViewById(R.id.txt_progress);
        this.dotText = (TextView) findViewById(R.id.dottext);
        this.context = this;
        this.progressText.setText("Preparing Image");

        // Drives the loading dots: every 500 ms the text steps ".", "..", "...", and it stops once
        // progressLayout is no longer visible or the activity is destroyed.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dotIndex == 0) {
                    dotText.setText(".");
                    dotIndex = 1;
                } else if (dotIndex == 1) {
                    dotText.setText("..");
                    dotIndex = 2;
                } else {
                    dotText.setText("...");
                    dotIndex = 0;
                }

                // Repeat while the progress layout shows
                if (progressLayout.getVisibility() == View.VISIBLE && !isDestroyed()) {
                    handler.postDelayed(this, 500);
                }
            }
        });
        this.progressImage.setImageBitmap(this.scaledBitmap);
        this.progressLayout.setVisibility(View.VISIBLE);
        // Waits 1000 ms and then posts to sourceImage so the work runs after layout; whichever of
        // this path and NeonStartTask runs first clears firstLoad.
        new Handler().postDelayed(new Runnable() {
            public
            void run() {
                sourceImage.post(new Runnable() {
                    public
                    void run() {
                        if (firstLoad && scaledBitmap != null) {
                            firstLoad = false;
                            prepareImage(NeonMainActivity.this);
                        }
                    }
                });
            }
        }, 1000);

        // Index 0 in both lists is "none", which onItemClick handles by clearing both overlay
        // layers instead of loading assets.
        this.neonNames.add("none");
        this.shapeNames.add("none");
        for (int i = 1; i <= neonCount; i++) {
            this.neonNames.add("b_" + i);
        }
        for (int i = 1; i <= shapeCount; i++) {
            this.shapeNames.add("shape_" + i);
        }

        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        contentRoot = (RelativeLayout) findViewById(R.id.mContentRootView);
        frontImage = (ImageView) findViewById(R.id.setfront);
        backImage = (ImageView) findViewById(R.id.setback);
        faceImage = (ImageView) findViewById(R.id.iv_face);
        sourceImage = (ImageView) findViewById(R.id.setimg);
        faceImage.setOnClickListener(new NeonStickerClickListener(this));
        effectLayout = (LinearLayout) findViewById(R.id.linEffect);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Each tab uses the custom_neon_tab layout inflated without a parent and filled with its
        // own label and icon.
        View llTabEffect = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        ((TextView) llTabEffect.findViewById(R.id.text)).setText(getString(R.string.txt_effect));
        ((TintableImageView) llTabEffect.findViewById(R.id.image)).setImageResource(R.drawable.effect);
        this.tabLayout.addTab(this.tabLayout.newTab().setCustomView(llTabEffect));
        View llTabBlur = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        ((TextView) llTabBlur.findViewById(R.id.text)).setText(getString(R.string.txt_blur));
        ((TintableImageView) llTabBlur.findViewById(R.id.image)).setImageResource(R.drawable.blur);
        this.tabLayout.addTab(this.tabLayout.newTab().setCustomView(llTabBlur));
        this.tabLayout.getTabAt(0);
        this.tabLayout.addOnTabSelectedListener(new NeonTabListener(this));

        this.effectRecycler = (RecyclerView) findViewById(R.id.recyclerNeonEffect);
        this.effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.blurLayout = (LinearLayout) findViewById(R.id.linBackgroundBlur);

        this.neonAdapter = new FrameAdapter(this.context);
        this.neonAdapter.listener = this;
        this.effectRecycler.setAdapter(this.neonAdapter);
        this.neonAdapter.setItems(this.neonNames);
        this.tabLayout.setVisibility(View.VISIBLE);
        // Both option panels start hidden, so only the tab bar shows until a tab is selected.
        this.effectLayout.setVisibility(View.GONE);
        this.blurLayout.setVisibility(View.GONE);
        findViewById(R.id.ivShowHomeOption).setOnClickListener(new NeonBackClickListener(this));
        this.neonListTab = (TextView) findViewById(R.id.tvNeonList);
        this.shapeListTab = (TextView) findViewById(R.id.tvShapeList);
        this.neonListTab.setOnClickListener(this);
        this.shapeListTab.setOnClickListener(this);
        // Simulates a tap so the neon list is loaded and its tab is drawn as selected when the
        // screen opens.
        this.neonListTab.performClick();
        this.faceImage.setRotationY(0.0f);
        // Runs after the first layout pass, when sourceImage has its real size.
        this.sourceImage.post(new NeonStartTask(this));
        ((SeekBar) findViewById(R.id.sbFrameOpacity)).setOnSeekBarChangeListener(new NeonAlphaSeekListener(this));
        this.backgroundOpacitySeekBar = (SeekBar) findViewById(R.id.sbBackgroundOpacity);
        this.backgroundOpacitySeekBar.setOnSeekBarChangeListener(new NeonFilterSeekListener(this));
        findViewById(R.id.iv_back).setOnClickListener(new NeonActionClickListener(this));
        findViewById(R.id.tv_applay).setOnClickListener(new NeonClickListener(this));
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The watermark is scaled to one fifth of the screen width and keeps its aspect ratio; for
        // example, on a 1080 px wide screen a 400x100 image becomes 216 wide and 216 * 0.25 = 54
        // high.
        this.watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
        width /= 5;
        float aspectRatio = watermarkBitmap.getHeight() / (float) watermarkBitmap.getWidth();
        int scaledHeight = (int) (width * aspectRatio);
        this.watermarkBitmap = BitmapScaler.scale(this.watermarkBitmap, width, scaledHeight);
    }

    // Update tab colors based on selection
    public final void updateTabColors(int selectedTab) {
        // Default all tabs to unselected
        neonListTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bottom_tab_back_unselected));
        neonListTab.setTextColor(ContextCompat.getColor(this, R.color.colorneon));

        shapeListTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bottom_tab_back_unselected));
        shapeListTab.setTextColor(ContextCompat.getColor(this, R.color.colorneon));
        // Highlight the selected tab (white)
        if (selectedTab == 1) {
            neonListTab.setTextColor(ContextCompat.getColor(this, R.color.white));
            neonListTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bottom_tab_back_selected));
        } else if (selectedTab == 2) {
            shapeListTab.setTextColor(ContextCompat.getColor(this, R.color.white));
            shapeListTab.setBackground(ContextCompat.getDrawable(this, R.drawable.bottom_tab_back_selected));
        }

    }
    /**
     * Shows inLayout with slide_up and plays slide_down on outLayout, which is set GONE only when
     * that animation ends so it stays visible while sliding.
     */
    public void slideInPanel(final View inLayout, final View outLayout) {
        inLayout.setVisibility(View.VISIBLE);
        inLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
        this.slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        outLayout.startAnimation(this.slideAnimation);
        this.slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                outLayout.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * A non-cancelable dialog, so back or an outside tap does not close it; only No (dismiss) or
     * Yes (finish the activity) do.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        // A color of 0 is fully transparent, so only the exitdialog layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Android needs the title feature requested before setContentView, which is why this step
        // comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitdialog);
        dialog.setCancelable(false);
        TextView noBtn = (TextView) dialog.findViewById(R.id.no);
        TextView yesBtn = (TextView) dialog.findViewById(R.id.yes);
        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The shared counter goes up on every back press, including presses that only close a
        // panel.
        AdState.backPressCount++;
        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
        // Back first closes whichever panel is open and brings the tab bar back; the exit dialog
        // appears only when no panel is showing.
        if (effectLayout.getVisibility() == View.VISIBLE) {
            slideInPanel(tabLayout, effectLayout);
        } else if (blurLayout.getVisibility() == View.VISIBLE) {
            slideInPanel(tabLayout, blurLayout);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bitmap backBitmap;
        Bitmap frontBitmap;
        if (position != 0) {
            // The name comes from the list the adapter currently shows, so the same position loads
            // a neon or a shape overlay; for example, position 3 in the neon list reads
            // spiral/back/b_3_back.png and spiral/front/b_3_front.png.
            backBitmap = BitmapUtils.loadFromAssets(this.context, "spiral/back/" + this.neonAdapter.items.get(position) + "_back.png");
            frontBitmap = BitmapUtils.loadFromAssets(this.context, "spiral/front/" + this.neonAdapter.items.get(position) + "_front.png");
            this.backImage.setImageBitmap(backBitmap);
            frontImage.setImageBitmap(frontBitmap);
        } else {
            // Resource 0 clears each layer, which removes the overlay for the "none" entry.
            this.backImage.setImageResource(0);
            frontImage.setImageResource(0);
        }
        // A new touch listener is set on the back layer each time an item is picked, including
        // "none".
        this.backImage.setOnTouchListener(new ImageTouchListener(this, Boolean.TRUE));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner AdView is kept in AdState and shared across screens, so it is moved into this
        // layout instead of being rebuilt when it has already loaded.
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.relative_bottom);
        if (AdState.bannerLoaded) {
            AdView ad = AdState.bannerAdView;
            if (ad != null) {
                // A view can have only one parent; adding it while it is still attached to another
                // screen's layout would throw, so it is detached first.
                if (ad.getParent() != null) {
                    ((ViewGroup) AdState.bannerAdView.getParent()).removeView(AdState.bannerAdView);
                }
                adContainer.addView(AdState.bannerAdView);
            }
        } else {
            // If no banner has loaded, the old view is discarded and a new one is created for this
            // activity.
            AdState.discardBanner(AdState.bannerAdView);
            AdState.bannerAdView = new AdView(this);
            AdRequest adRequest = AdRequestFactory.buildAdRequest(AdState.bannerAdView, AdState.bannerAdId);

            // AdMob needs the ad size set before loadAd is called.
            AdState.bannerAdView.setAdSize(AdSize.BANNER);

            adContainer.addView(AdState.bannerAdView);
            AdState.bannerAdView.loadAd(adRequest);
            AdState.bannerAdView.setAdListener(new NeonAdListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Swaps the adapter between the neon and shape name lists and updates the tab colors;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.tvNeonList:
                this.neonAdapter.setItems(this.neonNames);
                updateTabColors(1);
                return;
            case R.id.tvShapeList:
                this.neonAdapter.setItems(this.shapeNames);
                updateTabColors(2);
                return;
            default:
        }
    }

    /**
     * Saves the composed preview; the three AsyncTask steps share the snapshot and file through
     * the activity fields.
     */
    public class SaveImageTask extends AsyncTask<String, Void, Exception> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
            // The sticker controls are hidden before the snapshot, so it is drawn without them.
            stickerView.hideControls = true;
            stickerView.invalidate();
            // The screen is drawn here, on the UI thread; doInBackground only writes the file.
            contentRoot.setDrawingCacheEnabled(true);
            Canvas canvas = new Canvas();
            
            // ARGB_8888 at contentRoot's size, which prepareImage set to the fitted image size, so
            // the output keeps the preview's pixel dimensions.
            savedBitmap = Bitmap.createBitmap(contentRoot.getWidth(), contentRoot.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(savedBitmap);
            contentRoot.draw(canvas);
            contentRoot.setDrawingCacheEnabled(false);
        }

        @Override
        public Exception doInBackground(String... paths) {
          Bitmap bitmap = savedBitmap;

            // The file name is the app_file string, then the current time in milliseconds, then
            // ".jpg", which keeps each save's name distinct.
            String imageFileName = getString(R.string.app_file) + System.currentTimeMillis() + ".jpg";

            try {
                // Files go in a folder under the public Downloads directory, which is created if
                // it does not exist.
                saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Photo Background Change Editor/");
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }
                savedFile = new File(saveDir, imageFileName);

                // Only the file from this activity's previous save is removed, so saving again
                // here leaves a single file.
                if (savedFileName != null) {
                    File prevFile = new File(saveDir, savedFileName);
                    if (prevFile.exists()) {
                        prevFile.delete();
                    }
                }
                savedFileName = imageFileName;
                try (FileOutputStream out = new FileOutputStream(savedFile)) {
                    // Quality 100 is the highest JPEG setting; JPEG has no alpha, so transparent
                    // pixels do not stay transparent.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }

                // The new file is reported to the gallery and media store in three ways so it
                // shows up in other apps.
                BitmapScaler.addToGallery(NeonMainActivity.this, savedFile.getAbsolutePath());
                AdState.refreshMediaStore(NeonMainActivity.this, saveDir.getAbsolutePath());
                MediaScannerConnection.scanFile(NeonMainActivity.this, new String[]{savedFile.toString()}, null, new NeonMediaScanListener(NeonMainActivity.this));
                return null;
            } catch (Exception e) {
                // A caught exception is returned, not thrown, so onPostExecute can show it.
                return e;
            }
        }

        @Override
        public void onPostExecute(Exception error) {
            super.onPostExecute(error);
            // On success the saved path is passed as the "path" extra, this activity finishes and
            // the enter/exit transition replaces the default one.
            if (error == null) {
                Intent intent = new Intent(NeonMainActivity.this, SaveAndShareActivity.class);
                intent.putExtra("path", savedFile.getAbsolutePath());
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
                return;
            }
            // On failure the exception text is shown in a toast and the user stays on this screen.
            Toast.makeText(NeonMainActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
