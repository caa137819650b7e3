/*
 * Robolectric tests that drive EditImageActivity as a user would. open builds a two-colour photo,
 * saves it to a temp file, starts the editor with its path and waits for the bitmap to load. The
 * tests then tap tools in the tool strip by row and act on the panels and dialog fragments these
 * bring up. Loading, sticker downloads and dialogs finish asynchronously, so waitFor alternates
 * real sleeps with advancing the main looper, and dialog finds fragments by tag. The photo is red
 * left of x = 100 and blue from there, so results are checked by sampling pixels on either side.
 * Sticker tests may point AdState's static URLs at a local StickerServer; tearDown stops it and
 * clears the sticker URL.
 */
package galnorex.photoeditor.photoframe.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdState;
import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;
import galnorex.photoeditor.photoframe.edit.features.mosaic.MosaicDialog;
import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;
import galnorex.photoeditor.photoframe.new_sticker.Sticker_Thamb_Adapter;
import sticker.StickerItem;
import stickerserver.StickerServer;

import com.android.volley.NetworkDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Editor: text, stickers and the picture dialogs, from the tool strip as a user taps them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextAndStickersTest {
    /**
     * These are adapter positions in the tool strip RecyclerView, used by tool(). They must match
     * the order in which the editor lists its tools.
     */
    private static final int CROP = 0, STICKER = 4, TEXT = 5, FIT = 6, BLUR = 7, MOSAIC = 10;
    private EditImageActivity activity;
    private StickerServer server;

    @After
    public void tearDown() {
        // Only the catalogue test starts a server, so the field can be null here.
        if (server != null) {
            server.stop();
        }
        // AdState is static, so the sticker URL is cleared to keep it from reaching later tests.
        AdState.stickerApiUrl = "";
    }

    private PhotoEditorView open() throws Exception {
        // PNG is lossless, so the red and blue pixels keep their exact values.
        return open(Bitmap.CompressFormat.PNG);
    }

    /** Opens a 200x100 photo, red on the left half and blue on the right, saved in the given format. */
    private PhotoEditorView open(Bitmap.CompressFormat format) throws Exception {
        // drawRect's right edge is exclusive, so x 0..99 stays red and x 100..199 turns blue over
        // all 100 rows.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(photo).drawRect(100, 0, 200, 100, blue);
        File file = File.createTempFile("photo", "." + format.name().toLowerCase());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(format, 90, out);
        }
        // The editor reads the photo path from the SELECTED_PHOTOS extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("SELECTED_PHOTOS", file.getPath());
        activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // The wait needs both conditions: the bitmap is set, and the loading overlay is hidden.
        waitFor(() -> activity.photoEditorView.getCurrentBitmap() != null
                && activity.loadingView.getVisibility() == View.GONE);
        idle(2000); // past the tool strip's double-tap guard
        return activity.photoEditorView;
    }

    private static void idle(long ms) {
        // Advances the main looper clock and runs every task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Makes up to 200 rounds. Each round sleeps 20 ms of real time for other threads and
        // advances 100 ms of looper time, about 4 s real and 20 s looper time in all. It returns
        // quietly on timeout and leaves the failure to the next assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(100);
        }
    }

    private void tool(int row) throws InterruptedException {
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        // RecyclerView binds only rows in view, so the row is scrolled in first. Its holder stays
        // null until layout runs, which waitFor drives.
        tools.scrollToPosition(row);
        waitFor(() -> tools.findViewHolderForAdapterPosition(row) != null);
        // The click goes to the wrapTool view inside the row. The following 100 ms idle lets the
        // tool post its panel or dialog.
        tools.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.wrapTool).performClick();
        idle(100);
    }

    private DialogFragment dialog(String tag) throws InterruptedException {
        // The fragment is added asynchronously. The extra idle after it appears lets its view be
        // created before callers read getView().
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        idle(100);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View preview(DialogFragment dialog) {
        // This is the first child of the dialog's preview container, the view that the crop and
        // brush tests touch.
        return ((ViewGroup) dialog.getView().findViewById(R.id.dialog_preview)).getChildAt(0);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all zero. dispatchTouchEvent runs the view's
        // own touch handling, as a real touch would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // The drag has a single move, so it jumps straight to the end point. A drag with the same
        // start and end acts as a tap at that point.
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private static int solid(View view) {
        // Reads the solid fill colour of the ImageView's GradientDrawable. It throws
        // ClassCastException if the drawable is any other type.
        return ((GradientDrawable) ((ImageView) view).getDrawable()).getColor().getDefaultColor();
    }

    private int solid(int drawable) {
        // Gives the same colour for a drawable resource, so a button's current icon can be
        // compared with the expected one.
        return ((GradientDrawable) activity.getDrawable(drawable)).getColor().getDefaultColor();
    }

    @Test
    public void textToolMirrorsTogglesKeyboardPicksFontColourAndAlignment() throws Exception {
        open();
        assertTrue(activity.keyboardHelper.isShowing());
        tool(TEXT);
        // Typing into the keyboard EditText is mirrored into mainTextView.
        activity.keyboardEditText.setText("Hi");
        assertEquals("Hi", activity.mainTextView.getText().toString());

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard button toggles, so the test records the current state and checks only that
        // it flipped.
        boolean shown = shadowOf(imm).isSoftInputVisible();
        activity.textKeyboardView.performClick();
        assertNotEquals(shown, shadowOf(imm).isSoftInputVisible());

        activity.textStyleView.performClick();
        assertEquals(View.VISIBLE, activity.textStyleRelative.getVisibility());
        // Row 1 is tapped so the chosen font differs from the start. assertNotSame compares
        // Typeface object identity.
        waitFor(() -> activity.textStyleRecycler.findViewHolderForAdapterPosition(1) != null);
        Typeface before = activity.mainTextView.getTypeface();
        activity.textStyleRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotSame(before, activity.mainTextView.getTypeface());

        activity.textColorView.performClick();
        assertEquals(View.VISIBLE, activity.colorRelative.getVisibility());
        // Idling lets the newly shown slider be laid out, so getWidth is not zero.
        idle(100);
        int colour = activity.mainTextView.getCurrentTextColor();
        // A touch at the slider's horizontal middle, one pixel from the top, must pick a colour
        // other than the current one.
        touch(activity.colorSlider, MotionEvent.ACTION_DOWN, activity.colorSlider.getWidth() / 2f, 1);
        assertNotEquals(colour, activity.mainTextView.getCurrentTextColor());

        int[] gravities = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        int[] icons = {R.drawable.t_left, R.drawable.t_center, R.drawable.t_right};
        // The three taps give left, centre and right in turn. After each, the button's icon fill
        // must match the drawable for that alignment.
        for (int i = 0; i < 3; i++) {
            activity.textAlignView.performClick();
            assertEquals(gravities[i], activity.mainTextView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
            assertEquals(solid(icons[i]), solid(activity.textAlignView));
        }
    }

    @Test
    public void doneTurnsTextIntoStickerAndEditIconRewritesIt() throws Exception {
        PhotoEditorView view = open();
        tool(TEXT);
        activity.keyboardEditText.setText("Hello");
        // Done hides the text panel and turns the typed text into a StickerItem, which becomes the
        // current sticker.
        activity.doneButton.performClick();
        assertEquals(View.GONE, activity.textLayout.getVisibility());
        StickerItem sticker = (StickerItem) view.getCurrentSticker();
        assertEquals("Hello", sticker.text);

        // getCorners returns x,y pairs. The test taps the second pair (indices 2 and 3), and that
        // tap opens the text editor dialog.
        float[] corners = sticker.getCorners();
        touch(view, MotionEvent.ACTION_DOWN, corners[2], corners[3]);
        touch(view, MotionEvent.ACTION_UP, corners[2], corners[3]);
        // The edit dialog is a fragment tagged EditorDialog. Its AlertDialog holds an EditText
        // with android.R.id.edit.
        AlertDialog editor = (AlertDialog) dialog("EditorDialog").getDialog();
        ((EditText) editor.findViewById(android.R.id.edit)).setText("Bye");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        // Editing rewrites the sticker in place: it is still the only sticker, and its first
        // corner's x is unchanged within 0.01.
        assertEquals(1, view.getStickers().size());
        assertEquals("Bye", ((StickerItem) view.getStickers().get(0)).text);
        assertEquals(corners[0], view.getStickers().get(0).getCorners()[0], 0.01f);
    }

    @Test
    public void emptyTextToastsAndAddsNoSticker() throws Exception {
        PhotoEditorView view = open();
        tool(TEXT);
        // Done with no text must show a toast and add no sticker.
        activity.doneButton.performClick();
        assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(view.getStickers().isEmpty());
    }

    @Test
    public void stickerCatalogueFromServerFillsGridAndAddsTappedSticker() throws Exception {
        // Port 0 lets the system pick a free port, and base() gives the server's URL. Category and
        // sticker thumbnails come from the same server's files/ path.
        server = new StickerServer(new File("stubs/stickerserver/stickers"), 0);
        AdState.stickerApiUrl = server.base() + "stickers";
        AdState.categoryThumbUrl = AdState.stickerThumbUrl = server.base() + "files/";
        PhotoEditorView view = open();
        // The catalogue loads on open, and the category recycler exists only once it arrives. The
        // stub holds two categories.
        waitFor(() -> activity.stickerCategoryRecycler != null);
        assertEquals(2, activity.stickerCategoryRecycler.getAdapter().getItemCount());
        tool(STICKER);
        waitFor(() -> activity.stickerCategoryRecycler.findViewHolderForAdapterPosition(1) != null);
        activity.stickerCategoryRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The sticker grid is reached through a static field on the activity, not through the view
        // tree.
        RecyclerView grid = EditImageActivity.recyclerTabLayout;
        // The first sticker listed for the second stub category is square/diamond.png.
        assertEquals("square/diamond.png", ((Sticker_Thamb_Adapter) grid.getAdapter()).stickers.get(0).sticker_id);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> !view.getStickers().isEmpty());
        assertEquals(48, view.getStickers().get(0).getWidth());
        assertEquals(View.VISIBLE, activity.addStickerView.getVisibility());
    }

    @Test
    public void offlineCatalogueGivesUpAndEditorStillOpens() throws Exception {
        int port;
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so
        // every request to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AdState.stickerApiUrl = "http://127.0.0.1:" + port + "/stickers";
        // Live Volley dispatcher threads are counted before opening, to compare with the count
        // after the attempts end.
        long dispatchers = networkDispatchers();
        open();
        // The editor stops after three failed attempts. The extra second of idle shows no fourth
        // attempt follows.
        waitFor(() -> activity.stickerAttempts >= 3);
        idle(1000);
        assertEquals(3, activity.stickerAttempts);
        // With no catalogue, the category recycler is never created, and the editor stays open.
        assertNull(activity.stickerCategoryRecycler);
        assertFalse(activity.isFinishing());
        // Each attempt's request queue is stopped: no worker threads are left behind.
        waitFor(() -> networkDispatchers() <= dispatchers);
        assertTrue(networkDispatchers() <= dispatchers);
    }

    private static long networkDispatchers() {
        // Counts every live NetworkDispatcher in the JVM, including any from other queues. That is
        // why the checks compare with <= rather than ==.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void stickerMovesZoomsFlipsCentresFadesAndIsRemoved() throws Exception {
        PhotoEditorView view = open();
        // addSticker is called directly, bypassing the tool strip. The new sticker becomes the
        // current one.
        activity.addSticker(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        StickerItem sticker = (StickerItem) view.getCurrentSticker();
        PointF center = sticker.getCenter();
        // Dragging from the centre by (10, 5) moves the sticker; only the x shift is checked.
        drag(view, center.x, center.y, center.x + 10, center.y + 5);
        assertEquals(center.x + 10, sticker.getCenter().x, 0.01f);

        // From the drags below, corner 0 deletes, 2 flips, 4 centres and 6 zooms the sticker.
        float[] c = sticker.getCorners();
        center = sticker.getCenter();
        // Dragging corner 6 to its mirror point past itself, 2c - center, doubles its distance
        // from the centre. For example, with a corner at 120 and the centre at 100, the corner
        // moves to 140. So the edge from corner 4 to corner 6 must double in length.
        drag(view, c[6], c[7], 2 * c[6] - center.x, 2 * c[7] - center.y);
        assertEquals(2 * (c[6] - c[4]), sticker.getCorners()[6] - sticker.getCorners()[4], 0.5f);

        c = sticker.getCorners();
        drag(view, c[2], c[3], c[2], c[3]);
        assertTrue(sticker.flipped);
        drag(view, c[4], c[5], c[4], c[5]);
        // The centre handle moves the sticker to the view's horizontal middle.
        assertEquals(view.getWidth() / 2f, sticker.getCenter().x, 0.5f);

        // Progress 100 gives alpha 100, so the seek bar's value is applied unscaled.
        activity.stickerAlphaSeekBar.setProgress(100);
        assertEquals(100, sticker.drawable.getAlpha());

        c = sticker.getCorners();
        drag(view, c[0], c[1], c[0], c[1]);
        assertTrue(view.getStickers().isEmpty());
    }

    @Test
    public void stickerApplyBakesItInAndCloseDropsIt() throws Exception {
        PhotoEditorView view = open();
        tool(STICKER);
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        activity.addSticker(green);
        // Back while the sticker panel is open closes it and drops the unsaved sticker.
        activity.onBackPressed();
        assertTrue(view.getStickers().isEmpty());

        // Two more seconds pass, as in open, before the strip accepts another tap.
        idle(2000);
        tool(STICKER);
        activity.addSticker(green);
        PointF center = view.getCurrentSticker().getCenter();
        // Save bakes the sticker into the bitmap: the sticker list empties, and the pixel under
        // its old centre turns green.
        activity.findViewById(R.id.imgSaveSticker).performClick();
        waitFor(() -> view.getStickers().isEmpty());
        assertEquals(Color.GREEN, view.getCurrentBitmap().getPixel((int) center.x, (int) center.y));
    }

    @Test
    public void cropReturnsTheFramedPart() throws Exception {
        PhotoEditorView view = open();
        tool(CROP);
        View crop = preview(dialog("CropDialogFragment"));
        // Dragging from the top-left corner to the middle of the bottom edge frames the left half.
        // After apply, the 200-px-wide photo becomes 100 px wide, and x = 90 is still red.
        drag(crop, 0, 0, crop.getWidth() / 2f, crop.getHeight());
        dialog("CropDialogFragment").getView().findViewById(R.id.dialog_apply).performClick();
        idle(500);
        assertEquals(100, view.getCurrentBitmap().getWidth());
        assertEquals(Color.RED, view.getCurrentBitmap().getPixel(90, 50));
    }

    @Test
    public void cancelLeavesThePhoto() throws Exception {
        PhotoEditorView view = open();
        Bitmap photo = view.getCurrentBitmap();
        tool(CROP);
        dialog("CropDialogFragment").getView().findViewById(R.id.dialog_cancel).performClick();
        idle(500);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CropDialogFragment"));
        // Cancel removes the fragment and leaves the exact same bitmap object in the editor.
        assertSame(photo, view.getCurrentBitmap());
    }

    @Test
    public void fitPutsPhotoOnItsBlurredCopy() throws Exception {
        PhotoEditorView view = open();
        tool(FIT);
        dialog("InstaDialog").getView().findViewById(R.id.dialog_apply).performClick();
        idle(500);
        Bitmap result = view.getCurrentBitmap();
        // Fit gives a result 200 px tall, with the 200x100 photo on a blurred copy of itself. The
        // point (50, 100) lands in the photo's red half, while (100, 10) lies in the blurred area
        // above the photo.
        assertEquals(200, result.getHeight());
        assertEquals(Color.RED, result.getPixel(50, 100));
        assertNotEquals(Color.RED, result.getPixel(100, 10));
    }

    @Test
    public void blurLiesOverPhotoExceptWhereWiped() throws Exception {
        PhotoEditorView view = open(Bitmap.CompressFormat.JPEG); // as the crop gives it
        Bitmap photo = view.getCurrentBitmap();
        tool(BLUR);
        DialogFragment splash = dialog("SplashDialog");
        View wipe = preview(splash);
        // Touching the preview's middle wipes the blur there, so the photo's own pixel shows at
        // (101, 50). The pixel at (101, 2), near the top edge, stays blurred. x = 101 is just
        // inside the blue half, beside the red edge where blurring mixes the colours.
        touch(wipe, MotionEvent.ACTION_DOWN, wipe.getWidth() / 2f, wipe.getHeight() / 2f);
        splash.getView().findViewById(R.id.dialog_apply).performClick();
        idle(500);
        Bitmap result = view.getCurrentBitmap();
        assertEquals(photo.getPixel(101, 50), result.getPixel(101, 50));
        assertNotEquals(photo.getPixel(101, 2), result.getPixel(101, 2));
    }

    @Test
    public void mosaicAppliesTheChosenStyle() throws Exception {
        PhotoEditorView view = open();
        tool(MOSAIC);
        DialogFragment mosaic = dialog("SplashDialog");
        // Mosaic reuses the SplashDialog tag. The option button picks a style, and the
        // blurredBitmap object it leaves must be the very bitmap the editor shows after apply.
        mosaic.getView().findViewById(R.id.dialog_option).performClick();
        Bitmap blurred = ((MosaicDialog) mosaic).blurredBitmap;
        mosaic.getView().findViewById(R.id.dialog_apply).performClick();
        idle(500);
        assertSame(blurred, view.getCurrentBitmap());
    }
}
