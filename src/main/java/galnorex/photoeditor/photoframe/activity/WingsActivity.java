/*
 * Screen that lays overlay images from assets over an input photo and saves the composed result.
 * The photo arrives through the static sharedBitmap and is shown behind an animated "Preparing
 * Image" indicator. After a one-second delay and mainImage's layout, the photo is resized to fit,
 * the root layout is sized to it, and a crop task starts. Two tabs open an effect panel (a list of
 * "none" plus numbered items) or a background blur panel, and back slides them away before
 * offering exit. The apply button runs SaveImageTask, which snapshots the root layout on the UI
 * thread, writes a JPEG in the background and then opens SaveAndShareActivity.
 */
package galnorex.photoeditor.photoframe.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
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

import app.ads.AdState;
import ads.AdRequestFactory;
import app.editor.listeners.StartupActivity;
import app.editor.listeners.WingsActionClickListener;
import app.editor.listeners.WingsAdListener;
import app.editor.listeners.WingsAlphaSeekListener;
import app.editor.listeners.WingsBackClickListener;
import app.editor.listeners.WingsFilterSeekListener;
import app.editor.listeners.WingsImageCallback;
import app.editor.listeners.WingsProgressTimer;
import app.editor.listeners.WingsStickerClickListener;
import app.editor.listeners.WingsTabListener;
import crop.CropTask;
import scaling.BitmapScaler;
import imaging.BitmapAdjuster;
import imaging.BitmapUtils;
import utils.CrashHandler;
import touch.ImageTouchListener;
import adapter.FrameAdapter;
import adapter.ItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class WingsActivity extends StartupActivity implements ItemClickListener {
    /**
     * Static, so all instances share it; it holds the view from the most recently created
     * activity.
     */
    public static ImageView frontImage;
    /**
     * Input photo read in onCreate; when it is null the progress image stays empty and the delayed
     * layout step skips both the resize and the crop.
     */
    public static Bitmap sharedBitmap;
    public LinearLayout backgroundBlurLayout;
    public Bitmap cachedBitmap;
    public Context context;
    public Bitmap currentBitmap;
    public Animation slideAnimation;
    public StickerView stickerView;
    public TabLayout tabLayout;
    /**
     * Scaled in onCreate to a fifth of the screen width, keeping its aspect ratio.
     */
    public Bitmap watermarkBitmap;
    public RelativeLayout contentRootLayout;
    public RecyclerView neonRecyclerView;
    /**
     * File written by the latest save; its absolute path goes to SaveAndShareActivity.
     */
    public File savedFile;
    /**
     * Name of the last saved file, kept so the next save can delete it from the same folder.
     */
    public String savedFileName;


    public LinearLayout progressLayout;
    public ImageView progressImage;
    public TextView progressText;
    public TextView dotText;
    public FrameAdapter adapter;
    public LinearLayout effectLayout;
    public ImageView faceImage, backImage, mainImage;
    /**
     * Count of numbered names added after "none", giving w_1 to w_37 and 38 list entries in all.
     */
    public int wingCount = 37;
    public ArrayList<String> wingNames = new ArrayList<>();
    /**
     * Kept as a field because the delayed layout step reads its progress as the adjustment factor.
     */
    public SeekBar backgroundOpacitySeekBar;
    /**
     * Debounce timestamp read and written by WingsClickListener.
     */
    public long lastClickTime = 0;

    // Tab 0 opens the effect panel, tab 1 the background blur panel
    public static void handleTabSelected(WingsActivity activity, TabLayout.Tab tab) {
        // Any other position does nothing; both branches show the home option view, which
        // onBackPressed hides again, and slide the tab bar out of sight.
        int position = tab.getPosition();
        if (position == 0) {
            activity.findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            activity.slideViews(activity.effectLayout, activity.tabLayout);
        } else if (position == 1) {
            activity.findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            activity.slideViews(activity.backgroundBlurLayout, activity.tabLayout);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 0 is the "none" entry, which clears both images by setting resource 0.
        if (position != 0) {
            // Names starting with "b" get a "_back.png" suffix, others plain ".png"; for "w_3"
            // this gives spiral/back/w_3.png and spiral/front/w_3_front.png.
            String backPath = "spiral/back/" + adapter.items.get(position) + (adapter.items.get(position).startsWith("b") ? "_back.png" : ".png");
            String frontPath = "spiral/front/" + adapter.items.get(position) + "_front.png";

            // Both bitmaps are loaded from assets on the UI thread, on every tap.
            Bitmap backBitmap = BitmapUtils.loadFromAssets(context, backPath);
            Bitmap frontBitmap = BitmapUtils.loadFromAssets(context, frontPath);

            backImage.setImageBitmap(backBitmap);
            frontImage.setImageBitmap(frontBitmap);
        } else {
            backImage.setImageResource(0);
            frontImage.setImageResource(0);
        }

        // A new ImageTouchListener replaces the previous one on every click, including the "none"
        // case.
        backImage.setOnTouchListener(new ImageTouchListener(this, Boolean.TRUE));
    }

    public void showExitDialog() {
        // Not cancelable, so back or an outside tap cannot close it; "yes" finishes the activity
        // and "no" only dismisses the dialog.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitdialog);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * viewToShow becomes visible at once with a slide-up animation, while viewToHide slides down
     * and stays visible until its animation ends; slideAnimation keeps the last hide animation.
     */
    public void slideViews(View viewToShow, final View viewToHide) {
        viewToShow.setVisibility(View.VISIBLE);
        viewToShow.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));
        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        viewToHide.startAnimation(slideAnimation);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE here instead of before the animation keeps the view on screen while
                // it slides out.
                viewToHide.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Steps back one level: an open panel slides away and the tab bar returns, and only with both
     * panels hidden does the exit dialog appear; super is never called, so back alone never
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
        if (effectLayout.getVisibility() == View.VISIBLE) {
            slideViews(tabLayout, effectLayout);
        } else if (backgroundBlurLayout.getVisibility() == View.VISIBLE) {
            slideViews(tabLayout, backgroundBlurLayout);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wings);
        // Starts as the unresized input and is replaced by the fitted copy once mainImage has a
        // size.
        currentBitmap = sharedBitmap;

        this.progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        this.progressImage = (ImageView) findViewById(R.id.prog_image);
        this.progressText = (TextView) findViewById(R.id.txt_progress);
        this.dotText = (TextView) findViewById(R.id.dottext);
        // Sets the default handler for uncaught exceptions on every thread in the process, not
        // only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        this.context = this;
        this.progressText.setText("Preparing Image");
        // Cycles ".", "..", "..." every 500 ms while the image is prepared
        final Handler dotHandler = new Handler();
        // Reschedules itself every 500 ms while the progress layout shows.
        dotHandler.post(new Runnable() {
            public void run() {
                // dotStep cycles 0 to 1 to 2 and back to 0, one step per run.
                if (WingsActivity.this.dotStep.intValue() == 0) {
                    WingsActivity.this.dotText.setText(".");
                    WingsActivity.this.dotStep = 1;
                } else if (WingsActivity.this.dotStep.intValue() == 1) {
                    WingsActivity.this.dotText.setText("..");
                    WingsActivity.this.dotStep = 2;
                } else {
                    WingsActivity.this.dotText.setText("...");
                    WingsActivity.this.dotStep = 0;
                }
                // The first run is posted, so it happens after onCreate has made progressLayout
                // visible below. The loop ends the first time the layout is not visible or the
                // activity is destroyed, and nothing here restarts it.
                if (progressLayout.getVisibility() == View.VISIBLE && !isDestroyed()) {
                    dotHandler.postDelayed(this, 500);
                }
            }
        });
        this.progressImage.setImageBitmap(this.currentBitmap);
        this.progressLayout.setVisibility(View.VISIBLE);
        // After a one-second delay, the work is posted to mainImage so it runs behind the pending
        // layout pass, when mainImage's width and height are known.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mainImage.post(new Runnable() {
                    @Override
                    public void run() {
                        // pendingLayout limits this block to a single run.
                        if (pendingLayout && currentBitmap != null) {
                            pendingLayout = false;

                            if (sharedBitmap != null) {
                                currentBitmap = BitmapUtils.resizeToFit(sharedBitmap, mainImage.getWidth(), mainImage.getHeight());
                                // The root layout takes the exact size of the fitted bitmap, so
                                // the snapshot in SaveImageTask has the photo's dimensions.
                                contentRootLayout.setLayoutParams(new LinearLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));

                                if (currentBitmap != null && faceImage != null) {
                                    // A seek bar progress of 0 is passed as 1 so the factor is
                                    // never zero: progress 0 gives 1, and progress 40 gives 40.
                                    faceImage.setImageBitmap(new BitmapAdjuster().adjust(currentBitmap, 1f, backgroundOpacitySeekBar.getProgress() == 0 ? 1 : backgroundOpacitySeekBar.getProgress()));
                                }

                                ProgressBar progressBar = (ProgressBar) findViewById(R.id.crop_progress_bar);
                                progressBar.setVisibility(View.VISIBLE);
                                // The timer and the crop task are given the same progress bar that
                                // is made visible here; the crop result comes back through
                                // WingsImageCallback.
                                new WingsProgressTimer(WingsActivity.this, 5000, 1000, progressBar).start();
                                new CropTask(new WingsImageCallback(WingsActivity.this), WingsActivity.this, progressBar).execute();
                            }
                        }
                    }
                });
            }
        }, 1000);


        wingNames.add("none");
        // i runs from 1 to wingCount inclusive, so names w_1 to w_37 fill positions 1 to 37 after
        // "none".
        for (int i = 1; i <= wingCount; i++) {
            wingNames.add("w_" + i);
        }

        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
        // These lookups run after the delayed work is scheduled but before it fires, which is why
        // that work can use mainImage, contentRootLayout and faceImage.
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        contentRootLayout = (RelativeLayout) findViewById(R.id.mContentRootView);
        frontImage = (ImageView) findViewById(R.id.setfront);
        backImage = (ImageView) findViewById(R.id.setback);
        faceImage = (ImageView) findViewById(R.id.iv_face);
        mainImage = (ImageView) findViewById(R.id.setimg);
        faceImage.setOnClickListener(new WingsStickerClickListener(this));
        effectLayout = (LinearLayout) findViewById(R.id.linEffect);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The effect tab is added first and the blur tab second, matching positions 0 and 1 in
        // handleTabSelected.
        View tabView = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        TextView tabText = (TextView) tabView.findViewById(R.id.text);
        tabText.setText(getString(R.string.txt_effect));
        ((TintableImageView) tabView.findViewById(R.id.image)).setImageResource(R.drawable.effect);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(tabView);
        tabLayout.addTab(tab);
        tabView = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        tabText = (TextView) tabView.findViewById(R.id.text);
        tabText.setText(getString(R.string.txt_blur));
        ((TintableImageView) tabView.findViewById(R.id.image)).setImageResource(R.drawable.blur);
        tab = tabLayout.newTab();
        tab.setCustomView(tabView);
        tabLayout.addTab(tab);
        this.tabLayout.getTabAt(0);
        this.tabLayout.addOnTabSelectedListener(new WingsTabListener(this));
        this.neonRecyclerView = (RecyclerView) findViewById(R.id.recyclerNeonEffect);
        this.neonRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.backgroundBlurLayout = (LinearLayout) findViewById(R.id.linBackgroundBlur);
        adapter = new FrameAdapter(context);
        // Setting the listener routes list taps to onItemClick.
        adapter.listener = this;
        neonRecyclerView.setAdapter(adapter);
        adapter.setItems(wingNames);
        // Initial state is the tab bar shown and both panels gone, the state in which
        // onBackPressed shows the exit dialog.
        this.tabLayout.setVisibility(View.VISIBLE);
        this.effectLayout.setVisibility(View.GONE);
        this.backgroundBlurLayout.setVisibility(View.GONE);
        findViewById(R.id.ivShowHomeOption).setOnClickListener(new WingsBackClickListener(this));
        adapter.setItems(wingNames);
        faceImage.setRotationY(0f);

        SeekBar alphaSeekBar = (SeekBar) findViewById(R.id.sbFrameOpacity);
        alphaSeekBar.setOnSeekBarChangeListener(new WingsAlphaSeekListener(this));
        backgroundOpacitySeekBar = (SeekBar) findViewById(R.id.sbBackgroundOpacity);
        backgroundOpacitySeekBar.setOnSeekBarChangeListener(new WingsFilterSeekListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.wings));
        findViewById(R.id.iv_back).setOnClickListener(new WingsActionClickListener(this));
        // The apply button goes through WingsClickListener, which debounces taps before running
        // SaveImageTask.
        findViewById(R.id.tv_applay).setOnClickListener(new WingsClickListener(this));

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = (size.x / 5);
        watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
        // The height keeps the watermark's aspect ratio: a 400×100 watermark on a 1080-pixel-wide
        // screen gets width 216 and height 100/400 × 216 = 54.
        int scaledHeight = (int) ((((float) watermarkBitmap.getHeight()) / ((float) watermarkBitmap.getWidth())) * ((float) screenWidth));
        watermarkBitmap = BitmapScaler.scale(watermarkBitmap, screenWidth, scaledHeight);
    }

    /**
     * Boxed counter for the dot animation, cycling through 0, 1 and 2.
     */
    public Integer dotStep = Integer.valueOf(0);
    /**
     * True until the delayed layout step has run once.
     */
    public boolean pendingLayout = true;
    public int tickCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.relative_bottom);
        if (!AdState.bannerLoaded) {
            AdState.discardBanner(AdState.bannerView);
            AdState.bannerView = new AdView(this);
            AdRequest adRequest = AdRequestFactory.buildAdRequest(AdState.bannerView, AdState.bannerAdId);
            AdState.bannerView.setAdSize(AdSize.BANNER);
            adContainer.addView(AdState.bannerView);
            AdState.bannerView.loadAd(adRequest);
            AdState.bannerView.setAdListener(new WingsAdListener(this));
            return;
        }
        if (AdState.bannerView != null) {
            // A view can have only one parent, so the banner is detached from its previous
            // container before addView.
            if (AdState.bannerView.getParent() != null) {
                ((ViewGroup) AdState.bannerView.getParent()).removeView(AdState.bannerView);
            }
            adContainer.addView(AdState.bannerView);
        }
    }


    /**
     * AsyncTask order: onPreExecute draws the snapshot on the UI thread, doInBackground writes the
     * file, and onPostExecute opens the share screen or shows the error. It is an inner class, so
     * it reads and writes the activity's fields.
     */
    public class SaveImageTask extends AsyncTask<String, Void, Exception> {
        /**
         * Filled in onPreExecute, before doInBackground compresses it.
         */
        public Bitmap saveBitmap;

        @Override
        public Exception doInBackground(String... args) {
            // The name is the app_file string, then the current millisecond count, then ".jpg".
            final String fileName = getString(R.string.app_file) + System.currentTimeMillis() + ".jpg";
            try {
                // If the folder cannot be created, the FileOutputStream constructor throws and the
                // exception is returned like any other failure.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Photo Background Change Editor/");
                if (!dir.exists()) dir.mkdirs();
                savedFile = new File(dir, fileName);
                // Replace the image saved earlier in this session
                if (savedFileName != null) {
                    File prev = new File(dir, savedFileName);
                    if (prev.exists()) prev.delete();
                }
                savedFileName = fileName;
                // try-with-resources closes the stream even if compress throws; quality 100 is the
                // JPEG maximum.
                try (FileOutputStream out = new FileOutputStream(savedFile)) {
                    saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }
                // Registers the new file with the gallery and refreshes the media store for its
                // folder.
                BitmapScaler.addToGallery(WingsActivity.this, savedFile.getAbsolutePath());
                AdState.refreshMediaStore(WingsActivity.this, dir.getAbsolutePath());
                // Returning null marks success; exceptions are returned, not thrown, so
                // onPostExecute can report them on the UI thread.
                return null;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
            // The sticker view's controls are set to hidden and it is redrawn before the snapshot
            // below is taken.
            stickerView.hideControls = true;
            stickerView.invalidate();
            // The screen is drawn here, on the UI thread; doInBackground only writes the file.
            contentRootLayout.setDrawingCacheEnabled(true);
            View view = contentRootLayout;
            // The bitmap matches contentRootLayout's current size; a width or height of 0 makes
            // createBitmap throw here, outside the try in doInBackground.
            saveBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(saveBitmap);
            view.draw(canvas);
            contentRootLayout.setDrawingCacheEnabled(false);
        }

        @Override
        public void onPostExecute(Exception error) {
            super.onPostExecute(error);

            if (error == null) {
                Intent intent = new Intent(WingsActivity.this, SaveAndShareActivity.class);
                // The share screen receives the saved file's absolute path under the "path" key.
                intent.putExtra("path", savedFile.getAbsolutePath());
                AdState.startWithLoader(WingsActivity.this, intent, "Loading...");
                overridePendingTransition(R.anim.enter, R.anim.exit);
            } else {
                // Any failure from doInBackground is shown as the exception's toString text.
                Toast.makeText(WingsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
