/*
 * Runs a photo editor screen: a picture arrives as a file path in the intent extras or from an
 * image picker, is scaled to at most 1280 px and shown in PhotoEditorView. The integer mode
 * records which tool panel (brush, adjust, filter, overlay, sticker, text) is open over the tool
 * strip. Save buttons in onClick bake that panel's work into a new bitmap and return to mode 1,
 * while onBackPressed discards the work in a way that depends on mode. AsyncTask inner classes
 * build thumbnails, blurred or filtered bitmaps and the saved JPEG, and they show the loading
 * overlay while they run; fitPhotoView hides it again after an image change. Sticker categories
 * are fetched over HTTP with Volley and handed to a horizontal list.
 */
package galnorex.photoeditor.photoframe.edit.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.edit.features.mosaic.MosaicDialog;
import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;
import galnorex.photoeditor.photoframe.new_sticker.Sticker_Category_Adapter;
import galnorex.photoeditor.photoframe.new_sticker.Sticker_Thamb_Adapter;
import galnorex.photoeditor.photoframe.new_sticker.Stickermodel;
import galnorex.photoeditor.photoframe.new_sticker.stickerlistModel;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import app.ads.AdState;
import adjust.AdjustListener;
import adjust.AdjustAdapter;
import align.AlignIconEvent;
import ads.AdRequestFactory;
import app.tools.ToolListAdapter;
import brushes.BrushItem;
import brushes.BrushColorListener;
import brushes.ColorBrushAdapter;
import brushes.MagicBrushAdapter;
import brushes.MagicBrushListener;
import crop.CropDialogFragment;
import sticker.Sticker;
import dialogs.EditorDialog;
import drawing.BrushController;
import drawing.BrushViewChangeListener;
import drawing.MagicBrushView;
import drawing.OnEditorListener;
import drawing.SaveBitmapCallback;
import edit.EditIconEvent;
import filters.FilterAdapter;
import filters.FilterListener;
import filters.FilterUtils;
import typefaces.FontAdapter;
import insta.InstaDialog;
import keyboard.KeyboardHeightProvider;
import keyboard.KeyboardLayoutListener;
import keyboard.KeyboardStartTask;
import logging.DebugLog;
import remove.RemoveIconEvent;
import screen.NotchUtils;
import splash.SplashDialog;
import sticker.StickerIcon;
import sticker.StickerItem;
import stickerevents.FlipHorizontallyEvent;
import stickerevents.ZoomIconEvent;
import toast.ToastHelper;
import util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.nativePort.CGENativeLibrary;

import photoframe.listeners.BackButtonListener;
import photoframe.listeners.BrushSizeListener;
import photoframe.listeners.BrushTabClickListener;
import photoframe.listeners.CurveIntensityListener;
import photoframe.listeners.EditAdListener;
import photoframe.listeners.EraserSizeListener;
import photoframe.listeners.EraserTabClickListener;
import photoframe.listeners.FilterIntensityListener;
import photoframe.listeners.FilterStrengthListener;
import photoframe.listeners.HidePanelClickListener;
import photoframe.listeners.ShowPanelClickListener;
import photoframe.listeners.StickerOpacityListener;
import photoframe.listeners.ToolbarActionListener;

/**
 * Implements the callback interfaces of the adapters, dialogs and brush views it creates, passing
 * itself as the listener, so each of those components calls straight back into this activity, and
 * each callback changes photoEditorView, brushController or the visible panel.
 */
public class EditImageActivity extends AppCompatActivity implements OnEditorListener, View.OnClickListener,
        Sticker_Thamb_Adapter.OnClickListener, EditorDialog.EditorListener, BrushColorListener,
        MagicBrushListener, InstaDialog.InstaSaveListener, SplashDialog.SplashListener,
        MosaicDialog.MosaicListener, ToolListAdapter.ToolHost, FilterListener, AdjustListener,
        CropDialogFragment.CropListener {

    /**
     * onActivityResult acts only on results with this request code; any other result goes to super
     * and nothing else happens.
     */
    private static final int PICK_IMAGE_REQUEST_CODE = 123;

    /** The tool strip's case number for each tool ordinal (mode - 1). */
    public static class ToolSwitchMap {
        /**
         * Indexed by mode - 1, so mode 7 reads index 6 and gets case 12, while modes 1, 4 and 6
         * all get case 0. The 15 entries cover modes 1 to 15, the same range onBackPressed
         * switches on.
         */
        public static final int[] values = {0, 1, 2, 0, 4, 0, 12, 5, 3, 6, 10, 8, 9, 7, 11};
    }

    // Holds the selected tool's ToolType ordinal plus one; 1 is the main screen, 0 means none.
    public int mode = 1;

    /**
     * Built in onCreate around photoEditorView. Its brushView carries the stroke lists and
     * undo/redo stacks that onClick edits, and its parentView receives the setFilterEffect("")
     * calls that clear previews when a panel is abandoned.
     */
    public BrushController brushController;

    /**
     * Holds the current bitmap, the GL preview surface and the sticker list; every save path,
     * whether brush, filter, sticker or dialog result, ends by passing a new bitmap to its
     * setImageSource.
     */
    public PhotoEditorView photoEditorView;

    /**
     * Raw list of filter thumbnails read by the filter panel's adapter; FilterThumbTask refills it
     * and a back press from the filter panel empties it and notifies the adapter.
     */
    public ArrayList filterItems = new ArrayList<>();
    /**
     * Overlay thumbnails for the overlay panel, filled by OverlayThumbTask and cleared when the
     * overlay panel is closed with back.
     */
    public List<Bitmap> overlayBitmaps = new ArrayList<>();

    public ConstraintLayout rootLayout;

    /**
     * Static, so the view found by the latest setupStickerCategories call is stored on the class
     * rather than on an activity instance.
     */
    public static RecyclerView recyclerTabLayout;
    public RecyclerView adjustRecycler;
    public RecyclerView filterRecycler;
    public RecyclerView overlayRecycler;
    public ConstraintLayout textControl;
    public RecyclerView toolsRecycler;
    public ConstraintLayout adjustLayout;
    public ConstraintLayout filterLayout;
    public ConstraintLayout overlayLayout;
    public SeekBar overlayIntensitySeekBar;
    public SeekBar stickerAlphaSeekBar;
    public ConstraintLayout brushLayout;
    public ConstraintLayout stickerLayout;
    public RelativeLayout stickerListLayout;
    public RelativeLayout photoWrapLayout;
    public ImageView addStickerView;
    public ImageView addTextView;
    public ImageView undoView;
    public ImageView redoView;
    public TextView drawLabel;
    public TextView brushMagicLabel;
    public TextView brushBlurLabel;
    public SeekBar brushSizeSeekBar;
    public SeekBar eraseSizeSeekBar;
    public SeekBar adjustSeekBar;
    public SeekBar filterIntensitySeekBar;
    public RecyclerView colorRecycler;
    public RecyclerView magicRecycler;
    public RelativeLayout loadingView;
    public ConstraintLayout saveControl;
    public ImageView compareAdjustView;
    public ImageView compareFilterView;
    public ImageView compareOverlayView;
    /**
     * Snapshot of the text layout taken by the done button; each successful press replaces it with
     * the newest capture.
     */
    public Bitmap textBitmap;

    /**
     * Created during field initialisation with this activity as its ToolHost, before onCreate has
     * found any views.
     */
    public final ToolListAdapter toolsAdapter = new ToolListAdapter(this);
    public AdjustAdapter adjustAdapter;

    /**
     * Created in onCreate; onResume posts its start and onPause dismisses it, so it runs only
     * while the activity is in the foreground.
     */
    public KeyboardHeightProvider keyboardHelper;
    public ImageView closeButton;
    public ImageView doneButton;
    public ImageView textAlignView;
    public ImageView textColorView;
    public ImageView textStyleView;
    public ImageView textKeyboardView;
    public TextView mainTextView;
    public RelativeLayout colorRelative;
    public RelativeLayout textStyleRelative;
    public RelativeLayout textLayout;
    public RecyclerView textStyleRecycler;
    public EditText keyboardEditText;
    public ColorSeekBar colorSlider;
    /**
     * Starts at 0, so the first press of the align button falls to the else branch: left, state 1.
     * Further presses go 1 to centre (2), 2 to right (3), 3 back to left (1).
     */
    public int alignState;
    public RelativeLayout screenShortLayout;
    /**
     * Asset font file names; onCreate replaces this list, and the font grid shows them in list
     * order.
     */
    public ArrayList<String> fontNames = new ArrayList<>();
    public long lastClickTime = 0L;

    /**
     * The native filter library calls loadImage when a filter config names an image; the name is
     * opened as an app asset, and a failed open returns null, so the library gets no image.
     */
    public CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {

        @Override
        public Bitmap loadImage(String name, Object arg) {
            // try-with-resources closes the asset stream whether decoding succeeds or the open
            // throws.
            try (InputStream is = EditImageActivity.this.getAssets().open(name)) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // Frees the Java bitmap's pixels as soon as the library reports success, so that
            // bitmap must not be drawn or read after this point.
            bmp.recycle();
        }

    };

    /**
     * While pressed, the GL-rendered preview is hidden so the image underneath can be compared.
     * Returning true on ACTION_DOWN is needed to keep receiving the matching ACTION_UP. Only DOWN,
     * UP and CANCEL change alpha, and other actions return true with no change.
     */
    public View.OnTouchListener compareTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            boolean processed = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    photoEditorView.getGLSurfaceView().setAlpha(0.0f);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    photoEditorView.getGLSurfaceView().setAlpha(1.0f);
                    processed = false;
                    break;
                }
            }
            return processed;
        }
    };

    /**
     * Horizontal list of sticker categories; it is assigned only when a sticker response has been
     * parsed.
     */
    public RecyclerView stickerCategoryRecycler;
    /**
     * Filled by the response parser in loadStickers and handed to Sticker_Category_Adapter.
     */
    public ArrayList<Stickermodel.Datum> stickerCategories;
    /**
     * Counts failed sticker requests; nothing shown resets it, so once three have failed this
     * activity makes no more attempts.
     */
    public int stickerAttempts;

    /**
     * Posts a form request for the sticker catalogue. The response must be JSON with a "data"
     * array of categories, each with cat_id, cat_thumb and a "stickers" array of sticker_id and
     * sticker_thumb. Relative thumbnail names are prefixed with base URLs from AdState. A failure
     * makes another call, up to three requests in all.
     */
    public void loadStickers() {

        // A fresh list for every attempt, so a retry never appends to categories from an earlier
        // response.
        stickerCategories = new ArrayList<>();

        // Each attempt's queue is stopped once its one request is answered, so no threads pile up.
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest(Request.Method.POST,
                AdState.stickerApiUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stopping the queue as soon as its one request is answered keeps each attempt's
                // worker threads from outliving it.
                queue.stop();

                try {
                    // Any missing key or bad type throws JSONException, caught below. Categories
                    // parsed before the bad one stay in the list, but setupStickerCategories is
                    // not reached, so nothing is shown.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);

                        Stickermodel.Datum model = new Stickermodel.Datum();
                        model.catid = object.getString("cat_id");
                        // The server sends only the file name, and the full URL is built by
                        // prefixing the category base path.
                        model.catthumb = AdState.categoryThumbUrl + object.getString("cat_thumb");
                        model.stickers = new ArrayList<>();

                        JSONArray stickersArray = object.getJSONArray("stickers");
                        for (int j = 0; j < stickersArray.length(); j++) {
                            stickerlistModel stickerModel = new stickerlistModel();
                            JSONObject stickerObject = stickersArray.getJSONObject(j);
                            stickerModel.sticker_id = stickerObject.getString("sticker_id");
                            // Same joining as for categories, but with the sticker thumbnail base
                            // path.
                            stickerModel.sticker_thumb = AdState.stickerThumbUrl + stickerObject.getString("sticker_thumb");
                            model.stickers.add(stickerModel);
                        }

                        stickerCategories.add(model);
                    }

                    // Volley delivers responses on the main thread, so the list views can be set
                    // up directly from here.
                    setupStickerCategories(EditImageActivity.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed queue is stopped before any retry builds a new queue.
                queue.stop();
                error.getMessage();
                // Offline every attempt fails at once, so only a few are made.
                if (++stickerAttempts < 3) {
                    loadStickers();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields sent in the POST body of every attempt; they are fixed values and do
                // not depend on the image.
                Map<String, String> params = new HashMap<>();
                params.put("appkey", "YOUR_APP_KEY");
                params.put("ver", "7.7");
                params.put("os", "android");
                params.put("device", "oppo");
                params.put("category", "all");
                return params;
            }
        });
    }

    /**
     * Static, taking the activity as a parameter. It looks up the category list and tab views,
     * gives the list a horizontal layout and an adapter over the parsed categories, and must run
     * after stickerCategories has been filled.
     */
    public static void setupStickerCategories(EditImageActivity activity) {
        activity.stickerCategoryRecycler = activity.findViewById(R.id.sticker_viewpaper);
        recyclerTabLayout = activity.findViewById(R.id.recycler_tab_layout);

        activity.stickerCategoryRecycler.setLayoutManager(new LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false));

        int size = activity.stickerCategories.size();

        Sticker_Category_Adapter stickerCategoryAdapter = new Sticker_Category_Adapter(activity, activity.stickerCategories);
        activity.stickerCategoryRecycler.setAdapter(stickerCategoryAdapter);
    }

    /**
     * Dispatches on the clicked view's id. The save buttons bake the open panel's result and
     * return to mode 1, and every close button goes through onBackPressed, which chooses the
     * discard behaviour from mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Undo moves the newest stroke group from undoStack to redoStack and removes its
            // strokes from drawItems, then takes the last view the controller recorded and keeps
            // it for redo.
            case R.id.undo: {
                MagicBrushView brushView = brushController.brushView;
                if (brushView != null) {
                    // pop is guarded, so an empty history leaves the strokes alone, although the
                    // view step below still runs.
                    if (!brushView.undoStack.empty()) {
                        List<MagicBrushView.StrokeItem> items = brushView.undoStack.pop();
                        brushView.redoStack.push(items);
                        brushView.drawItems.removeAll(items);
                        brushView.invalidate();
                    }
                    BrushViewChangeListener changeListener = brushView.changeListener;
                    if (changeListener != null) {
                        // The listener is cast straight to BrushController, so this code relies on
                        // the brush view's listener always being that controller.
                        BrushController controller = (BrushController) changeListener;
                        if (controller.addedViews.size() > 0) {
                            List<View> addedViews = controller.addedViews;
                            View removedView = addedViews.remove(addedViews.size() - 1);
                            // Only views other than the brush view are detached from the parent,
                            // so the drawing surface itself stays on screen after an undo.
                            if (!(removedView instanceof MagicBrushView)) {
                                controller.parentView.removeView(removedView);
                            }
                            controller.redoViews.add(removedView);
                        }
                    }
                }
                break;
            }
            // Redo pushes the group's strokes back onto drawItems in their original order and
            // returns the group to undoStack, then asks the controller to record the brush view
            // again through onViewAdd.
            case R.id.redo: {
                MagicBrushView brushView = brushController.brushView;
                if (brushView != null) {
                    if (!brushView.redoStack.empty()) {
                        List<MagicBrushView.StrokeItem> items = brushView.redoStack.pop();
                        for (MagicBrushView.StrokeItem item : items) {
                            brushView.drawItems.push(item);
                        }
                        brushView.undoStack.push(items);
                        brushView.invalidate();
                    }
                    BrushViewChangeListener changeListener = brushView.changeListener;
                    if (changeListener != null) {
                        ((BrushController) changeListener).onViewAdd(brushView);
                    }
                }
                break;
            }

            // onClick runs on the UI thread, and runOnUiThread runs its action at once when called
            // from that thread, so the bake below finishes before showSaveControl and the mode
            // reset that follow.
            case R.id.imgSaveBrush: {
                setLoading(true);
                runOnUiThread(() -> {
                    brushController.setBrushDrawingMode(false);
                    undoView.setVisibility(View.GONE);
                    redoView.setVisibility(View.GONE);

                    slideDown(brushLayout);
                    slideUp(toolsRecycler);

                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(rootLayout);

                    // Without a notch the photo area is kept 50 dp below the top of the root; with
                    // a notch it sits at the top. The back-press brush branch applies the same
                    // constraints.
                    if (!NotchUtils.hasNotch(getApplicationContext())) {
                        constraintSet.connect(photoWrapLayout.getId(), ConstraintSet.TOP,
                                rootLayout.getId(), ConstraintSet.TOP, BitmapUtils.dpToPx(getApplicationContext(), 50));
                    } else {
                        constraintSet.connect(photoWrapLayout.getId(), ConstraintSet.TOP,
                                rootLayout.getId(), ConstraintSet.TOP, 0);
                    }

                    constraintSet.connect(photoWrapLayout.getId(), ConstraintSet.LEFT,
                            rootLayout.getId(), ConstraintSet.LEFT, 0);
                    // The photo's bottom is tied to the top of the tool strip, so the photo area
                    // ends above the strip that slides back in.
                    constraintSet.connect(photoWrapLayout.getId(), ConstraintSet.BOTTOM,
                            toolsRecycler.getId(), ConstraintSet.TOP, 0);
                    constraintSet.connect(photoWrapLayout.getId(), ConstraintSet.RIGHT,
                            rootLayout.getId(), ConstraintSet.RIGHT, 0);

                    constraintSet.applyTo(rootLayout);

                    PhotoEditorView editorView = photoEditorView;
                    MagicBrushView brushView = brushController.brushView;

                    // The old photo is stretched into a canvas the size of the brush view, so the
                    // result takes the view's pixel size: a 1280x960 photo shown in a 1080x810
                    // view becomes a 1080x810 bitmap.
                    Bitmap old = editorView.getCurrentBitmap();
                    int width = brushView.getWidth();
                    int height = brushView.getHeight();
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(old, null, new RectF(0, 0, width, height), null);

                    // Burn the brush strokes into the photo, on a layer of their own so that eraser
                    // strokes clear strokes only
                    int layer = canvas.saveLayer(null, null);
                    // Strokes are painted in drawItems order. Bitmap stamps are drawn into their
                    // saved rectangle with the view's bitmapPaint, reusing drawRect as scratch
                    // space, and path strokes are drawn with their own paint.
                    for (MagicBrushView.StrokeItem strokeItem : brushView.drawItems) {
                        MagicBrushView.BitmapItem bitmapItem = strokeItem.bitmapItem;
                        if (bitmapItem != null) {
                            brushView.drawRect.set(bitmapItem.left, bitmapItem.top,
                                    bitmapItem.right, bitmapItem.bottom);
                            canvas.drawBitmap(strokeItem.bitmapItem.bitmap, null, brushView.drawRect, brushView.bitmapPaint);
                            continue;
                        }
                        MagicBrushView.PathItem pathItem = strokeItem.pathItem;
                        if (pathItem != null) {
                            canvas.drawPath(pathItem.path, pathItem.paint);
                        }
                    }
                    // Restoring the layer composites the strokes, with erased parts already
                    // cleared, onto the photo.
                    canvas.restoreToCount(layer);

                    // The baked bitmap becomes the photo, and the stroke views are cleared so they
                    // are not drawn a second time over it.
                    editorView.setImageSource(bitmap);
                    brushController.clearAllViews();
                    setLoading(false);
                    fitPhotoView();
                });
                showSaveControl();
                mode = 1;
                break;
            }

            // FilteredSaveTask reads the GL-rendered result in the background; the panel closes at
            // once while the loading overlay covers the wait.
            case R.id.imgSaveAdjust: {
                new FilteredSaveTask().execute();
                compareAdjustView.setVisibility(View.GONE);
                slideDown(adjustLayout);
                slideUp(toolsRecycler);
                showSaveControl();
                mode = 1;
                break;
            }

            case R.id.imgSaveFilter: {
                // Same commit path as adjust: the filtered GL output becomes the new photo.
                new FilteredSaveTask().execute();
                compareFilterView.setVisibility(View.GONE);
                slideDown(filterLayout);
                slideUp(toolsRecycler);
                showSaveControl();
                mode = 1;
                break;
            }

            case R.id.imgSaveOverlay: {
                // Overlays are previewed through the same GL filter, so they are committed by the
                // same task.
                new FilteredSaveTask().execute();
                slideDown(overlayLayout);
                slideUp(toolsRecycler);
                compareOverlayView.setVisibility(View.GONE);
                showSaveControl();
                mode = 1;
                break;
            }

            // Clearing the handled sticker and locking the view leaves no sticker selected or
            // editable when the editor is snapshotted with its stickers.
            case R.id.imgSaveSticker: {
                photoEditorView.setHandlingSticker(null);
                photoEditorView.locked = true;
                photoEditorView.invalidate();
                stickerAlphaSeekBar.setVisibility(View.GONE);
                addStickerView.setVisibility(View.GONE);

                // The save task waits until a bitmap arrives, so it is started only when there is
                // at least one sticker to bake.
                if (!photoEditorView.getStickers().isEmpty()) {
                    new StickerSaveTask().execute();
                }

                slideUp(stickerListLayout);
                slideDown(stickerLayout);
                slideUp(toolsRecycler);
                showSaveControl();
                mode = 1;
                break;
            }

            // Text is added as a sticker, so saving text uses the same snapshot task as saving
            // stickers.
            case R.id.imgSaveText: {
                photoEditorView.setHandlingSticker(null);
                photoEditorView.locked = true;
                photoEditorView.invalidate();
                addTextView.setVisibility(View.GONE);

                if (!photoEditorView.getStickers().isEmpty()) {
                    new StickerSaveTask().execute();
                }

                slideDown(textControl);
                slideUp(toolsRecycler);
                showSaveControl();
                mode = 1;
                break;
            }

            // Every close button takes the same route: onBackPressed discards the work of
            // whichever panel mode says is open.
            case R.id.imgCloseText:
            case R.id.imgCloseOverlay:
            case R.id.imgCloseSticker:
            case R.id.imgCloseFilter:
            case R.id.imgCloseAdjust:
            case R.id.imgCloseBrush: {
                showSaveControl();
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Handles the picker's result. A cancelled pick finishes the activity, and an OK result is
     * decoded, scaled, rotated from EXIF and shown. Any exception, including a null data intent,
     * ends in an error toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    Uri filePath = data.getData();

                    final InputStream is = getContentResolver().openInputStream(filePath);
                    Bitmap displayBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    float bmW = displayBitmap.getWidth();
                    float bmH = displayBitmap.getHeight();
                    // Scales down so the longer side is at most 1280 px. For example, 4000x3000
                    // gives scale = max(3.125, 2.34) = 3.125, which yields 1280x960. Images already
                    // within 1280 are left as is.
                    float scale = Math.max(bmW / 1280, bmH / 1280);
                    if (scale > 1.0f) {
                        displayBitmap = Bitmap.createScaledBitmap(displayBitmap,
                                (int) (bmW / scale), (int) (bmH / scale), false);
                    }

                    final Bitmap finalDisplayBitmap = displayBitmap;
                    // Decoding used up the first stream, so EXIF is read from a second one on the
                    // same file.
                    final InputStream exifStream = getContentResolver().openInputStream(filePath);
                    final ExifInterface exif = new ExifInterface(exifStream);
                    exifStream.close();
                    // A missing orientation tag counts as normal. If rotateBitmap returns a
                    // different bitmap, the unrotated one is recycled; if it returns the same
                    // bitmap, that bitmap is kept.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    Bitmap mBitmapModifyOrt =
                            BitmapUtils.rotateBitmap(finalDisplayBitmap, orientation);
                    if (mBitmapModifyOrt != finalDisplayBitmap) {
                        finalDisplayBitmap.recycle();
                    }

                    photoEditorView.setImageSource(mBitmapModifyOrt);
                    fitPhotoView();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // One Toast is kept in ToastHelper and made again only when the stored context
                    // is not this activity; the message is then set on it and shown.
                    WeakReference contextRef = ToastHelper.contextRef;
                    if (contextRef == null || contextRef.get() != this) {
                        ToastHelper.contextRef = new WeakReference(this);
                        ToastHelper.toast = Toast.makeText((Context) ToastHelper.contextRef.get(), "", Toast.LENGTH_LONG);
                        ToastHelper.toast.setDuration(Toast.LENGTH_LONG);
                    }
                    if (ToastHelper.contextRef.get() != null) {
                        Toast toast = ToastHelper.toast;
                        if (toast != null) {
                            toast.setText("Error: Can not open image");
                            ToastHelper.toast.show();
                        }
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Finds and wires all views, starts the sticker fetch, sets up the tool, filter, overlay,
     * adjust, color and magic lists, builds the brush controller and the text panel, and finally
     * starts LoadImageTask if the intent carries extras. Without extras, nothing here loads an
     * image, so the editor stays invisible behind the loading view.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        screenShortLayout = findViewById(R.id.screen_short);
        stickerListLayout = findViewById(R.id.wrapStickerList);

        photoEditorView = findViewById(R.id.photoEditorView);
        // Kept invisible until fitPhotoView has sized it to the image aspect.
        photoEditorView.setVisibility(View.INVISIBLE);

        toolsRecycler = findViewById(R.id.rvConstraintTools);
        filterRecycler = findViewById(R.id.rvFilterView);
        overlayRecycler = findViewById(R.id.rvOverlayView);
        adjustRecycler = findViewById(R.id.rvAdjustView);
        rootLayout = findViewById(R.id.rootView);
        filterLayout = findViewById(R.id.filterLayout);
        overlayLayout = findViewById(R.id.overlayLayout);
        adjustLayout = findViewById(R.id.adjustLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        textControl = findViewById(R.id.textControl);
        filterIntensitySeekBar = findViewById(R.id.filterIntensity);
        overlayIntensitySeekBar = findViewById(R.id.overlayIntensity);
        stickerAlphaSeekBar = findViewById(R.id.stickerAlpha);
        stickerAlphaSeekBar.setVisibility(View.GONE);
        brushLayout = findViewById(R.id.brushLayout);
        colorRecycler = findViewById(R.id.rvColorBush);
        magicRecycler = findViewById(R.id.rvMagicBush);
        photoWrapLayout = findViewById(R.id.wrap_photo_view);
        drawLabel = findViewById(R.id.draw);
        brushMagicLabel = findViewById(R.id.brush_magic);
        undoView = findViewById(R.id.undo);
        undoView.setVisibility(View.GONE);
        redoView = findViewById(R.id.redo);
        redoView.setVisibility(View.GONE);
        brushBlurLabel = findViewById(R.id.brush_blur);
        brushSizeSeekBar = findViewById(R.id.brushSize);
        eraseSizeSeekBar = findViewById(R.id.eraseSize);
        loadingView = findViewById(R.id.loadingView);
        // The loading overlay shows from the start and is hidden by fitPhotoView after the first
        // image has been set.
        loadingView.setVisibility(View.VISIBLE);
        saveControl = findViewById(R.id.saveControl);

        final ImageView saveView = findViewById(R.id.save);
        saveView.setOnClickListener(new DebouncedClickListener(this));
        // These ids are exactly the ones onClick switches on; an id added to onClick must also be
        // registered here or its button will do nothing.
        for (int id : new int[]{R.id.undo, R.id.redo, R.id.imgSaveBrush, R.id.imgSaveAdjust, R.id.imgSaveFilter,
                R.id.imgSaveOverlay, R.id.imgSaveSticker, R.id.imgSaveText, R.id.imgCloseBrush, R.id.imgCloseAdjust,
                R.id.imgCloseFilter, R.id.imgCloseOverlay, R.id.imgCloseSticker, R.id.imgCloseText}) {
            findViewById(id).setOnClickListener(this);
        }

        // Each compare button shares compareTouchListener and stays hidden until its panel opens.
        compareAdjustView = findViewById(R.id.compareAdjust);
        compareAdjustView.setOnTouchListener(compareTouchListener);
        compareAdjustView.setVisibility(View.GONE);
        compareFilterView = findViewById(R.id.compareFilter);
        compareFilterView.setOnTouchListener(compareTouchListener);
        compareFilterView.setVisibility(View.GONE);
        compareOverlayView = findViewById(R.id.compareOverlay);
        compareOverlayView.setOnTouchListener(compareTouchListener);
        compareOverlayView.setVisibility(View.GONE);

        final View backButton = findViewById(R.id.exitEditMode);
        backButton.setOnClickListener(new BackButtonListener(this));

        drawLabel.setOnClickListener(new ToolbarActionListener(this));
        brushMagicLabel.setOnClickListener(new BrushTabClickListener(this));
        brushBlurLabel.setOnClickListener(new EraserTabClickListener(this));

        eraseSizeSeekBar.setOnSeekBarChangeListener(new EraserSizeListener(this));
        brushSizeSeekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));
        stickerAlphaSeekBar.setOnSeekBarChangeListener(new StickerOpacityListener(this));

        addStickerView = findViewById(R.id.addNewSticker);
        addStickerView.setVisibility(View.GONE);
        addStickerView.setOnClickListener(new HidePanelClickListener(this));

        addTextView = findViewById(R.id.addNewText);
        addTextView.setVisibility(View.GONE);
        textLayout = findViewById(R.id.text_layout);
        addTextView.setOnClickListener(new ShowPanelClickListener(this));

        adjustSeekBar = findViewById(R.id.adjustLevel);
        adjustSeekBar.setOnSeekBarChangeListener(new CurveIntensityListener(this));

        final Drawable st_close = ContextCompat.getDrawable(this, R.drawable.st_close);
        // Each StickerIcon pairs a drawable with an iconEvent object; setIcons below hands the
        // whole set to the editor view in one call.
        final StickerIcon removeIcon = new StickerIcon(st_close, 0, "REMOVE");
        removeIcon.iconEvent = new RemoveIconEvent(1);

        final Drawable st_size = ContextCompat.getDrawable(this, R.drawable.st_size);
        final StickerIcon zoomIcon = new StickerIcon(st_size, 3, "ZOOM");
        zoomIcon.iconEvent = new ZoomIconEvent();

        final Drawable st_flip = ContextCompat.getDrawable(this, R.drawable.st_flip);
        final StickerIcon flipHorizontallyIcon = new StickerIcon(st_flip, 1, "FLIP");
        flipHorizontallyIcon.iconEvent = new FlipHorizontallyEvent();

        final Drawable st_rotate = ContextCompat.getDrawable(this, R.drawable.st_size);
        final StickerIcon rotateIcon = new StickerIcon(st_rotate, 3, "ROTATE");
        rotateIcon.iconEvent = new ZoomIconEvent();

        final Drawable ic_edit = ContextCompat.getDrawable(this, R.drawable.ic_edit_black_18dp);
        final StickerIcon editIcon = new StickerIcon(ic_edit, 1, "EDIT");
        editIcon.iconEvent = new EditIconEvent(2);

        final Drawable st_center = ContextCompat.getDrawable(this, R.drawable.st_center);
        final StickerIcon centerStickerIcon = new StickerIcon(st_center, 2, "ALIGN_HORIZONTALLY");
        centerStickerIcon.iconEvent = new AlignIconEvent(1);

        photoEditorView.setIcons(Arrays.asList(
                removeIcon, zoomIcon, editIcon, flipHorizontallyIcon, rotateIcon, centerStickerIcon)
        );
        photoEditorView.setBackgroundColor(Color.BLACK);
        // Stickers start unlocked; the save and back paths set locked to true when a sticker or
        // text panel closes.
        photoEditorView.locked = false;
        photoEditorView.invalidate();
        photoEditorView.constrained = true;
        photoEditorView.postInvalidate();

        filterIntensitySeekBar.setOnSeekBarChangeListener(new FilterIntensityListener(this));
        overlayIntensitySeekBar.setOnSeekBarChangeListener(new FilterStrengthListener(this));

        WindowManager wm = getWindowManager();

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The asset loader is registered before any filter task can ask the native library for an
        // image.
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);

        // Started early so the categories can arrive while the user is still on the main screen.
        loadStickers();

        toolsRecycler.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false));
        toolsRecycler.setAdapter(toolsAdapter);

        filterRecycler.setLayoutManager(new LinearLayoutManager(
                EditImageActivity.this, LinearLayoutManager.HORIZONTAL, false));
        filterRecycler.setHasFixedSize(true);

        overlayRecycler.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false));
        overlayRecycler.setHasFixedSize(true);

        final LinearLayoutManager adjustLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        // The adjust list shows its items as a four-column grid.
        adjustRecycler.setLayoutManager(new GridLayoutManager(EditImageActivity.this, 4));
        adjustRecycler.setHasFixedSize(true);

        adjustAdapter = new AdjustAdapter(getApplicationContext(), this);
        adjustRecycler.setAdapter(adjustAdapter);

        colorRecycler.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setHasFixedSize(true);
        colorRecycler.setAdapter(new ColorBrushAdapter(getApplicationContext(), this));

        magicRecycler.setLayoutManager(new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false));
        magicRecycler.setHasFixedSize(true);
        magicRecycler.setAdapter(new MagicBrushAdapter(getApplicationContext(), this));

        // Built after photoEditorView has been found, and given this activity as editor listener
        // so results such as onSaveBitmap come back here.
        brushController = new BrushController.Config(this, photoEditorView).build();
        brushController.editorListener = this;

        // Brush tab labels and undo/redo stay hidden until the brush tool shows them.
        setToolButtonsVisible(false);

        // The panels are made transparent, and after the first layout each is moved down by its
        // own height. post is needed because getHeight is 0 before layout, which would leave the
        // panels in place.
        brushLayout.setAlpha(0);
        adjustLayout.setAlpha(0);
        filterLayout.setAlpha(0);
        stickerLayout.setAlpha(0);
        textControl.setAlpha(0);
        overlayLayout.setAlpha(0);
        findViewById(R.id.activitylayout).post(new Runnable() {
            @Override
            public void run() {
                slideDown(brushLayout);
                slideDown(adjustLayout);
                slideDown(filterLayout);
                slideDown(stickerLayout);
                slideDown(textControl);
                slideDown(overlayLayout);
            }
        });

        textKeyboardView = findViewById(R.id.textkeybord);
        textStyleRelative = findViewById(R.id.textstylre_relative);
        colorRelative = findViewById(R.id.color_relative);

        textColorView = findViewById(R.id.textcolor);
        textAlignView = findViewById(R.id.textalign);
        mainTextView = findViewById(R.id.maintext);
        textStyleRecycler = findViewById(R.id.textstylerecycle);
        doneButton = findViewById(R.id.donebutton);
        closeButton = findViewById(R.id.closebutton);
        keyboardEditText = findViewById(R.id.keybord_edittext);
        colorSlider = findViewById(R.id.colorSlider);
        textStyleView = findViewById(R.id.textstyle);


        // Asset names for the font grid, in display order; the list is stored in the field that
        // FontAdapter reads.
        final ArrayList<String> fontNames = new ArrayList<>();
        fontNames.add("ALGER.TTF");
        fontNames.add("antre.otf");
        fontNames.add("AppFont.ttf");
        fontNames.add("bdwurst.ttf");
        fontNames.add("bebas_regular.ttf");
        fontNames.add("birthday.ttf");
        fontNames.add("broadw.TTF");
        fontNames.add("comic_andy.ttf");
        fontNames.add("cornerstone.ttf");
        fontNames.add("dancingScript-Regular.otf");
        fontNames.add("dhruv.ttf");
        fontNames.add("font_3.otf");
        fontNames.add("font_6.ttf");
        fontNames.add("font_8.ttf");
        fontNames.add("font_9.ttf");
        fontNames.add("font_10.ttf");
        fontNames.add("font_12.ttf");
        fontNames.add("font_15.ttf");
        fontNames.add("forte.TTF");
        fontNames.add("google_sans_regular.ttf");
        fontNames.add("harangton.TTF");
        fontNames.add("hetarosiat.ttf");
        fontNames.add("intruder.ttf");
        fontNames.add("kingthings.ttf");
        fontNames.add("magnet.TTF");
        fontNames.add("maquinada_serif.ttf");
        fontNames.add("metal_macabre.ttf");
        fontNames.add("mtscriptcapitals.ttf");
        fontNames.add("myriadprolight.otf");
        fontNames.add("njnaruto.ttf");
        fontNames.add("nunito_semi_bold.ttf");
        fontNames.add("ostrich.otf");
        fontNames.add("pickoblack.ttf");
        fontNames.add("pixograd.ttf");
        fontNames.add("sf-ui-display-medium-58646be638f96.otf");
        fontNames.add("sf-ui-display-semibold-58646eddcae92.otf");
        fontNames.add("SNAP____.TTF");
        fontNames.add("sofia.otf");
        this.fontNames = fontNames;


        // The color bar runs 0 to 100 and both the color and alpha thumbs start at 10. Each change
        // recolours the preview text directly.
        colorSlider.setMaxPosition(100);
        colorSlider.setColorSeeds(R.array.material_colors);
        colorSlider.setColorBarPosition(10);
        colorSlider.setAlphaBarPosition(10);
        colorSlider.setPosition(10, 10);
        colorSlider.setShowAlphaBar(true);
        colorSlider.setBarHeight(5);
        colorSlider.setThumbHeight(30);
        colorSlider.setBarMargin(10);
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                EditImageActivity.this.mainTextView.setTextColor(color);
            }
        });

        // The keyboard tab forces the soft keyboard to toggle and hides the style and color
        // panels, so only one text tool shows at a time.
        textKeyboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToolIcons();
                textKeyboardView.setColorFilter(getResources().getColor(R.color.colorGreen));
                textStyleRelative.setVisibility(View.GONE);
                colorRelative.setVisibility(View.GONE);

                final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        });


        // The style tab hides the keyboard and shows only the font grid.
        textStyleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToolIcons();
                textStyleView.setColorFilter(getResources().getColor(R.color.colorGreen));
                hideKeyboard(EditImageActivity.this);
                textStyleRelative.setVisibility(View.VISIBLE);
                colorRelative.setVisibility(View.GONE);

            }
        });

        // The color tab hides the keyboard and shows only the color slider.
        textColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToolIcons();
                textColorView.setColorFilter(getResources().getColor(R.color.colorGreen));
                hideKeyboard(EditImageActivity.this);
                colorRelative.setVisibility(View.VISIBLE);
                textStyleRelative.setVisibility(View.GONE);

            }
        });

        // Fonts are laid out three per row.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        textStyleRecycler.setLayoutManager(layoutManager);

        // Choosing a font changes only the preview text view; the sticker is made when done is
        // pressed.
        FontAdapter fontAdapter = new FontAdapter(this.fontNames, this, new FontAdapter.FontCallback() {
            @Override
            public void onFontSelected(Typeface typeface) {
                mainTextView.setTypeface(typeface);
            }
        });
        textStyleRecycler.setAdapter(fontAdapter);

        // Cycles the preview text's gravity and icon through left, centre and right, as traced at
        // alignState.
        textAlignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToolIcons();
                textAlignView.setColorFilter(getResources().getColor(R.color.colorGreen));
                if (alignState == 1) {
                    textAlignView.setImageResource(R.drawable.t_center);
                    EditImageActivity.this.mainTextView.setGravity(Gravity.CENTER);
                    alignState++;
                } else if (alignState == 2) {
                    textAlignView.setImageResource(R.drawable.t_right);
                    EditImageActivity.this.mainTextView.setGravity(Gravity.RIGHT);
                    alignState++;
                } else {
                    textAlignView.setImageResource(R.drawable.t_left);
                    EditImageActivity.this.mainTextView.setGravity(Gravity.LEFT);
                    alignState = 1;
                }

            }
        });

        // Turns the preview text layout into an image sticker. Empty text shows a toast and adds
        // nothing, so callers such as onTextEdited can check whether a sticker was added.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.press));

                if (mainTextView.length() != 0) {
                    hideKeyboard(EditImageActivity.this);
                    textLayout.setVisibility(View.GONE);
                    View captureView = screenShortLayout;

                    // Render the text layout off-screen and capture it as a bitmap
                    captureView.setDrawingCacheEnabled(true);
                    // Measuring with UNSPECIFIED in both directions lets the layout take its
                    // natural size, and laying it out at 0,0 fixes that size before the drawing
                    // cache is built.
                    captureView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    captureView.layout(0, 0, captureView.getMeasuredWidth(),
                            captureView.getMeasuredHeight());

                    captureView.buildDrawingCache(true);
                    textBitmap = Bitmap.createBitmap(captureView.getDrawingCache());

                    BitmapDrawable bd = new BitmapDrawable(getResources(), textBitmap);
                    StickerItem sticker = new StickerItem(bd);
                    // The words are stored on the sticker so text editing can show them again.
                    sticker.text = mainTextView.getText().toString();
                    photoEditorView.addSticker(sticker);
                } else {
                    Toast.makeText(EditImageActivity.this, "Please enter Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Close hides the keyboard and the text layout and adds no sticker.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(EditImageActivity.this);
                textLayout.setVisibility(View.GONE);
            }
        });

        keyboardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is mirrored into the preview text view, which is the view the done
                // button captures.
                mainTextView.setText(keyboardEditText.getText());
            }
        });
        // After one second the panels have already been moved off-screen, so restoring their alpha
        // does not show them sliding away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                brushLayout.setAlpha(1);
                adjustLayout.setAlpha(1);
                filterLayout.setAlpha(1);
                stickerLayout.setAlpha(1);
                textControl.setAlpha(1);
                overlayLayout.setAlpha(1);

            }
        }, 1000);


        // The stored keyboard height is reset to 0 each time the activity is created.
        SharedPreferences.Editor editor = (getApplicationContext()).getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).edit();
        editor.putInt("height_of_keyboard", 0);
        editor.apply();

        keyboardHelper = new KeyboardHeightProvider(this);
        keyboardHelper.observers.add(new KeyboardHeightProvider.KeyboardHeightObserver() {
            @Override
            public void onKeyboardHeightChanged(int heightDifference) {
                // Only non-positive differences are stored, as their negation: a difference of -24
                // stores 24 under height_of_notch.
                if (heightDifference <= 0) {
                    SharedPreferences.Editor editor = (getApplicationContext()).getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).edit();
                    editor.putInt("height_of_notch", -heightDifference);
                    editor.apply();
                }

            }
        });

        // On notched screens the photo area gets a 5 dp top margin instead.
        if (NotchUtils.hasNotch(getApplicationContext())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) photoWrapLayout.getLayoutParams();
            layoutParams.topMargin = BitmapUtils.dpToPx(getApplicationContext(), 5);
        }

        // The path is read from SELECTED_PHOTOS. If that key is missing, the task's File
        // constructor throws on the null path, which is caught, and the task returns null.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            new EditImageActivity.LoadImageTask()
                    .execute(extras.getString("SELECTED_PHOTOS"));
        }

    }

    /**
     * Hides the soft keyboard only when some view has focus; with no focused view it does nothing.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(

                Context.INPUT_METHOD_SERVICE);


        if (activity.getCurrentFocus() != null)

            inputManager.hideSoftInputFromWindow(

                    activity.getCurrentFocus().getApplicationWindowToken(), 0);

    }


    /**
     * Animates translationY from 0 to the view's height, moving it down by exactly its own height.
     * Because the start value is fixed, the view jumps to its normal spot before each slide.
     */
    public static void slideDown(View view) {
        final ObjectAnimator animation = ObjectAnimator.ofFloat(view,
                "translationY", 0, view.getHeight());
        animation.start();
    }


    /**
     * Called when a sticker thumbnail is chosen: the bitmap becomes a sticker, the list slides
     * away, and the add button and opacity bar appear.
     */
    @Override
    public void addSticker(Bitmap tempBitmap) {
        photoEditorView.addSticker(new StickerItem(new BitmapDrawable(getResources(), tempBitmap)));
        slideDown(stickerListLayout);
        addStickerView.setVisibility(View.VISIBLE);
        stickerAlphaSeekBar.setVisibility(View.VISIBLE);
    }

    /** Crop, Fit, Blur, Splash and Mosaic hand back their result here; it becomes the photo. */
    @Override
    public void onSaveBitmap(Bitmap bitmap) {
        photoEditorView.setImageSource(bitmap);
        fitPhotoView();
    }

    /** The edited words replace the text sticker in its place, made as the done button makes one. */
    @Override
    public void onTextEdited(String text) {
        Sticker old = photoEditorView.getCurrentSticker();
        List<Sticker> stickers = photoEditorView.getStickers();
        // Trace with two stickers: count is 2, done adds the new text sticker at index 2, it takes
        // the old sticker's matrix and the old one is removed. With empty text nothing is added
        // and the old sticker stays.
        int count = stickers.size();
        keyboardEditText.setText(text);
        doneButton.performClick();
        if (stickers.size() > count) {
            stickers.get(count).matrix.set(old.matrix);
            stickers.remove(old);
        }
    }

    /**
     * Always hides the text entry layout first. Mode 0 does nothing; otherwise each case discards
     * its panel's unsaved work and returns to mode 1, except that modes 1, 7 and 11 to 15 ask to
     * leave and any other mode falls to the default finish.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        textLayout.setVisibility(View.GONE);
        if (mode != 0) {
            try {
                switch (mode) {
                    // brush
                    case 2:
                        // Brush back leaves the photo unchanged: the strokes are cleared with
                        // clearAllViews, not baked.
                        slideDown(brushLayout);
                        slideUp(toolsRecycler);

                        saveControl.setVisibility(View.VISIBLE);
                        undoView.setVisibility(View.GONE);
                        redoView.setVisibility(View.GONE);

                        brushController.setBrushDrawingMode(false);

                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(rootLayout);
                        if (!NotchUtils.hasNotch(getApplicationContext())) {
                            constraintSet.connect(photoWrapLayout.getId(), ConstraintSet.TOP,
                                    rootLayout.getId(), ConstraintSet.TOP, BitmapUtils.dpToPx(getApplicationContext(), 50));
                        } else {
                            constraintSet.connect(photoWrapLayout.getId(), ConstraintSet.TOP,
                                    rootLayout.getId(), ConstraintSet.TOP, 0);
                        }
                        constraintSet.connect(photoWrapLayout.getId(), ConstraintSet.LEFT,
                                rootLayout.getId(), ConstraintSet.LEFT, 0);
                        constraintSet.connect(photoWrapLayout.getId(), ConstraintSet.BOTTOM,
                                toolsRecycler.getId(), ConstraintSet.TOP, 0);
                        constraintSet.connect(photoWrapLayout.getId(), ConstraintSet.RIGHT,
                                rootLayout.getId(), ConstraintSet.RIGHT, 0);
                        constraintSet.applyTo(rootLayout);

                        brushController.clearAllViews();

                        showSaveControl();
                        mode = 1;
                        fitPhotoView();
                        break;

                    // text
                    case 3:
                        // Leaving text discards every sticker on the editor, not only text
                        // stickers.
                        if (!photoEditorView.getStickers().isEmpty()) {
                            photoEditorView.getStickers().clear();
                            photoEditorView.setHandlingSticker(null);
                        }
                        slideDown(textControl);
                        addTextView.setVisibility(View.GONE);
                        photoEditorView.setHandlingSticker(null);
                        slideUp(toolsRecycler);
                        photoEditorView.locked = true;
                        photoEditorView.invalidate();
                        showSaveControl();
                        mode = 1;
                        return;

                    // adjust
                    case 9:
                        // Clearing the effect string drops the adjust preview, and the photo keeps
                        // its last saved bitmap.
                        brushController.parentView.setFilterEffect("");
                        compareAdjustView.setVisibility(View.GONE);
                        slideDown(adjustLayout);
                        slideUp(toolsRecycler);
                        showSaveControl();
                        mode = 1;
                        return;

                    // filter
                    case 5:
                        slideDown(filterLayout);
                        slideUp(toolsRecycler);
                        showSaveControl();
                        brushController.parentView.setFilterEffect("");
                        compareFilterView.setVisibility(View.GONE);
                        // Thumbnails are dropped so the next visit rebuilds them from the current
                        // photo.
                        filterItems.clear();
                        if (filterRecycler.getAdapter() != null) {
                            filterRecycler.getAdapter().notifyDataSetChanged();
                        }
                        mode = 1;
                        return;

                    // sticker
                    case 8:
                        // Three sticker states: with no stickers the panel closes. When the add
                        // button is visible, meaning a sticker was just placed, all stickers are
                        // dropped and the panel closes. Otherwise the list is hidden and the add
                        // button shown, and mode stays 8.
                        if (photoEditorView.getStickers().size() <= 0) {
                            slideUp(stickerListLayout);
                            slideDown(stickerLayout);
                            addStickerView.setVisibility(View.GONE);
                            photoEditorView.setHandlingSticker(null);
                            slideUp(toolsRecycler);
                            photoEditorView.locked = true;
                            photoEditorView.invalidate();
                            mode = 1;
                        } else if (addStickerView.getVisibility() == View.VISIBLE) {
                            photoEditorView.getStickers().clear();
                            addStickerView.setVisibility(View.GONE);
                            photoEditorView.setHandlingSticker(null);
                            slideUp(stickerListLayout);
                            slideDown(stickerLayout);
                            slideUp(toolsRecycler);
                            mode = 1;
                        } else {
                            slideDown(stickerListLayout);
                            addStickerView.setVisibility(View.VISIBLE);
                        }
                        showSaveControl();
                        return;

                    // overlay
                    case 10:
                        brushController.parentView.setFilterEffect("");
                        compareOverlayView.setVisibility(View.GONE);
                        overlayBitmaps.clear();
                        slideUp(toolsRecycler);
                        slideDown(overlayLayout);
                        showSaveControl();
                        // getAdapter is called here without a null check; an exception in any
                        // branch is caught below.
                        overlayRecycler.getAdapter().notifyDataSetChanged();
                        mode = 1;
                        return;

                    case 7:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        // Modes 7 and 11 to 15 have no panel to close here, so back asks whether
                        // to leave the editor.
                        showExitDialog();
                        return;

                    // main screen
                    case 1:
                        showExitDialog();
                        return;

                    default:
                        // Modes 4 and 6 and any mode above 15 reach here and finish the activity
                        // with no prompt.
                        super.onBackPressed();
                        break;
                }
            } catch (Exception e) {
                // An exception is printed and swallowed, leaving the screen in whatever state that
                // branch had reached.
                e.printStackTrace();
            }
        }
    }

    /**
     * Not cancelable, so only its two buttons close it: no just dismisses, yes finishes the
     * activity and then dismisses the dialog.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitdialog);
        dialog.setCancelable(false);

        TextView no = dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView yes = dialog.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showSaveControl() {
        saveControl.setVisibility(View.VISIBLE);
    }

    public void hideSaveControl() {
        saveControl.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public final void setToolButtonsVisible(boolean visible) {
        final int visibility;
        if (!visible) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        drawLabel.setVisibility(visibility);
        brushMagicLabel.setVisibility(visibility);
        brushBlurLabel.setVisibility(visibility);
        undoView.setVisibility(visibility);
        redoView.setVisibility(visibility);
    }

    /**
     * Resets the brush panel to its draw tab: color list back to the first entry, eraser controls
     * hidden, draw label highlighted, draw mode 1 with drawing on and size 20.
     */
    public void showBrushTab() {
        brushSizeSeekBar.setVisibility(View.VISIBLE);
        colorRecycler.setVisibility(View.VISIBLE);
        colorRecycler.scrollToPosition(0);
        ColorBrushAdapter scAdapter = (ColorBrushAdapter) colorRecycler.getAdapter();
        if (scAdapter != null) scAdapter.selectedPosition = 0;
        if (scAdapter != null) scAdapter.notifyDataSetChanged();
        eraseSizeSeekBar.setVisibility(View.GONE);
        magicRecycler.setVisibility(View.GONE);

        brushMagicLabel.setBackgroundResource(0);
        brushMagicLabel.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));

        drawLabel.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bottom));
        drawLabel.setTextColor(ContextCompat.getColor(this, R.color.white));

        brushBlurLabel.setBackgroundResource(0);
        brushBlurLabel.setTextColor(ContextCompat.getColor(this, R.color.unselected_color));

        brushController.brushView.setDrawMode(1);
        brushController.setBrushDrawingMode(true);
        brushSizeSeekBar.setProgress(20);
    }


    @Override
    public void onBrushColorChanged(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // adapter must supply valid color strings.
        int parsedColor = Color.parseColor(color);
        MagicBrushView brushView = brushController.brushView;
        if (brushView != null) {
            brushView.setBrushColor(parsedColor);
        }
    }

    @Override
    public void onMagicBrushChanged(BrushItem brush) {
        // Picking a magic brush also switches the brush view to draw mode 3.
        brushController.brushView.setCurrentMagicBrush(brush);
        brushController.brushView.setDrawMode(3);
    }

    @Override
    public void onFilterSelected(String config) {
        // Only sets the GL preview; the photo changes when the save button runs FilteredSaveTask.
        photoEditorView.setFilterEffect(config);
    }

    /**
     * Reverse of slideDown: from the view's height back to 0, returning it to its laid-out
     * position.
     */
    public void slideUp(View view) {
        final ObjectAnimator animation = ObjectAnimator.ofFloat(view,
                "translationY", view.getHeight(), 0);
        animation.start();
    }

    /**
     * Waits 300 ms so the wrap layout and the GL viewport have sizes. It then fits the view to the
     * image aspect, centred in the wrap layout. For example, a 1080 px wide screen with
     * a 1280x960 viewport gives 1080 * 960 / 1280 = 810. If 810 fits the wrap height, the view is
     * full width with wrapped height; otherwise the width becomes wrapHeight * 1280 / 960 at full
     * height.
     */
    public void fitPhotoView() {
        photoEditorView.postDelayed(() -> {
            try {
                Display display = EditImageActivity.this.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int maxWidth = size.x;
                int maxHeight = EditImageActivity.this.photoWrapLayout.getHeight();
                int viewportWidth = photoEditorView.getGLSurfaceView().getRenderViewport().width;
                float viewportHeight = photoEditorView.getGLSurfaceView().getRenderViewport().height;
                // The scaled height is truncated to an int before comparing; equal to the wrap
                // height still counts as fitting.
                if ((int) (((float) maxWidth) * viewportHeight / ((float) viewportWidth)) <= maxHeight) {
                    RelativeLayout.LayoutParams fullWidthParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    fullWidthParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    photoEditorView.setLayoutParams(fullWidthParams);
                    photoEditorView.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout.LayoutParams fullHeightParams = new RelativeLayout.LayoutParams((int) (((float) maxHeight) * ((float) viewportWidth) / viewportHeight), RelativeLayout.LayoutParams.MATCH_PARENT);
                    fullHeightParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    photoEditorView.setLayoutParams(fullHeightParams);
                    photoEditorView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when sizing threw, so the loading overlay is always removed once the delay
            // has passed.
            setLoading(false);
        }, 300);
    }

    /**
     * All four text tool icons go back to white before the chosen one is tinted green.
     */
    public void resetToolIcons() {
        textKeyboardView.setColorFilter(getResources().getColor(R.color.white));
        textColorView.setColorFilter(getResources().getColor(R.color.white));
        textStyleView.setColorFilter(getResources().getColor(R.color.white));
        textAlignView.setColorFilter(getResources().getColor(R.color.white));
    }

    /**
     * Loads the intent's file on a worker thread: decode, scale down to at most 1280 px on the
     * long side as in onActivityResult, then rotate from EXIF read through a second stream on the
     * same file.
     */
    public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... path) {
            Bitmap result;
            try {
                // The extra is a plain file path, turned into a file Uri for both the decode and
                // the EXIF stream.
                final Uri filePath = Uri.fromFile(new File(path[0]));
                Bitmap displayBitmap = MediaStore.Images.Media.getBitmap(
                        EditImageActivity.this.getContentResolver(), filePath);
                float bmW = displayBitmap.getWidth();
                float bmH = displayBitmap.getHeight();
                float scale = Math.max(bmW / 1280, bmH / 1280);
                if (scale > 1.0f) {
                    displayBitmap = Bitmap.createScaledBitmap(displayBitmap,
                            (int) (bmW / scale), (int) (bmH / scale), false);
                }
                final Bitmap finalDisplayBitmap = displayBitmap;
                final InputStream is = getContentResolver()
                        .openInputStream(filePath);
                final ExifInterface exif = new ExifInterface(is);
                is.close();
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                Bitmap mBitmapModifyOrt =
                        BitmapUtils.rotateBitmap(finalDisplayBitmap, orientation);
                if (mBitmapModifyOrt != finalDisplayBitmap) {
                    finalDisplayBitmap.recycle();
                }
                // Failures yield null, which is still passed to setImageSource, and then
                // fitPhotoView runs.
                result = mBitmapModifyOrt;
            } catch (final Exception ex) {
                ex.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            photoEditorView.setImageSource(result);
            fitPhotoView();
        }
    }

    /**
     * Prepares the two bitmaps SplashDialog needs. With grayscale, the list holds the original and
     * a desaturated copy; without it, the original and a blur of radius 3.
     */
    public class EffectApplyTask extends AsyncTask<Object, Integer, List> {
        public boolean grayscale;

        public EffectApplyTask(boolean grayscale) {
            this.grayscale = grayscale;
        }

        @Override
        protected List doInBackground(Object... params) {
            List list = new ArrayList<Bitmap>();
            Bitmap bmp = photoEditorView.getCurrentBitmap();
            list.add(bmp); // first is the original image

            if (grayscale) {
                // SharedContext makes a GL context current on this worker thread for the native
                // handler, and both are released before the method returns.
                SharedContext session = SharedContext.create();
                session.makeCurrent();

                CGEImageHandler handler = new CGEImageHandler();
                handler.initWithBitmap(bmp);
                // Saturation 0 leaves a grey copy of the image.
                handler.setFilterWithConfig("@adjust saturation 0");
                handler.processFilters();
                Bitmap mResultBitmap = handler.getResultBitmap();
                handler.release();
                session.release();

                list.add(mResultBitmap);
            } else {
                list.add(FilterUtils.blurBitmap(bmp, 3.0f));
            }
            return list;
        }

        @Override
        protected void onPostExecute(List list) {
            // The processed bitmap goes in a different argument slot for each mode: grey as the
            // fourth argument, blur as the third, with null in the other slot.
            if (grayscale) {
                SplashDialog.showDialog(EditImageActivity.this,
                        (Bitmap) list.get(0), null, (Bitmap) list.get(1),
                        EditImageActivity.this, true);

            } else {
                SplashDialog.showDialog(EditImageActivity.this,
                        (Bitmap) list.get(0), (Bitmap) list.get(1), null,
                        EditImageActivity.this, false);
            }
            setLoading(false);
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Asks the brush controller to render the editor with its stickers and polls every 100 ms
     * until the callback fills holder[0]. An exception from saveAsBitmap makes the outer loop ask
     * again.
     */
    public class StickerSaveTask extends AsyncTask<Object, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap[] holder = new Bitmap[]{null};
            while (holder[0] == null) {
                try {
                    brushController.saveAsBitmap(new StickerSaveResultCallback(this, holder));
                    while (holder[0] == null) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
            }
            return holder[0];
        }

        @Override
        protected void onPreExecute() {
            // The GL preview is hidden for the whole save and shown again only after the baked
            // image is set.
            photoEditorView.getGLSurfaceView().setAlpha(0f);
            setLoading(true);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            photoEditorView.setImageSource(result);
            // The stickers are now part of the image, so they are removed from the editor.
            photoEditorView.getStickers().clear();
            photoEditorView.getGLSurfaceView().setAlpha(1f);
            setLoading(false);
            fitPhotoView();

        }
    }

    /**
     * Makes a 100x100 centre-cropped thumbnail and runs it through each filter in
     * FilterUtils.filters with one handler, so thumbnail i matches filter i, the same list handed
     * to the adapter.
     */
    public class FilterThumbTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(
                    photoEditorView.getCurrentBitmap(), 100, 100);
            List thumbs = new ArrayList<>();
            SharedContext session = SharedContext.create();
            session.makeCurrent();
            CGEImageHandler handler = new CGEImageHandler();
            handler.initWithBitmap(thumbnail);
            for (FilterUtils.FilterConfig filter : FilterUtils.filters) {
                handler.setFilterWithConfig(filter.config);
                handler.processFilters();
                thumbs.add(handler.getResultBitmap());
            }
            handler.release();
            session.release();
            return thumbs;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The list the panel's adapter reads is refilled here, on the UI thread.
            filterItems.clear();
            filterItems.addAll((List) result);
            filterRecycler.setAdapter(new FilterAdapter(
                    filterItems, EditImageActivity.this, getApplicationContext(),
                    Arrays.asList(FilterUtils.filters)));
            // The filter panel opens only after its thumbnails exist, with intensity at 100.
            slideDown(toolsRecycler);
            slideUp(filterLayout);
            compareFilterView.setVisibility(View.VISIBLE);
            filterIntensitySeekBar.setProgress(100);
            setLoading(false);
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * When the GL surface is visible it is asked for its rendered bitmap, and the worker then
     * polls every 100 ms until the callback stores it in holder[0].
     */
    public class FilteredSaveTask extends AsyncTask<Object, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap[] holder = new Bitmap[]{null};
            PhotoEditorView editorView = photoEditorView;
            FilteredSaveResultCallback callback = new FilteredSaveResultCallback(this, holder);
            if (editorView.glSurfaceView.getVisibility() == View.VISIBLE) {
                editorView.glSurfaceView.getResultBitmap(new SaveBitmapCallback(editorView, callback));
            }
            while (holder[0] == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return holder[0];
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            photoEditorView.setImageSource(result);
            // The filter is now in the pixels, so the preview effect is cleared to keep it from
            // being applied a second time on top.
            photoEditorView.setFilterEffect("");
            setLoading(false);
        }
    }

    /**
     * Same as FilterThumbTask but over FilterUtils.overlays, filling overlayBitmaps and opening
     * the overlay panel.
     */
    public class OverlayThumbTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(
                    photoEditorView.getCurrentBitmap(), 100, 100);
            List thumbs = new ArrayList<>();
            SharedContext session = SharedContext.create();
            session.makeCurrent();
            CGEImageHandler handler = new CGEImageHandler();
            handler.initWithBitmap(thumbnail);
            for (FilterUtils.FilterConfig overlay : FilterUtils.overlays) {
                handler.setFilterWithConfig(overlay.config);
                handler.processFilters();
                thumbs.add(handler.getResultBitmap());
            }
            handler.release();
            session.release();
            return thumbs;
        }

        @Override
        protected void onPostExecute(Object result) {
            overlayBitmaps.clear();
            overlayBitmaps.addAll((List) result);
            overlayRecycler.setAdapter(new FilterAdapter(
                    overlayBitmaps, EditImageActivity.this, getApplicationContext(),
                    Arrays.asList(FilterUtils.overlays)));
            slideDown(toolsRecycler);
            slideUp(overlayLayout);
            compareOverlayView.setVisibility(View.VISIBLE);
            overlayIntensitySeekBar.setProgress(100);
            setLoading(false);
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }
    }

    /**
     * Blurs the current photo with radius 5 off the UI thread, then opens InstaDialog with both
     * the current and the blurred bitmap.
     */
    public class InstaDialogTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            return FilterUtils.blurBitmap(photoEditorView.getCurrentBitmap(), 5.0f);
        }

        @Override
        protected void onPostExecute(Object result) {
            setLoading(false);
            Bitmap currentBitmap = photoEditorView.getCurrentBitmap();

            InstaDialog d = new InstaDialog();
            d.sourceBitmap = currentBitmap;
            d.blurredBitmap = (Bitmap) result;
            d.listener = EditImageActivity.this;
            d.show(EditImageActivity.this.getSupportFragmentManager(), "InstaDialog");
        }

        @Override
        protected void onPreExecute() {
            EditImageActivity.this.setLoading(true);
        }
    }

    /**
     * Builds a mosaic bitmap and a radius 8 blur of the current photo in the background, in that
     * list order, which onPostExecute reads back by index.
     */
    public class MosaicDialogTask extends AsyncTask<Object, Integer, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            List list = new ArrayList();
            list.add(FilterUtils.createMosaicBitmap(photoEditorView.getCurrentBitmap()));
            list.add(FilterUtils.blurBitmap(photoEditorView.getCurrentBitmap(), 8f));
            return list;
        }

        @Override
        protected void onPostExecute(Object result) {
            setLoading(false);
            AppCompatActivity activity = EditImageActivity.this;
            Bitmap mosaicBitmap = ((List<Bitmap>) result).get(0);
            Bitmap blurredBitmap = ((List<Bitmap>) result).get(1);

            MosaicDialog d = new MosaicDialog();
            d.mosaicSource = mosaicBitmap;
            d.blurredBitmap = blurredBitmap;
            d.listener = EditImageActivity.this;

            d.show(activity.getSupportFragmentManager(), "SplashDialog");
        }

        @Override
        protected void onPreExecute() {
            EditImageActivity.this.setLoading(true);
        }
    }

    /**
     * Writes the current bitmap as a JPEG at quality 100 into a folder under the public Downloads
     * directory, named from a yyyyMMdd_HHmmss timestamp, then asks the media scanner to index it.
     */
    public class SaveImageTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... voids) {
            Bitmap sharedbitmap;
            sharedbitmap = photoEditorView.getCurrentBitmap();
            String path = null;
            File pictureFile;
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Photo Background Change Editor/");
            if (!folder.exists())
                folder.mkdirs();

            try {
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                pictureFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Photo Background Change Editor/" + timeStamp + ".jpg");
                pictureFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(pictureFile);
                sharedbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // After a write failure pictureFile is null, so the scan call below throws, is
                // caught, and path stays null.
                pictureFile = null;
            }
            try {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{pictureFile.getAbsolutePath()}, null, new MediaScanClient(this));
                // path is set only after scanFile was called without error, so a non-null result
                // means the file was written and a scan was requested.
                path = pictureFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPreExecute() {
            EditImageActivity.this.setLoading(true);

        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onPostExecute(String path) {
            EditImageActivity.this.setLoading(false);
            // A null path shows an error toast; any other path opens the save-and-share screen
            // with that path.
            if (path == null) {
                Toast.makeText(getApplicationContext(), "Oop! Something went wrong", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(EditImageActivity.this, SaveAndShareActivity.class);
                intent.putExtra("path", path);
                AdState.startWithLoader(EditImageActivity.this, intent, "Loading...");
            }
        }
    }

    @Override
    public void onAdjustSelected(AdjustAdapter.AdjustItem params) {
        float level = params.level;
        final int max = adjustSeekBar.getMax();
        // The item's level is scaled by the bar's maximum: a level of 0.5 with a maximum of 100
        // gives progress 50.
        adjustSeekBar.setProgress((int) (params.level * max));
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore all touches while the overlay shows, so every
     * true call needs a matching false call or the screen stays blocked.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final RelativeLayout adContainer = findViewById(R.id.relative_bottomed);

        // Without a loaded banner, the old one is discarded and a new AdView is built in this
        // container. A loaded banner is reused, but it must first leave its old parent, since a
        // view can have only one parent.
        if (!AdState.bannerLoaded) {
            AdState.discardBanner(AdState.bannerView);
            AdState.bannerView = new AdView(this);
            final AdRequest adRequest = AdRequestFactory.buildAdRequest(AdState.bannerView, AdState.bannerAdId);
            AdState.bannerView.setAdSize(AdSize.BANNER);
            adContainer.addView(AdState.bannerView);
            AdState.bannerView.loadAd(adRequest);
            AdState.bannerView.setAdListener(new EditAdListener(this));
        } else {
            if (AdState.bannerView != null) {
                if (AdState.bannerView.getParent() != null) {
                    ((ViewGroup) AdState.bannerView.getParent()).removeView(AdState.bannerView);
                }
                adContainer.addView(AdState.bannerView);
            }

        }

        // Start measuring the keyboard height once the content view is attached
        KeyboardHeightProvider provider = keyboardHelper;
        DebugLog.log("onResume");
        View contentView = provider.activity.findViewById(android.R.id.content);
        provider.parentView = contentView;
        if (contentView != null) {
            // Posting delays the start until the content view's queue runs, after it is attached.
            contentView.post(new KeyboardStartTask(provider));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardHeightProvider provider = keyboardHelper;
        DebugLog.log("onPause");
        // The measuring popup is dismissed while the activity is paused; onResume starts it again.
        provider.popupView.getViewTreeObserver().removeOnGlobalLayoutListener(new KeyboardLayoutListener(provider));
        provider.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
