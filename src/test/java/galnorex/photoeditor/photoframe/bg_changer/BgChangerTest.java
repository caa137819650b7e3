package galnorex.photoeditor.photoframe.bg_changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.New_Splesh.App;
import galnorex.photoeditor.photoframe.R;

import com.mlsdev.rximagepicker.HiddenActivity;

import helpers.ProgressDialogHolder;
import picker.ColorPickerView;
import storage.BitmapStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BgChangerTest {

    @After
    public void tearDown() {
        System.clearProperty("ping.host");
    }

    /** A red square on a white backdrop, or only the backdrop. */
    static Bitmap photo(boolean person) {
        // The red square covers x 20 to 40 and y 20 to 60, so the centre 30,40 is red while the
        // corners stay white.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (person) {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            new Canvas(bitmap).drawRect(20, 20, 40, 60, paint);
        }
        return bitmap;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each a 20 ms sleep plus 100 ms of main-looper time. When the budget
        // runs out it returns quietly and leaves the caller's assertions to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the screen as the gallery does and waits for the cut-out (online) or the dialog. */
    static PhotoEditorActivity start(boolean person, String host) throws InterruptedException {
        System.setProperty("ping.host", host);
        Bitmap input = photo(person);
        PhotoEditorActivity.inputBitmap = input;
        // The same bitmap goes to all three places the screen may read it from.
        BitmapStore.setOriginalBitmap(null, input);
        App.instance.selectedBitmap = input;
        final PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        // When offline, tempImageView never turns visible, so start returns only after the whole
        // budget.
        waitFor(() -> activity.imageFragment != null && activity.imageFragment.imgBg != null
                && activity.tempImageView.getVisibility() == View.VISIBLE);
        return activity;
    }

    static Bitmap background(PhotoEditorActivity activity) {
        // Reads the background as a BitmapDrawable; the colour test reads a ColorDrawable from the
        // same view instead.
        return ((BitmapDrawable) activity.imageFragment.imgBg.getDrawable()).getBitmap();
    }

    @Test
    public void cutsOutThePerson() throws Exception {
        PhotoEditorActivity activity = start(true, "127.0.0.1");
        Bitmap shown = ((BitmapDrawable) activity.tempImageView.getDrawable()).getBitmap();
        int w = shown.getWidth(), h = shown.getHeight();
        // The centre of the shown cut-out stays red, and pixel 1,1 in the white backdrop has alpha
        // 0.
        assertEquals(Color.RED, shown.getPixel(w / 2, h / 2));
        assertEquals(0, Color.alpha(shown.getPixel(1, 1)));
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertNull(ShadowToast.getLatestToast());
        // The progress dots stop once the cut-out shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Sampled after 600 ms and compared after one more second; a dot animation still running
        // would change the text.
        String dots = activity.dotText.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(dots, activity.dotText.getText().toString());
    }

    @Test
    public void warnsWhenNoPerson() throws Exception {
        PhotoEditorActivity activity = start(false, "127.0.0.1");
        // The warning text comes from the txt_not_detect_human resource.
        assertEquals(activity.getString(R.string.txt_not_detect_human), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsNoInternetDialog() throws Exception {
        // The .invalid domain is reserved and never resolves; the test pairs it with the
        // no-internet dialog and a hidden cut-out view.
        PhotoEditorActivity activity = start(true, "nohost.invalid");
        // ProgressDialogHolder.instance.dialog is cast to Dialog to check that it shows.
        assertTrue(((Dialog) ProgressDialogHolder.instance.dialog).isShowing());
        assertEquals(View.GONE, activity.tempImageView.getVisibility());
    }

    @Test
    public void showsDefaultBackgroundSizedToContainer() throws Exception {
        PhotoEditorActivity activity = start(true, "127.0.0.1");
        // Until art is picked, the background shows the selected bitmap itself.
        assertEquals(App.instance.selectedBitmap, background(activity));
        // rlscreen's layout width must equal the measured width of mainImageContainer and be
        // positive, so a zero measure fails.
        assertEquals(activity.mainImageContainer.getMeasuredWidth(), activity.rlscreen.getLayoutParams().width);
        assertTrue(activity.rlscreen.getLayoutParams().width > 0);
    }

    @Test
    public void tapOnArtShowsItBehindThePerson() throws Exception {
        PhotoEditorActivity activity = start(true, "127.0.0.1");
        final RecyclerView list = activity.backgroundRecycler;
        // The list holds 31 items. Clicking row 2 marks backgrounds.get(2) as selected, leaves row
        // 0 unselected, and makes bg_02.webp the background, compared at pixel 0,0.
        assertEquals(31, list.getAdapter().getItemCount());
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(activity.backgrounds.get(2).isSelect);
        assertFalse(activity.backgrounds.get(0).isSelect);
        Bitmap art = BitmapFactory.decodeStream(activity.getAssets().open("bg_02.webp"));
        assertEquals(art.getPixel(0, 0), background(activity).getPixel(0, 0));
    }

    @Test
    public void picksBackgroundFromGallery() throws Exception {
        PhotoEditorActivity activity = start(true, "127.0.0.1");
        // The started intent is read from the application's shadow, not the activity's, and must
        // target HiddenActivity.
        activity.galleryButton.getChildAt(0).performClick();
        Intent hidden = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(HiddenActivity.class.getName(), hidden.getComponent().getClassName());
        // HiddenActivity is built from that intent and asks for ACTION_GET_CONTENT. The test
        // answers with a file URI to a 30 by 20 blue PNG.
        HiddenActivity picker = Robolectric.buildActivity(HiddenActivity.class, hidden).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File picked = File.createTempFile("picked", ".png");
        Bitmap blue = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked picture becomes the background, stretched to the selected picture's size.
        Bitmap shown = background(activity);
        // The shown bitmap is the very object held in backgroundBitmap, blue at 0,0, and as wide
        // as the 60-wide selected photo, so the 30-wide pick is stretched to 60.
        assertSame(activity.backgroundBitmap, shown);
        assertEquals(Color.BLUE, shown.getPixel(0, 0));
        assertEquals(App.instance.selectedBitmap.getWidth(), shown.getWidth());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void okInColourDialogFillsTheBackground() throws Exception {
        PhotoEditorActivity activity = start(true, "127.0.0.1");
        activity.colorButton.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling lets the dialog lay out, so the wheel has a width and height to touch.
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerView wheel = find(dialog.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        // The right edge of the wheel's middle row is hue 0 at full saturation: red.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        // OK applies the touched colour: the background becomes a ColorDrawable of pure red, and
        // selectedColor holds the same value.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int color = ((ColorDrawable) activity.imageFragment.imgBg.getDrawable()).getColor();
        assertEquals(Color.RED, color);
        assertEquals(Color.RED, activity.selectedColor);
    }

    /**
     * Depth-first search of the view tree that returns the first ColorPickerView found, or null if
     * there is none.
     */
    static ColorPickerView find(View view) {
        if (view instanceof ColorPickerView) {
            return (ColorPickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void doneSavesTheScreenAndOpensShare() throws Exception {
        PhotoEditorActivity activity = start(true, "127.0.0.1");
        activity.doneButton.performClick();
        // 600 ms of main-looper time run before the saved file is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Photo Background Change Editor");
        File saved = App.instance.selectedFile;
        assertEquals(dir.getAbsolutePath(), saved.getParentFile().getAbsolutePath());
        // The name is PhotoEditor_, then eight digits, an underscore, six digits and .jpg. The
        // decoded image must be as wide as rlscreen.
        assertTrue(saved.getName().matches("PhotoEditor_\\d{8}_\\d{6}\\.jpg"));
        Bitmap image = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertEquals(activity.rlscreen.getWidth(), image.getWidth());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), next.getComponent().getClassName());

        // When the folder cannot be written, the failure is told and no share screen opens.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        dir.delete();
        dir.createNewFile();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.doneButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals("Oop! Something went wrong", ShadowToast.getTextOfLatestToast());
            // After the failure no share screen opens.
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Removes the plain file so the path is free again.
            dir.delete();
        }
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        PhotoEditorActivity activity = start(true, "127.0.0.1");
        // The first back shows the dialog; no closes it and keeps the activity. The second back's
        // yes then finishes it.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
