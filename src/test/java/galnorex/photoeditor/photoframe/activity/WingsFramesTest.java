/*
 * Robolectric tests of the wings and frames screens, and of the progress dots used by these and
 * the neon screen. The wings test checks that back art is taken from names without a "_back"
 * suffix. The frames test waits for the cut-out, taps save twice, and checks that only one result
 * screen starts. The last test takes each screen down without finishing it and checks that its dot
 * text stops changing.
 */
package galnorex.photoeditor.photoframe.activity;

import static galnorex.photoeditor.photoframe.activity.EffectTestSupport.photo;
import static galnorex.photoeditor.photoframe.activity.EffectTestSupport.pick;
import static galnorex.photoeditor.photoframe.activity.EffectTestSupport.shown;
import static galnorex.photoeditor.photoframe.activity.EffectTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.edit.activities.SaveAndShareActivity;

import imaging.BitmapUtils;
import storage.BitmapStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WingsFramesTest {

    @Test
    public void wingsLoadTheirBackArtWithoutTheBackSuffix() throws Exception {
        // With no shared bitmap the screen opens without a photo; only the art layers are checked.
        WingsActivity.sharedBitmap = null;
        WingsActivity activity = Robolectric.buildActivity(WingsActivity.class).setup().get();
        assertEquals("Wings", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        View root = activity.contentRootLayout;
        // On this screen row 2 maps to w_2.png in the back folder and w_2_front.png in the front
        // folder.
        pick(root.getRootView(), 2);
        assertTrue(shown(root, R.id.setback).sameAs(BitmapUtils.loadFromAssets(activity, "spiral/back/w_2.png")));
        assertTrue(shown(root, R.id.setfront).sameAs(BitmapUtils.loadFromAssets(activity, "spiral/front/w_2_front.png")));
    }

    @Test
    public void framesShowTheCutOutAndSaveOnceForADoubleTap() throws Exception {
        // The input bitmap is a static field, so it is set before the activity is built.
        FramesActivity.inputBitmap = photo(true);
        BitmapStore.originalBitmap = FramesActivity.inputBitmap;
        final FramesActivity activity = Robolectric.buildActivity(FramesActivity.class).setup().get();
        waitFor(() -> activity.progressLayout.getVisibility() == View.GONE);
        assertNotNull(shown(activity.contentRootView, R.id.setimg));

        // Two clicks in a row, before any queued work runs. The first started intent is taken,
        // then up to 200 more polling rounds must find no second one.
        activity.findViewById(R.id.tv_applay).performClick();
        activity.findViewById(R.id.tv_applay).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        final Intent[] second = new Intent[1];
        // The array cell lets the lambda keep the intent it found. The loop stops as soon as one
        // appears, which then fails the null check.
        waitFor(() -> (second[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNull(second[0]);
    }

    @Test
    public void progressDotsStopOnceTheScreenIsGone() {
        // With no photo the progress screen stays up.
        NeonMainActivity.sourceBitmap = WingsActivity.sharedBitmap = FramesActivity.inputBitmap = null;
        Class<?>[] screens = {NeonMainActivity.class, WingsActivity.class, FramesActivity.class};
        for (Class<?> screen : screens) {
            // asSubclass turns each Class<?> into an Activity class that buildActivity accepts.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            // Gone without finishing, as when the screen is recreated.
            controller.pause().stop().destroy();
            // The view is still reachable through the activity object after destroy.
            TextView dots = controller.get().findViewById(R.id.dottext);
            // The text is sampled after 600 ms; another second of looper time must leave it
            // unchanged. The screen name is the failure message, so it tells which screen kept
            // animating.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            String shown = dots.getText().toString();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(screen.getName(), shown, dots.getText().toString());
        }
    }
}
