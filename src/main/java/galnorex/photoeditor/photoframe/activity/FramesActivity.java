/*
 * Shows the photo held in the static inputBitmap behind frame overlays picked from a horizontal
 * list, with a tab strip that opens either the frame panel or the background blur panel. After a
 * one-second delay it scales the photo to fit the main image view, sizes the content root to
 * match, and starts a CropTask whose result comes back through FramesImageCallback. Frame picks
 * load matching back and front PNGs from assets into two stacked image views. SaveImageTask draws
 * the content root to a bitmap on the UI thread, writes it as a JPEG under Downloads, and opens
 * the share screen with the file path.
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
import app.editor.listeners.FramesActionClickListener;
import app.editor.listeners.FramesAdListener;
import app.editor.listeners.FramesAlphaSeekListener;
import app.editor.listeners.FramesBackClickListener;
import app.editor.listeners.FramesFilterSeekListener;
import app.editor.listeners.FramesImageCallback;
import app.editor.listeners.FramesProgressTimer;
import app.editor.listeners.FramesStickerClickListener;
import app.editor.listeners.FramesTabListener;
import touch.ImageTouchListener;
import adapter.FrameAdapter;
import adapter.ItemClickListener;
import crop.CropTask;
import scaling.BitmapScaler;
import imaging.BitmapAdjuster;
import imaging.BitmapUtils;
import utils.CrashHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Registered as the FrameAdapter's listener in onCreate, so list taps arrive in onItemClick with
 * the adapter position.
 */
@SuppressLint("WrongConstant")
public class FramesActivity extends StartupActivity implements ItemClickListener {
    /**
     * Static so code outside this instance can reach the front overlay; each onCreate reassigns it
     * to the newest instance's view.
     */
    public static ImageView frontImageView;
    public Context context;
    public long lastActionTime = 0;
    public TabLayout tabLayout;
    public LinearLayout effectPanel;
    public FrameAdapter frameAdapter;
    /**
     * Filled in onCreate with "none" at index 0 and then "f_1" to "f_18" when frameCount is 18, so
     * list positions line up with the asset names used in onItemClick.
     */
    public ArrayList<String> frameList = new ArrayList<>();
    public int frameCount = 18;

    public RecyclerView effectRecycler;

    /**
     * Starts as inputBitmap and is replaced by the resized copy once the delayed crop step runs.
     */
    public Bitmap backgroundImage;
    public Bitmap cachedBitmap;
    public Animation slideDownAnim;

    /**
     * Must be set before this activity starts; when it is null the progress image is empty and the
     * resize and crop step is skipped.
     */
    public static Bitmap inputBitmap;
    public String savedFileName;
    public File savedFile;
    public StickerView stickerView;
    public SeekBar backgroundOpacityBar;
    public ImageView faceView;
    public ImageView backImageView;
    public LinearLayout backgroundBlurPanel;
    public ImageView mainImageView;
    /**
     * One-shot guard, cleared before the resize so the crop block cannot run a second time.
     */
    public boolean needsCrop = true;

    public RelativeLayout contentRootView;
    public Bitmap watermarkBitmap;

    public LinearLayout progressLayout;
    public ImageView progressImage;
    public TextView progressText;
    public TextView dotsText;

    /**
     * Cycles 0, 1, 2 to choose one, two or three trailing dots.
     */
    public Integer flagDots = 0;
    public int tickCount = 0;


    /**
     * When the tab position is 0 the frame panel opens, and when it is 1 the blur panel opens. Any other
     * value changes nothing.
     */
    public static void showTabPanel(FramesActivity activity, TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            // Showing the home option gives a way back; switchPanel then slides the chosen panel
            // up and the tab strip down, hiding the strip once its animation ends.
            activity.findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            activity.switchPanel(activity.effectPanel, activity.tabLayout);
            return;
        }
        if (tab.getPosition() == 1) {
            activity.findViewById(R.id.ivShowHomeOption).setVisibility(View.VISIBLE);
            activity.switchPanel(activity.backgroundBlurPanel, activity.tabLayout);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Bitmap frontBitmap;
        Bitmap backBitmap;

        // Position 0 is the "none" entry: setImageResource(0) clears both overlays.
        if (position == 0) {
            backImageView.setImageResource(0);
            frontImageView.setImageResource(0);

        } else {
            // For position 3 the item is "f_3", so this loads spiral/back/f_3_back.png and the
            // next line loads spiral/front/f_3_front.png.
            backBitmap = BitmapUtils.loadFromAssets(context, "spiral/back/" + frameAdapter.items.get(position) + "_back.png");
            frontBitmap = BitmapUtils.loadFromAssets(context, "spiral/front/" + frameAdapter.items.get(position) + "_front.png");
            backImageView.setImageBitmap(backBitmap);
            frontImageView.setImageBitmap(frontBitmap);
        }
        // Runs for every tap, including "none", replacing the previous touch listener; only the
        // back overlay gets one.
        backImageView.setOnTouchListener(new ImageTouchListener(this, true));

    }

    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitdialog);
        // Not cancelable, so the back key and outside touches leave it open; only the two buttons
        // close it.
        dialog.setCancelable(false);

        ((TextView) dialog.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) dialog.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed after finish() so its window does not outlive the
                // closing activity.
                FramesActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void switchPanel(final View showPanel, final View hidePanel) {
        // The shown panel is visible at once, while the hidden one stays visible until its
        // slide-down animation finishes.
        showPanel.setVisibility(View.VISIBLE);
        showPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up));

        // A new animation is loaded on each call and stored in the field, so only the latest one
        // is kept there.
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        hidePanel.startAnimation(slideDownAnim);

        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs only at the end of the slide-down, so the panel disappears after it has
                // moved off screen.
                hidePanel.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Hidden in every case, since each branch either returns to the tab strip or asks to exit.
        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);

            // Back first closes whichever panel is open; only with both panels hidden does the
            // exit dialog appear, and super is never called, so back never finishes the activity
            // directly.
            if (effectPanel.getVisibility() == View.VISIBLE) {
                switchPanel(tabLayout, effectPanel);
                return;
            }
            else if(backgroundBlurPanel.getVisibility() == View.VISIBLE){
                switchPanel(tabLayout, backgroundBlurPanel);
                return;
            }
            else {
                showExitDialog();
            }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wings);

        backgroundImage = inputBitmap;

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressImage = (ImageView) findViewById(R.id.prog_image);
        progressText = (TextView) findViewById(R.id.txt_progress);
        dotsText = (TextView) findViewById(R.id.dottext);

        // Installs CrashHandler as the default handler for uncaught exceptions on every thread of
        // the process, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        context = this;
        progressText.setText("Preparing Image");

        // Cycles the trailing dots of the progress text every half second
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {

                // flagDots only holds 0, 1 or 2 and wraps to 0 after three dots. The runnable
                // reposts itself while the progress layout shows.
                if (flagDots == 0) {
                    dotsText.setText(".");
                    flagDots = 1;
                }
                else if (flagDots == 1){
                    dotsText.setText("..");
                    flagDots = 2;
                }
                else {
                    dotsText.setText("...");
                    flagDots = 0;
                }
                // Once the progress layout is hidden or the activity is destroyed the runnable
                // stops reposting, ending the loop.
                if (progressLayout.getVisibility() == View.VISIBLE && !isDestroyed()) {
                    handler.postDelayed(this, 500);
                }
            }
        });

        progressImage.setImageBitmap(backgroundImage);
        progressLayout.setVisibility(View.VISIBLE);

        // Waits one second, then posts to mainImageView so its width and height are read after
        // layout has had time to measure it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                mainImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (FramesActivity.this.needsCrop && FramesActivity.this.backgroundImage != null) {
                            FramesActivity.this.needsCrop = false;
                            Bitmap bitmap = FramesActivity.inputBitmap;

                            if (bitmap != null) {
                                // The content root is then sized to the resized bitmap, so later
                                // captures in SaveImageTask have the image's dimensions.
                                FramesActivity.this.backgroundImage = BitmapUtils.resizeToFit(bitmap, FramesActivity.this.mainImageView.getWidth(), FramesActivity.this.mainImageView.getHeight());
                                FramesActivity.this.contentRootView.setLayoutParams(new LinearLayout.LayoutParams(FramesActivity.this.backgroundImage.getWidth(), FramesActivity.this.backgroundImage.getHeight()));
                                if (!(FramesActivity.this.backgroundImage == null || FramesActivity.this.faceView == null)) {
                                    // A progress of 0 is passed as 1, so the adjuster never
                                    // receives 0; a progress of 25 is passed as 25.
                                    FramesActivity.this.faceView.setImageBitmap(new BitmapAdjuster().adjust(FramesActivity.this.backgroundImage, 1.0f, FramesActivity.this.backgroundOpacityBar.getProgress() == 0 ? 1 : FramesActivity.this.backgroundOpacityBar.getProgress()));
                                }
                                ProgressBar cropProgressBar = (ProgressBar) findViewById(R.id.crop_progress_bar);
                                cropProgressBar.setVisibility(View.VISIBLE);
                                // The timer and the crop task share one progress bar; the crop
                                // result is delivered through FramesImageCallback.
                                new FramesProgressTimer(FramesActivity.this, 5000, 1000, cropProgressBar).start();
                                new CropTask(new FramesImageCallback(FramesActivity.this), FramesActivity.this, cropProgressBar).execute(new Void[0]);
                            }
                        }
                    }
                });
            }
        }, 1000);


        // Built right after the delayed crop step is scheduled, and well before it runs.
        frameList.add("none");
        for (int i = 1; i <= frameCount; i++) {
            frameList.add("f_" + i);
        }

        findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        contentRootView = ((RelativeLayout) findViewById(R.id.mContentRootView));
        backImageView = ((ImageView) findViewById(R.id.setback));
        frontImageView = ((ImageView) findViewById(R.id.setfront));
        faceView = ((ImageView) findViewById(R.id.iv_face));
        mainImageView = ((ImageView) findViewById(R.id.setimg));
        faceView.setOnClickListener(new FramesStickerClickListener(this));


        effectPanel = ((LinearLayout) findViewById(R.id.linEffect));
        tabLayout = ((TabLayout) findViewById(R.id.tabs));

        View frameTabView = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        TextView frameTabText = (TextView) frameTabView.findViewById(R.id.text);
        frameTabText.setText(getString(R.string.txt_frame));
        ((TintableImageView) frameTabView.findViewById(R.id.image)).setImageResource(R.drawable.frame_effect);
        // Tabs are added frame first, then blur, which gives positions 0 and 1 as checked in
        // showTabPanel.
        TabLayout.Tab frameTab = tabLayout.newTab();
        frameTab.setCustomView(frameTabView);
        tabLayout.addTab(frameTab);

        View blurTabView = LayoutInflater.from(this).inflate(R.layout.custom_neon_tab, null);
        TextView blurTabText = (TextView) blurTabView.findViewById(R.id.text);
        blurTabText.setText(getString(R.string.txt_blur));
        ((TintableImageView) blurTabView.findViewById(R.id.image)).setImageResource(R.drawable.blur2);
        TabLayout.Tab blurTab = tabLayout.newTab();
        blurTab.setCustomView(blurTabView);
        tabLayout.addTab(blurTab);

        this.tabLayout.getTabAt(0);
        this.tabLayout.addOnTabSelectedListener(new FramesTabListener(this));
        effectRecycler = (RecyclerView) findViewById(R.id.recyclerNeonEffect);
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        backgroundBlurPanel = (LinearLayout) findViewById(R.id.linBackgroundBlur);
        frameAdapter = new FrameAdapter(context);
        frameAdapter.listener = this;
        effectRecycler.setAdapter(frameAdapter);

        frameAdapter.setItems(frameList);
        this.tabLayout.setVisibility(View.VISIBLE);
        // Both panels start hidden, so only the tab strip shows and a first back press opens the
        // exit dialog.
        effectPanel.setVisibility(View.GONE);
        backgroundBlurPanel.setVisibility(View.GONE);
        findViewById(R.id.ivShowHomeOption).setOnClickListener(new FramesBackClickListener(this));
        frameAdapter.setItems(frameList);
        faceView.setRotationY(0.0f);


        ((SeekBar) findViewById(R.id.sbFrameOpacity)).setOnSeekBarChangeListener(new FramesAlphaSeekListener(this));
        // Assigned here, before the delayed crop block reads its progress a second later.
        backgroundOpacityBar = (SeekBar) findViewById(R.id.sbBackgroundOpacity);
        backgroundOpacityBar.setOnSeekBarChangeListener(new FramesFilterSeekListener(this));


        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.txt_frame));
        findViewById(R.id.iv_back).setOnClickListener(new FramesActionClickListener(this));
        findViewById(R.id.tv_applay).setOnClickListener(new FramesClickListener(this));
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        watermarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
        // The watermark is scaled to one fifth of the screen width, keeping its aspect ratio: on a
        // 1080-pixel-wide screen a 400×100 image becomes 216 wide and 0.25 × 216 = 54 high. width
        // / 5 is integer division.
        watermarkBitmap = BitmapScaler.scale(watermarkBitmap, width / 5, (int) (((float) watermarkBitmap.getHeight() / ((float) watermarkBitmap.getWidth())) * ((float) (width / 5))));
    }

    @Override
    public void onResume() {
        super.onResume();
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.relative_bottom);
        // Without a loaded ad, any old banner is discarded and a fresh AdView is built, sized,
        // added to the bottom layout and loaded; its listener is set after loadAd.
        if (!AdState.adLoaded) {
            AdState.discardBanner(AdState.bannerView);
            AdView adView = new AdView(this);
            AdState.bannerView = adView;
            AdRequest adRequest = AdRequestFactory.buildAdRequest(adView, AdState.bannerAdId);
            AdState.bannerView.setAdSize(AdSize.BANNER);
            adLayout.addView(AdState.bannerView);
            AdState.bannerView.loadAd(adRequest);
            AdState.bannerView.setAdListener(new FramesAdListener(this));
        } else if (AdState.bannerView != null) {
            // A view can have only one parent, and addView throws if the banner is still attached
            // to another activity's layout, so it is detached first.
            if (AdState.bannerView.getParent() != null) {
                ((ViewGroup) AdState.bannerView.getParent()).removeView(AdState.bannerView);
            }
            adLayout.addView(AdState.bannerView);
        }
    }


    /**
     * Inner class, so each task holds a reference to this activity and writes its savedFile and
     * savedFileName fields.
     */
    public class SaveImageTask extends AsyncTask<String, String, Object> {
        public Bitmap bitmap;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            FramesActivity.this.findViewById(R.id.ivShowHomeOption).setVisibility(View.GONE);
            // Sticker controls are hidden before the capture so they do not appear in the saved
            // image.
            stickerView.hideControls = true;
            stickerView.invalidate();
            // The screen is drawn here, on the UI thread; doInBackground only writes the file.
            contentRootView.setDrawingCacheEnabled(true);
            // The bitmap takes the content root's current size, which the crop step set to the
            // resized photo's dimensions.
            bitmap = Bitmap.createBitmap(contentRootView.getWidth(), contentRootView.getHeight(), Bitmap.Config.ARGB_8888);
            contentRootView.draw(new Canvas(bitmap));
            contentRootView.setDrawingCacheEnabled(false);
        }

        @Override
        public Exception doInBackground(String... strings) {
            Exception error;

            // The current time in milliseconds gives each save a new file name.
            String fileName = getString(R.string.app_file) + System.currentTimeMillis() + ".jpg";

            try {
                // The folder sits under the public Downloads directory and is created with any
                // missing parents.
                File saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Photo Background Change Editor/");

                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                savedFile = new File(saveDir, fileName);

                // Remove the previously saved image of this session
                if (savedFileName != null) {
                    // savedFileName lives on the activity, so each save replaces the earlier one;
                    // on the first save it is null and nothing is deleted.
                    File oldFile = new File(saveDir, savedFileName);
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                }

                // Recorded before writing, so if the write fails the next save still removes this
                // name if a file exists.
                savedFileName = fileName;

                // try-with-resources closes the stream even when compress throws; quality 100 is
                // the highest JPEG setting.
                try (FileOutputStream fileOutputStream = new FileOutputStream(savedFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }

                // Registers the new file with the gallery, then refreshes the media store for the
                // whole folder.
                BitmapScaler.addToGallery(FramesActivity.this, savedFile.getAbsolutePath());

                AdState.refreshMediaStore(FramesActivity.this, saveDir.getAbsolutePath());
                error = null;

            } catch (Exception e) {
                // Every failure is caught and returned instead of thrown, since this runs off the
                // UI thread; onPostExecute shows it.
                error = e;
            }

            return error;
        }


        @Override
        public void onPostExecute(Object result) {

            // doInBackground narrows its return type to Exception, so the Object result can always
            // be cast back; null means success.
            Exception exception = (Exception) result;
            super.onPostExecute(exception);
            if (exception == null) {
                Intent intent = new Intent(FramesActivity.this, SaveAndShareActivity.class);
                // The share screen gets the absolute path of the file just written.
                intent.putExtra("path", savedFile.getAbsolutePath());
                AdState.startWithLoader(FramesActivity.this, intent, "Loading...");
                // The custom enter and exit animations apply to the transition started just above.
                FramesActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
                return;
            } else {
                // On failure the exception's text is shown in a short toast and the user stays on
                // this screen.
                Toast.makeText(FramesActivity.this, exception.toString(), Toast.LENGTH_SHORT).show();
                return;
            }

        }
    }
}
