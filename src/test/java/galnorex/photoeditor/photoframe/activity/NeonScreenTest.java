/*
 * Robolectric tests of the neon effect screen, run in native graphics mode so bitmaps are really
 * drawn and pixel reads mean something. Each test first sets the static sourceBitmap and
 * BitmapStore.originalBitmap. It then builds the activity and, when a photo is given, waits for
 * the progress layout to go away before driving tabs, list rows, touches, seek bars, back and
 * save. Art checks compare the shown bitmap with the same asset loaded through BitmapUtils.
 * Gesture checks work out expected transforms from events built by touch. frontImage is a static
 * field, reached through the class.
 */
package galnorex.photoeditor.photoframe.activity;

import static galnorex.photoeditor.photoframe.activity.EffectTestSupport.photo;
import static galnorex.photoeditor.photoframe.activity.EffectTestSupport.pick;
import static galnorex.photoeditor.photoframe.activity.EffectTestSupport.shown;
import static galnorex.photoeditor.photoframe.activity.EffectTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.edit.activities.SaveAndShareActivity;

import imaging.BitmapUtils;
import storage.BitmapStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NeonScreenTest {

    /** Opens the screen as the gallery does; with a photo, waits until the cut-out shows. */
    private static NeonMainActivity open(Bitmap photo) throws InterruptedException {
        // Both statics get the same photo; a null photo opens the screen with nothing to cut out.
        NeonMainActivity.sourceBitmap = photo;
        BitmapStore.originalBitmap = photo;
        final NeonMainActivity activity = Robolectric.buildActivity(NeonMainActivity.class).setup().get();
        // Without a photo the progress layout is not waited on; the tests that pass null exercise
        // only panels and controls.
        if (photo != null) {
            waitFor(() -> activity.progressLayout.getVisibility() == View.GONE);
        }
        return activity;
    }

    private static void openTab(NeonMainActivity activity, int n) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(n).select();
    }

    /**
     * True when the bitmap shown in view id equals the asset at the given path, compared by
     * Bitmap.sameAs. sameAs also requires equal size and config, so a scaled copy would not match.
     */
    private static boolean sameArt(NeonMainActivity activity, int id, String asset) {
        return shown(activity.contentRoot, id).sameAs(BitmapUtils.loadFromAssets(activity, asset));
    }

    @Test
    public void opensWithPhotoAndShowsThePersonCutOut() throws Exception {
        NeonMainActivity.sourceBitmap = photo(true);
        BitmapStore.originalBitmap = NeonMainActivity.sourceBitmap;
        // Only create() runs here, so the progress layout and its text can be seen before the
        // remaining lifecycle steps run.
        ActivityController<NeonMainActivity> screen = Robolectric.buildActivity(NeonMainActivity.class).create();
        final NeonMainActivity activity = screen.get();
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        assertEquals("Preparing Image", ((TextView) activity.findViewById(R.id.txt_progress)).getText().toString());
        screen.start().postCreate(null).resume().visible();
        waitFor(() -> activity.progressLayout.getVisibility() == View.GONE);

        Bitmap person = shown(activity.contentRoot, R.id.setimg);
        // The cut-out is as wide as contentRoot's layout params and keeps the source's 100 by 120
        // ratio. For a width of 300 the expected height is 360, with one pixel of slack for
        // rounding.
        assertEquals(activity.contentRoot.getLayoutParams().width, person.getWidth());
        assertEquals(person.getWidth() * 120 / 100, person.getHeight(), 1);
        // Pixel 2,2 lies in the white backdrop, which must become fully transparent. The centre,
        // e.g. 50,60 at source size, lies inside the red rectangle from 30,30 to 70,90 and must
        // stay red.
        assertEquals(Color.TRANSPARENT, person.getPixel(2, 2));
        assertEquals(Color.RED, person.getPixel(person.getWidth() / 2, person.getHeight() / 2));
        assertNotNull(shown(activity.contentRoot, R.id.iv_face));
        // No toast at all means no failure message was shown for a photo with a person.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void photoWithoutPersonSaysSo() throws Exception {
        // photo(false) is plain white, so the screen reports that no person was found.
        open(photo(false));
        assertEquals("No person found in this photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAnItemLoadsItsArtFromEitherListAndItemZeroClearsIt() throws Exception {
        NeonMainActivity activity = open(null);
        openTab(activity, 0);
        assertEquals(View.VISIBLE, activity.effectLayout.getVisibility());
        // The search starts at contentRoot's root view, so the effect list is found anywhere in
        // the window.
        pick(activity.contentRoot.getRootView(), 3);
        // Row 3 of the first list loads the b_3 back and front art. After tvShapeList is clicked,
        // the same row index loads the shape_3 assets.
        assertTrue(sameArt(activity, R.id.setback, "spiral/back/b_3_back.png"));
        assertTrue(sameArt(activity, R.id.setfront, "spiral/front/b_3_front.png"));

        activity.findViewById(R.id.tvShapeList).performClick();
        pick(activity.contentRoot.getRootView(), 3);
        assertTrue(sameArt(activity, R.id.setback, "spiral/back/shape_3_back.png"));
        assertTrue(sameArt(activity, R.id.setfront, "spiral/front/shape_3_front.png"));

        // Row 0 clears both layers, leaving the back and front views with no drawable.
        pick(activity.contentRoot.getRootView(), 0);
        assertNull(activity.backImage.getDrawable());
        assertNull(NeonMainActivity.frontImage.getDrawable());
    }

    @Test
    public void fingersMoveScaleAndTurnTheEffectWithItsFrontLayer() throws Exception {
        NeonMainActivity activity = open(null);
        openTab(activity, 0);
        // An effect is picked first so backImage shows art before it is dragged.
        pick(activity.contentRoot.getRootView(), 1);
        View back = activity.backImage;
        // One finger moving from 10,10 to 40,30 in parent coordinates moves the view by the
        // difference: 30 across and 20 down.
        touch(back, MotionEvent.ACTION_DOWN, 10, 10);
        touch(back, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(30f, back.getTranslationX(), 0.01f);
        assertEquals(20f, back.getTranslationY(), 0.01f);

        // A second pointer goes down at 60,30, with pointer index 1 packed into the action bits
        // above ACTION_POINTER_INDEX_SHIFT. The fingers now lie 20 apart along x.
        touch(back, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 30, 60, 30);
        // The second finger moves to 40,70, straight below the first at a distance of 40. The span
        // doubles from 20 to 40, giving scale 2. The line between the fingers turns from pointing
        // along +x to pointing along +y, which is 90 degrees.
        touch(back, MotionEvent.ACTION_MOVE, 40, 30, 40, 70);
        assertEquals(2f, back.getScaleX(), 0.01f);
        assertEquals(90f, back.getRotation(), 0.01f);
        // The front layer must copy the back layer's translation, scale and rotation.
        View front = NeonMainActivity.frontImage;
        assertEquals(back.getTranslationX(), front.getTranslationX(), 0.01f);
        assertEquals(2f, front.getScaleY(), 0.01f);
        assertEquals(90f, front.getRotation(), 0.01f);
    }

    /** Delivers a touch at the given parent positions (x, y pairs) in the view's own coordinates. */
    private static void touch(View view, int action, float... xy) {
        // Values come in x, y pairs, so count is half the array length; an odd trailing value is
        // ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        // The clone leaves the caller's array unchanged while the points are mapped in place.
        float[] local = xy.clone();
        android.graphics.Matrix inverse = new android.graphics.Matrix();
        // The inverse of the view's own transform turns parent points into view-local ones. After
        // translation 30,20, for example, the parent point 40,30 maps to local 10,10.
        view.getMatrix().invert(inverse);
        inverse.mapPoints(local);
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids run from 0 to count - 1 in the order of the pairs, so pointer 1 keeps
            // its id from POINTER_DOWN to the following MOVE.
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = local[2 * i];
            at[i].y = local[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The arguments after the coords are metaState 0, buttonState 0, x and y precision 1,
        // deviceId 0, edgeFlags 0, source 0 and flags 0. Down time and event time are both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void opacitySeekBarFadesBothLayers() throws Exception {
        NeonMainActivity activity = open(null);
        ((SeekBar) activity.findViewById(R.id.sbFrameOpacity)).setProgress(40);
        // Progress 40 is expected to give alpha 0.4 on both layers, that is, progress divided by
        // 100.
        assertEquals(0.4f, activity.backImage.getAlpha(), 0.001f);
        assertEquals(0.4f, NeonMainActivity.frontImage.getAlpha(), 0.001f);
    }

    @Test
    public void blurTabBlursTheBackgroundPhoto() throws Exception {
        NeonMainActivity activity = open(photo(true));
        openTab(activity, 1);
        assertEquals(View.VISIBLE, activity.blurLayout.getVisibility());
        Bitmap before = shown(activity.contentRoot, R.id.iv_face);
        SeekBar bar = activity.findViewById(R.id.sbBackgroundOpacity);
        // setProgress does not call onStopTrackingTouch, so the test calls the listener itself;
        // the blur is checked only after that call.
        bar.setProgress(10);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Bitmap after = shown(activity.contentRoot, R.id.iv_face);
        // Just outside the red square: white with radius 1, tinted red with radius 10.
        int x = Math.round(after.getWidth() * 0.3f) - 5;
        // x is five pixels left of where the red square starts, at 30% of the width, at
        // mid-height. For a width of 300 that is x = 85, with the square starting at 90.
        int y = after.getHeight() / 2;
        assertEquals(Color.WHITE, before.getPixel(x, y));
        assertNotEquals(Color.WHITE, after.getPixel(x, y));
    }

    @Test
    public void homeClosesThePanelThenBackAsksBeforeLeaving() throws Exception {
        final NeonMainActivity activity = open(null);
        openTab(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivShowHomeOption).getVisibility());
        // The home option hides the effect panel and shows the tab bar again; the wait allows for
        // work the click posts to the looper.
        activity.findViewById(R.id.ivShowHomeOption).performClick();
        waitFor(() -> activity.effectLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.effectLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());

        // Back then shows a confirmation dialog, and its yes button finishes the activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesTheJpegAndOpensTheResultScreen() throws Exception {
        final NeonMainActivity activity = open(photo(true));
        // The sticker controls are already hidden right after the click. The next activity only
        // appears after further looper work, so it is polled for.
        activity.findViewById(R.id.tv_applay).performClick();
        assertTrue(activity.stickerView.hideControls);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("path"));
        // The JPEG lands in the "Photo Background Change Editor" folder under a name starting with
        // the app_file string. It is checked to be as wide as contentRoot.
        assertEquals("Photo Background Change Editor", saved.getParentFile().getName());
        assertTrue(saved.getName().startsWith(activity.getString(R.string.app_file)));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(activity.contentRoot.getWidth(), jpeg.getWidth());
        // The editor finishes after handing off to the result screen.
        assertTrue(activity.isFinishing());
    }
}
