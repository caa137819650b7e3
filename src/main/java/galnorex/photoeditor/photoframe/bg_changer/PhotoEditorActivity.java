/*
 * Shows an image over a background layer that the user can replace, then saves a render of the
 * screen. onCreate first checks connectivity with a ping: when online it shows a progress overlay
 * and starts CropTask on a resized copy of the static inputBitmap; when offline it only shows a
 * no-internet dialog. The image fragment is attached 500 ms later, and the gallery, color and blur
 * handlers all write to imageFragment.imgBg, so they need that fragment in place. backgroundBitmap
 * is shared state: the gallery pick replaces it and the blur slider reads it, while a picked color
 * changes only the view. The Done and color buttons share mLastClickTime as a debounce clock, and
 * onResume attaches a banner held in static AdState.
 */
package galnorex.photoeditor.photoframe.bg_changer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.New_Splesh.App;
import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.bg_changer.model.BackgroundModel;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mlsdev.rximagepicker.HiddenActivity;

import androidx.appcompat.app.AppCompatActivity;

import adapter.BackgroundAdapter;
import ads.AdRequestFactory;
import app.ads.AdState;
import colordialog.ColorDialogBuilder;
import colordialog.ColorPickClickListener;
import colordialog.ColorPickListener;
import colordialog.RendererFactory;
import colorview.ColorChangeListener;
import crop.CropTask;
import helpers.ProgressDialogHolder;
import imagepicker.ImagePicker;
import app.colorpicker.AlphaSlider;
import app.colorpicker.LightnessSlider;
import imaging.BitmapUtils;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;
import picker.ColorPickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import photoeditor.tasks.BackgroundListBuilder;
import photoeditor.tasks.BitmapProcessCallback;
import photoeditor.tasks.DismissDialogListener;
import photoeditor.tasks.FinishAndDismissListener;
import photoeditor.tasks.InterstitialAdListener;
import photoeditor.tasks.ProgressCountDownTimer;
import photoeditor.tasks.SaveBitmapTask;

public class PhotoEditorActivity extends AppCompatActivity implements BackgroundAdapter.OnBackgroundSelectedListener {
    /**
     * Static, so it is set before this screen opens rather than passed in an Intent; onCreate
     * copies it into croppedBitmap, and if it is null then the delayed crop step never runs.
     */
    public static Bitmap inputBitmap;
    public SeekBar blurSeekBar;
    public Bitmap croppedBitmap;
    public ImageView backImage;
    public MaterialRippleLayout backgroundButton;
    public MaterialRippleLayout blurButton;
    public MaterialRippleLayout colorButton;
    public ImageView cropImageView;
    public LinearLayout doneButton;
    public MaterialRippleLayout galleryButton;
    public FrameLayout mainImageContainer;
    public ImageView tempImageView;

    public RecyclerView backgroundRecycler;

    public RelativeLayout blurLayout;
    public LinearLayout progressLayout;
    public TextView progressText;
    public TextView dotText;
    public ImageView progressImage;
    /**
     * appBitmap and backgroundBitmap both start as App.instance.selectedBitmap; only
     * backgroundBitmap changes later, when a gallery image is picked, and it is always the source
     * the blur slider reads.
     */
    public Bitmap appBitmap;
    public Bitmap backgroundBitmap;
    /**
     * Shared by reference with backgroundAdapter, which is built while the list is still empty;
     * the entries added afterwards only appear because of the notifyDataSetChanged call that
     * follows them.
     */
    public ArrayList<BackgroundModel> backgrounds = new ArrayList<>();
    public File tempDir;
    public Bitmap tempBitmap;
    public RelativeLayout rlscreen;
    /**
     * Starting color for the picker dialog, updated on each confirmed pick; -1 as an ARGB int is
     * 0xFFFFFFFF, opaque white.
     */
    public int selectedColor = -1;
    /**
     * One clock shared by the Done (1000 ms) and color (800 ms) buttons, so a tap on either delays
     * the other: color at t then Done at t+900 is dropped, since 900 < 1000.
     */
    public long mLastClickTime = 0;
    public Integer dotPhase = 0;
    /**
     * Cleared on the first crop run so the crop setup inside the posted runnable happens at most
     * once.
     */
    public boolean firstLoad = true;
    public int counter = 0;
    public BackgroundAdapter backgroundAdapter;
    /**
     * Null until the delayed fragment transaction in onCreate runs; handlers that reach
     * imageFragment.imgBg rely on it being set by then.
     */
    public FragmentImage imageFragment;

    /**
     * Replaces the default back action with a yes/no exit dialog; the activity finishes only
     * through the "yes" listener.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, as Dialog requires; the
        // transparent window background lets the layout's own shape show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitdialog);
        // Not cancelable, so back presses and outside taps are ignored and only the two buttons
        // close it.
        dialog.setCancelable(false);
        TextView cancel = (TextView) dialog.findViewById(R.id.no);
        cancel.setOnClickListener(new DismissDialogListener(this, dialog));

        TextView ok = (TextView) dialog.findViewById(R.id.yes);
        ok.setOnClickListener(new FinishAndDismissListener(this, dialog));
        dialog.show();

    }


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // setContentView must run before any findViewById below, or every view lookup returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);


        // Holds the unresized input until the crop step replaces it with a copy fitted to
        // cropImageView.
        croppedBitmap = inputBitmap;
        progressLayout = findViewById(R.id.progress_layout);
        progressImage = findViewById(R.id.prog_image);
        progressText = findViewById(R.id.txt_progress);
        dotText = findViewById(R.id.dottext);
        rlscreen = findViewById(R.id.Rlscreen);

        blurSeekBar = findViewById(R.id.blur_radius);
        backImage = findViewById(R.id.ivBack);
        backgroundButton = findViewById(R.id.ivBackground);
        blurButton = findViewById(R.id.ivBlur);
        colorButton = findViewById(R.id.ivColor);
        cropImageView = findViewById(R.id.ivCropImage);
        doneButton = findViewById(R.id.ivDone);
        galleryButton = findViewById(R.id.ivGallery);
        mainImageContainer = findViewById(R.id.ivMainImage);
        tempImageView = findViewById(R.id.ivTempImage);
        RelativeLayout cropProgress = findViewById(R.id.rlProgress);


        backgroundRecycler = findViewById(R.id.rvBackgroundLayout);
        blurLayout = findViewById(R.id.rvBlur);
        // Folder under the shared Pictures directory, created on each launch if absent; the result
        // of mkdirs is not checked.
        tempDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/Background Remover Pro/.temp");


        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Renders rlscreen at its current on-screen size into an ARGB_8888 bitmap;
                // Bitmap.createBitmap throws if that width or height is 0, so this needs the
                // layout to be measured.
                Bitmap bitmap = Bitmap.createBitmap(rlscreen.getWidth(), rlscreen.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rlscreen.draw(canvas);
                // SaveBitmapTask receives the already rendered bitmap and runs 500 ms later, so
                // later screen changes do not reach the saved image.
                new Handler().postDelayed(new SaveBitmapTask(PhotoEditorActivity.this, bitmap), 500);
            }
        });

        backgroundBitmap = appBitmap = App.instance.selectedBitmap;

        // Delayed 500 ms; it resets rlscreen to fill its parent centered and then puts
        // FragmentImage into ivMainImage. Any exception is only printed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rlscreen.setLayoutParams(params);
                    imageFragment = new FragmentImage();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.ivMainImage, imageFragment);
                    fragmentTransaction.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 500);
        // Hiding both panels and then showing one leaves only the background list visible whatever
        // was open before.
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                backgroundRecycler.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.VISIBLE);

            }
        });
        // Same pattern as the background button, leaving only the blur panel visible.
        blurButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                backgroundRecycler.setVisibility(View.GONE);
                blurLayout.setVisibility(View.GONE);
                blurLayout.setVisibility(View.VISIBLE);

            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            public void onClick(View view) {
                // Opens the picker activity and subscribes to the picked image
                ImagePicker imagePicker = ImagePicker.with(PhotoEditorActivity.this);
                // A fresh PublishSubject per tap; startActivity is asynchronous, so the subscribe
                // below happens before the picker can emit a Uri.
                imagePicker.subject = PublishSubject.create();
                Intent intent = new Intent(imagePicker.context, HiddenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("allow_multiple_images", false);
                // Extras ask HiddenActivity for a single image; image_source is passed as the raw
                // value 1.
                intent.putExtra("image_source", 1);
                imagePicker.context.startActivity(intent);
                PublishSubject subject = imagePicker.subject;
                Consumer onImagePicked = new Consumer() {
                    @Override
                    public void accept(Object o) throws IOException {
                        Uri uri = (Uri) o;
                        // Loads the full picked image and scales it to
                        // App.instance.selectedBitmap's size without filtering, so the blur source
                        // and the background match the main image in pixels.
                        backgroundBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, App.instance.selectedBitmap.getWidth(), App.instance.selectedBitmap.getHeight(), false);
                        imageFragment.imgBg.setImageBitmap(backgroundBitmap);
                    }
                };
                // ON_ERROR_MISSING receives both errors from the subject and an IOException thrown
                // by accept, and reports them through RxJavaPlugins rather than to this screen.
                LambdaObserver observer = new LambdaObserver<>(onImagePicked, Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION, Functions.emptyConsumer());
                // Follows Observable.subscribe's contract: a NullPointerException is rethrown as
                // is; any other non-fatal error is passed to RxJavaPlugins and then rethrown
                // wrapped in a NullPointerException.
                try {
                    subject.subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    RxJavaPlugins.onError(e);
                    NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                    npe.initCause(e);
                    throw npe;
                }
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //mis-clicking prevention, using threshold of 800 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 800) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Builds the color picker dialog with lightness and alpha sliders
                ColorDialogBuilder colorPickerDialogBuilder = new ColorDialogBuilder(PhotoEditorActivity.this);
                colorPickerDialogBuilder.dialogBuilder.setTitle("Choose color");
                // Seeds the first slot with the last confirmed color so the dialog opens on it.
                colorPickerDialogBuilder.initialColors[0] = selectedColor;
                colorPickerDialogBuilder.pickerView.setRenderer(RendererFactory.create(1));
                colorPickerDialogBuilder.pickerView.setDensity(12);
                colorPickerDialogBuilder.pickerView.colorChangedListeners.add(new ColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {

                    }

                });
                // Keeps the chosen color and paints it as a ColorDrawable on imgBg;
                // backgroundBitmap is untouched, so a later blur again shows the blurred bitmap,
                // not this color.
                ColorPickListener pickListener = new ColorPickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
                        selectedColor = color;
                        imageFragment.imgBg.setImageDrawable(new ColorDrawable(color));
                    }
                };
                AlertDialog.Builder alertBuilder = colorPickerDialogBuilder.dialogBuilder;
                ColorPickClickListener positiveListener = new ColorPickClickListener(colorPickerDialogBuilder, pickListener);
                alertBuilder.setPositiveButton("ok", positiveListener);
                // No-op; AlertDialog closes itself on any button press.
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                alertBuilder.setNegativeButton("cancel", negativeListener);
                Context context = alertBuilder.getContext();
                ColorPickerView pickerView = colorPickerDialogBuilder.pickerView;
                Integer[] colors = colorPickerDialogBuilder.initialColors;
                // If the start slot holds null, the wheel falls back to -1, opaque white.
                int startIndex = colorPickerDialogBuilder.findStartIndex(colors);
                pickerView.initialColors = colors;
                pickerView.colorSelection = startIndex;
                Integer startColor = colors[startIndex];
                pickerView.selectColor(startColor == null ? -1 : startColor, true);
                colorPickerDialogBuilder.pickerView.setShowBorder(true);
                // Both sliders are appended to pickerContainer in this order, lightness above
                // alpha, each full width and default_slider_height tall.
                LinearLayout.LayoutParams lightnessParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ColorDialogBuilder.dimensionToPx(context, R.dimen.default_slider_height));
                colorPickerDialogBuilder.lightnessSlider = new LightnessSlider(context);
                colorPickerDialogBuilder.lightnessSlider.setLayoutParams(lightnessParams);
                colorPickerDialogBuilder.pickerContainer.addView(colorPickerDialogBuilder.lightnessSlider);
                colorPickerDialogBuilder.pickerView.setLightnessSlider(colorPickerDialogBuilder.lightnessSlider);
                colorPickerDialogBuilder.lightnessSlider.setColor(colorPickerDialogBuilder.findStartColor(colorPickerDialogBuilder.initialColors));
                colorPickerDialogBuilder.lightnessSlider.setShowBorder(true);
                LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ColorDialogBuilder.dimensionToPx(context, R.dimen.default_slider_height));
                colorPickerDialogBuilder.alphaSlider = new AlphaSlider(context);
                colorPickerDialogBuilder.alphaSlider.setLayoutParams(alphaParams);
                colorPickerDialogBuilder.pickerContainer.addView(colorPickerDialogBuilder.alphaSlider);
                colorPickerDialogBuilder.pickerView.setAlphaSlider(colorPickerDialogBuilder.alphaSlider);
                colorPickerDialogBuilder.alphaSlider.setColor(colorPickerDialogBuilder.findStartColor(colorPickerDialogBuilder.initialColors));
                colorPickerDialogBuilder.alphaSlider.setShowBorder(true);

                colorPickerDialogBuilder.dialogBuilder.create().show();
            }
        });
        cropImageView.setImageBitmap(App.instance.selectedBitmap);
        // Stays false unless the ping below exits with code 0 in time.
        boolean isInternetConnected = false;

        try {
            // waitFor blocks for at most 3 s, so a slow network or DNS lookup cannot freeze the
            // screen; a ping still running then is stopped and counts as offline. Only exit code 0
            // counts as connected, and any exception counts as offline.
            // The pinged host is the system property ping.host (www.google.com when unset).
            Process ipProcess = Runtime.getRuntime().exec("ping -c 1 " + System.getProperty("ping.host", "www.google.com"));
            if (ipProcess.waitFor(3, TimeUnit.SECONDS)) {
                isInternetConnected = (ipProcess.exitValue() == 0);
            } else {
                ipProcess.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInternetConnected = false;
        }
        if (isInternetConnected) {
            progressText.setText("Preparing Image");
            // This self-reposting runnable cycles the dot text ".", "..", "..." every 500 ms,
            // driven by dotPhase 0, 1, 2, while the progress layout shows on a live screen.
            final Handler dotHandler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    if (dotPhase == 0) {
                        dotText.setText(".");
                        dotPhase = 1;
                    } else if (dotPhase == 1) {
                        dotText.setText("..");
                        dotPhase = 2;
                    } else {
                        dotText.setText("...");
                        dotPhase = 0;
                    }
                    if (progressLayout.getVisibility() == View.VISIBLE && !isDestroyed()) {
                        dotHandler.postDelayed(this, 500);
                    }
                }
            };
            dotHandler.post(runnable);
            // The overlay previews croppedBitmap, which is still the unresized input at this
            // point.
            progressImage.setImageBitmap(croppedBitmap);
            progressLayout.setVisibility(View.VISIBLE);
            // Waits 1000 ms, then posts through cropImageView so its width and height are read
            // after layout, for resizeToFit.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    cropImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (firstLoad && croppedBitmap != null) {
                                // firstLoad is cleared before the inputBitmap null check, so even
                                // a run that returns early is never repeated.
                                firstLoad = false; //setup routines
                                if (inputBitmap == null) {
                                    return;
                                }
                                // Scales inputBitmap to fit cropImageView's size, and the result
                                // becomes croppedBitmap for CropTask.
                                croppedBitmap = BitmapUtils.resizeToFit(inputBitmap,
                                        cropImageView.getWidth(),
                                        cropImageView.getHeight());

                                // The bar is hidden at once, yet it is still handed to the timer
                                // and to CropTask.
                                ProgressBar progressBar = (ProgressBar) findViewById(R.id.crop_progress_bar);
                                progressBar.setVisibility(View.GONE);

                                ProgressCountDownTimer progressCountDownTimer = new ProgressCountDownTimer(PhotoEditorActivity.this, 500000, 100000, progressBar);
                                progressCountDownTimer.start();
                                // CropTask reports its result through this callback.
                                BitmapProcessCallback callback = new BitmapProcessCallback(PhotoEditorActivity.this);
                                @SuppressLint("StaticFieldLeak") CropTask cropTask = new CropTask(callback, PhotoEditorActivity.this, progressBar);
                                cropTask.execute();

                            }

                        }
                    });
                }
            }, 1000);
        } else {
            // Offline branch: the holder is a lazily created shared instance whose dialog field
            // now holds the no-internet dialog; no crop starts and the progress overlay stays
            // hidden.
            if (ProgressDialogHolder.instance == null) {
                ProgressDialogHolder.instance = new ProgressDialogHolder(3);
            }
            ProgressDialogHolder holder = ProgressDialogHolder.instance;
            Dialog noInternetDialog = new Dialog(this);
            holder.dialog = noInternetDialog;
            noInternetDialog.setContentView((LinearLayout) LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, null));
            ((Dialog) holder.dialog).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((Dialog) holder.dialog).show();
        }
        // The activity serves as both the Context and the selection listener for the thumbnails.
        backgroundAdapter = new BackgroundAdapter(backgrounds, this, this);

        // Horizontal strip of background thumbnails.
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        backgroundRecycler.setItemAnimator(new DefaultItemAnimator());
        backgroundRecycler.setAdapter(backgroundAdapter);

        // Entries are appended in display order: one white entry, flagged true, then bg_01 to
        // bg_30, each given as two asset names.
        BackgroundListBuilder.addBackground("white.png", "block.png", true, backgrounds);
        BackgroundListBuilder.addBackground("bg_01.webp", "th_01.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_02.webp", "th_02.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_03.webp", "th_03.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_04.webp", "th_04.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_05.webp", "th_05.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_06.webp", "th_06.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_07.webp", "th_07.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_08.webp", "th_08.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_09.webp", "th_09.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_10.webp", "th_10.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_11.webp", "th_11.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_12.webp", "th_12.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_13.webp", "th_13.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_14.webp", "th_14.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_15.webp", "th_15.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_16.webp", "th_16.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_17.webp", "th_17.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_18.webp", "th_18.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_19.webp", "th_19.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_20.webp", "th_20.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_21.webp", "th_21.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_22.webp", "th_22.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_23.webp", "th_23.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_24.webp", "th_24.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_25.webp", "th_25.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_26.webp", "th_26.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_27.webp", "th_27.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_28.webp", "th_28.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_29.webp", "th_29.webp", false, backgrounds);
        BackgroundListBuilder.addBackground("bg_30.webp", "th_30.webp", false, backgrounds);
        backgroundAdapter.notifyDataSetChanged();

        // Only onStopTrackingTouch does work, so the blur runs once per release and not on each
        // drag step.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                ImageView imageView = PhotoEditorActivity.this.imageFragment.imgBg;

                Bitmap blurImage = PhotoEditorActivity.this.backgroundBitmap;
                float radius = (float) seekBar.getProgress();
                // ScriptIntrinsicBlur accepts radii above 0 up to 25, so progress is clamped: 0
                // becomes 0.1, 30 becomes 25, 12 stays 12.
                if (radius <= 0.0f) {
                    radius = 0.1f;
                } else if (radius > 25.0f) {
                    radius = 25.0f;
                }
                // Output has backgroundBitmap's size; U8_4 below matches this ARGB_8888 layout.
                Bitmap outputBitmap = Bitmap.createBitmap(blurImage.getWidth(), blurImage.getHeight(), Bitmap.Config.ARGB_8888);
                // A RenderScript context is created per release and destroyed once the result is
                // copied out.
                RenderScript rs = RenderScript.create(PhotoEditorActivity.this);
                Allocation mappingImage = Allocation.createFromBitmap(rs, blurImage);
                Allocation output = Allocation.createFromBitmap(rs, outputBitmap);
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

                blurScript.setInput(mappingImage);
                blurScript.setRadius(radius);
                blurScript.forEach(output);

                // Copies the blurred pixels back into outputBitmap before rs is destroyed;
                // backgroundBitmap itself is never changed, so each release blurs the original.
                output.copyTo(outputBitmap);
                rs.destroy();
                imageView.setImageBitmap(outputBitmap);

            }
        });
    }

    /**
     * Attaches the banner held in static AdState to the bottom bar; it builds a new one until
     * AdState.bannerLoaded is true, otherwise it moves the existing one here.
     */
    @Override
    public void onResume() {
        super.onResume();
        RelativeLayout bottom = (RelativeLayout) findViewById(R.id.relative_bottom);

        if (!AdState.bannerLoaded) {
            // Drops the previous banner before a new one is built and stored as
            // AdState.bannerView.
            AdState.discardBanner(AdState.bannerView);
            AdView adView = new AdView(this);
            AdState.bannerView = adView;
            AdRequest adRequest = AdRequestFactory.buildAdRequest(AdState.bannerView, AdState.bannerAdId);
            adView.setAdSize(AdSize.BANNER);
            bottom.addView(AdState.bannerView);
            AdState.bannerView.loadAd(adRequest);
            // The listener is set after loadAd is called and receives this activity.
            AdState.bannerView.setAdListener(new InterstitialAdListener(this));
            return;
        }
        ViewGroup viewGroup = AdState.bannerView;
        if (viewGroup != null) {
            // A view can have only one parent, so the shared banner is detached from its previous
            // parent before addView, which would otherwise throw.
            if (viewGroup.getParent() != null) {
                ((ViewGroup) AdState.bannerView.getParent()).removeView(AdState.bannerView);
            }
            bottom.addView(AdState.bannerView);
        }

    }

}
