/*
 * Starts the splash screen and polls until it launches its next activity. It then builds
 * MainActivity from that same intent and checks that each of the seven home buttons is shown.
 */
package galnorex.photoeditor.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import galnorex.photoeditor.photoframe.New_Splesh.SpleshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesMainScreen() throws Exception {
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        Intent next = null;
        // Up to 250 polls of 20 ms; the loop stops at the first started intent. If the splash
        // never navigates, next stays null and the assertion below fails with a
        // NullPointerException.
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building MainActivity from the captured intent gives it whatever extras the splash put
        // there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[]{R.id.edit, R.id.bg_changer, R.id.neon_effect, R.id.wings_effect,
                R.id.frame_effect, R.id.my_photos, R.id.setting}) {
            // isShown is true only when the view and every ancestor are visible and attached, so a
            // hidden parent layout fails this too.
            assertTrue(main.findViewById(id).isShown());
        }
    }
}
