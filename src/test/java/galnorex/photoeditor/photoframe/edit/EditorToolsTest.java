/*
 * Drives EditImageActivity under Robolectric with native graphics, the way a user would. Each test
 * opens a generated photo, then taps tools, touches the brush view and moves seek bars. It then
 * checks the editor's bitmap, the GL view's filter state and the activity's mode. open() must run
 * first, because it sets the fields that the helpers and assertions read. Work posted to the
 * paused main looper runs only when idle() advances its clock, and waitFor() also sleeps the test
 * thread so background loading can finish.
 */
package galnorex.photoeditor.photoframe.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import drawing.MagicBrushView;
import filters.FilterUtils;
import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;
import galnorex.photoeditor.photoframe.edit.activities.SaveAndShareActivity;
import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.wysaid.view.ImageGLSurfaceView;

/** Editor: open, tools, brush, adjust, filter, overlay, compare and save, as a user taps them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    /**
     * Adapter positions of the tools in rvConstraintTools, as tool() passes them to click(). They
     * follow that list's order, so reordering the tools means changing these.
     */
    private static final int ADJUST = 1, FILTER = 2, OVERLAY = 3, BRUSH = 9;
    /**
     * These three fields are set by open() and stay null until it runs.
     */
    private EditImageActivity activity;
    private PhotoEditorView photo;
    private File file;

    /** Opens a grey 2000x1000 JPEG whose EXIF says it is turned 90 degrees. */
    private void open() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The tag is written into the file after compressing. The pixels stay 2000 wide and 1000
        // high, and only the tag tells the editor to turn them to 1000 by 2000.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        // The activity reads the photo's path from the SELECTED_PHOTOS extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("SELECTED_PHOTOS", file.getPath());
        // setup() creates, starts, resumes and shows the activity, so its views exist and are laid
        // out before the tests look them up.
        activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        photo = activity.photoEditorView;
        // Loading finishes off the main thread, so this polls until a bitmap exists and the
        // loading view is gone. The extra idle lets delayed layout and animation work settle.
        waitFor(() -> photo.getCurrentBitmap() != null && activity.loadingView.getVisibility() == View.GONE);
        idle(2000);
    }

    /**
     * Runs every main-looper message and delayed runnable that falls due within ms of fake time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls up to 200 times. Each round sleeps 20 ms of real time for background threads, then
     * runs 100 ms of looper time. A condition that never holds fails after about 4 real seconds
     * with a bare assertion error.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The 2 seconds let anything the previous step posted with a delay run before the tool list is
     * clicked.
     */
    private void tool(int row) throws InterruptedException {
        idle(2000);
        click(activity.findViewById(R.id.rvConstraintTools), row);
    }

    private static void click(RecyclerView list, int row) {
        // Scrolling first makes the list bind a holder for row. Without it, an off-screen row has
        // no holder, and the next line throws a NullPointerException.
        list.scrollToPosition(row);
        idle(100);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle(100);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /**
     * Takes x,y pairs: the first pair is the down, each later pair a move, and the last pair is
     * repeated as the up. All events share one timestamp, and at least one pair is needed.
     */
    private static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    @Test
    public void opensThePhotoUprightWithItsLongSideCapped() throws Exception {
        open();
        // The 2000x1000 photo turned upright is 1000x2000. The editor scales it so the long side
        // is 1280: 1280/2000 = 0.64, and 1000 × 0.64 = 640.
        assertEquals(640, photo.getCurrentBitmap().getWidth());
        assertEquals(1280, photo.getCurrentBitmap().getHeight());
        assertEquals(View.VISIBLE, photo.getVisibility());

        // The same photo handed back by the image picker is turned upright too.
        Bitmap before = photo.getCurrentBitmap();
        // The same JPEG comes back through the picker-result path as a file Uri. The editor must
        // build a new bitmap with the same turned, capped size.
        activity.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle(100);
        assertNotSame(before, photo.getCurrentBitmap());
        assertEquals(640, photo.getCurrentBitmap().getWidth());
        assertEquals(1280, photo.getCurrentBitmap().getHeight());
    }

    @Test
    public void toolOpensItsPanelAndBackClosesItThenAsksToExit() throws Exception {
        open();
        tool(BRUSH);
        // The asserts pin mode to 2 while a tool panel is open and 1 once it is closed. The save
        // bar is hidden in between.
        assertEquals(2, activity.mode);
        assertEquals(View.GONE, activity.saveControl.getVisibility());
        assertTrue(photo.brushView.drawingEnabled);
        activity.onBackPressed();
        assertEquals(1, activity.mode);
        assertFalse(photo.brushView.drawingEnabled);
        assertEquals(View.VISIBLE, activity.saveControl.getVisibility());
        // A second back, with no panel open, shows the exit confirmation; the test finds it by its
        // R.id.yes button.
        activity.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
    }

    @Test
    public void brushDrawsInTheChosenColourUndoesRedoesAndApplies() throws Exception {
        open();
        Bitmap before = photo.getCurrentBitmap();
        tool(BRUSH);
        // Row 2 of the colour list gives the red #F44336 asserted below.
        click(activity.colorRecycler, 2);
        MagicBrushView brush = photo.brushView;
        // Two strokes give two draw items, so undo leaves one and redo restores two.
        stroke(brush, 20, 20, 60, 20, 100, 20);
        stroke(brush, 20, 60, 100, 60);
        assertEquals(Color.parseColor("#F44336"), brush.drawItems.get(0).pathItem.paint.getColor());
        tap(R.id.undo);
        assertEquals(1, brush.drawItems.size());
        tap(R.id.redo);
        assertEquals(2, brush.drawItems.size());
        // The width is read before applying, because applying clears the brush.
        int width = brush.getWidth();
        tap(R.id.imgSaveBrush);
        Bitmap after = photo.getCurrentBitmap();
        assertNotSame(before, after);
        assertEquals(width, after.getWidth());
        // The applied bitmap takes the brush view's width, not the 640 px photo width, and keeps
        // the photo's 640:1280 ratio.
        assertEquals(0.5f, after.getWidth() / (float) after.getHeight(), 0.01f); // the photo's own proportions
        // The point (60,20) lies on the first stroke, which ran along y=20 from x=20 to x=100.
        assertEquals(Color.parseColor("#F44336"), after.getPixel(60, 20));
        assertTrue(brush.drawItems.isEmpty());
        assertEquals(1, activity.mode);
    }

    @Test
    public void magicTabStampsTheBrushAndEraserTabErasesAndCloseDiscards() throws Exception {
        open();
        Bitmap before = photo.getCurrentBitmap();
        tool(BRUSH);
        MagicBrushView brush = photo.brushView;
        tap(R.id.brush_magic);
        // Row 1 of magicRecycler makes the magic bitmap yellow (#FFEB3B), and strokes then carry a
        // bitmap item instead of a path.
        click(activity.magicRecycler, 1);
        stroke(brush, 20, 20, 200, 20);
        assertNotNull(brush.drawItems.peek().bitmapItem);
        assertEquals(Color.parseColor("#FFEB3B"), brush.magicBitmap.getPixel(10, 10));
        // brush_blur works as the eraser. It shows the erase-size bar, and its strokes carry a
        // transfer mode and a 20 px stroke width.
        tap(R.id.brush_blur);
        assertEquals(View.VISIBLE, activity.eraseSizeSeekBar.getVisibility());
        stroke(brush, 20, 20, 200, 20);
        assertNotNull(brush.drawItems.peek().pathItem.paint.getXfermode());
        assertEquals(20f, brush.drawItems.peek().pathItem.paint.getStrokeWidth(), 0f);
        // Closing drops the strokes and leaves the very same bitmap object in place.
        tap(R.id.imgCloseBrush);
        assertTrue(brush.drawItems.isEmpty());
        assertSame(before, photo.getCurrentBitmap());
    }

    @Test
    public void adjustSliderSetsTheItemsIntensityApplyKeepsCloseDrops() throws Exception {
        open();
        ImageGLSurfaceView gl = photo.glSurfaceView;
        Bitmap before = photo.getCurrentBitmap();
        tool(ADJUST);
        // Opening adjust loads four neutral adjustments into the GL view's config string.
        assertEquals("@adjust brightness 0.0 @adjust contrast 1.0 @adjust saturation 1.0 @adjust exposure 0.0",
                gl.filterConfig);
        click(activity.adjustRecycler, 1);
        // Intensities are kept per item index. Row 1 at progress 75 must come out as 2.
        activity.adjustSeekBar.setProgress(75);
        assertEquals(2f, gl.indexIntensities.get(1), 0.001f);
        // Close clears the config and keeps the bitmap object. Apply, below, renders a new bitmap
        // asynchronously and also clears the config.
        tap(R.id.imgCloseAdjust);
        assertEquals("", gl.filterConfig);
        assertSame(before, photo.getCurrentBitmap());
        tool(ADJUST);
        tap(R.id.imgSaveAdjust);
        // This is a reference comparison: applying replaces the bitmap object, and it does so
        // later.
        waitFor(() -> photo.getCurrentBitmap() != before);
        assertEquals("", gl.filterConfig);
    }

    @Test
    public void filterPickAppliesItsConfigAndIntensityAndBackDrops() throws Exception {
        open();
        ImageGLSurfaceView gl = photo.glSurfaceView;
        tool(FILTER);
        RecyclerView list = activity.findViewById(R.id.rvFilterView);
        // The adapter may be attached after the panel opens, so the test waits for it before
        // counting items.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(FilterUtils.filters.length, list.getAdapter().getItemCount());
        click(list, 1);
        assertEquals(FilterUtils.filters[1].config, gl.filterConfig);
        // Progress 40 gives 0.4, and in the overlay test 30 gives 0.3, so progress reads as
        // hundredths.
        activity.filterIntensitySeekBar.setProgress(40);
        assertEquals(0.4f, gl.filterIntensity, 0.001f);
        // Back from the filter panel clears the config and empties the adapter.
        activity.onBackPressed();
        assertEquals("", gl.filterConfig);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void overlayPickAppliesAndApplyKeepsTheResult() throws Exception {
        open();
        Bitmap before = photo.getCurrentBitmap();
        tool(OVERLAY);
        RecyclerView list = activity.findViewById(R.id.rvOverlayView);
        waitFor(() -> list.getAdapter() != null);
        // Picking row 1 puts FilterUtils.overlays[1].config on the GL view.
        click(list, 1);
        assertEquals(FilterUtils.overlays[1].config, photo.glSurfaceView.filterConfig);
        activity.overlayIntensitySeekBar.setProgress(30);
        assertEquals(0.3f, photo.glSurfaceView.filterIntensity, 0.001f);
        tap(R.id.imgSaveOverlay);
        waitFor(() -> photo.getCurrentBitmap() != before);
        assertEquals(1, activity.mode);
    }

    @Test
    public void holdingCompareHidesTheEffect() throws Exception {
        open();
        View compare = activity.findViewById(R.id.compareFilter);
        long t = SystemClock.uptimeMillis();
        // Holding compare sets the GL view's alpha to 0, and ending the touch with a cancel sets
        // it back to 1.
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0f, photo.glSurfaceView.getAlpha(), 0f);
        compare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertEquals(1f, photo.glSurfaceView.getAlpha(), 0f);
    }

    @Test
    public void saveWritesOneJpegAndOpensTheResultScreen() throws Exception {
        open();
        idle(2000);
        View save = activity.findViewById(R.id.save);
        save.performClick();
        // Pressing twice checks that a second press during the first save starts nothing more: one
        // activity starts, and the final check finds none after it.
        save.performClick();
        Intent next = null;
        // Saving runs off the main thread, so this polls until an activity has been started.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            idle(100);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("path"));
        // The JPEG lands in a folder of this name, and its path reaches SaveAndShareActivity in
        // the "path" extra.
        assertEquals("Photo Background Change Editor", file.getParentFile().getName());
        assertTrue(file.getName().endsWith(".jpg") && file.length() > 0);
        idle(1000);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
