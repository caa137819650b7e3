/*
 * Robolectric tests of the result screen. Before each test, an 8 by 8 JPEG is written into the
 * public Download folder and its absolute path is passed in the "path" extra. The tests cover the
 * image and path display with the full-size dialog, sharing through a chooser or straight to an
 * installed app, ad insertion across resumes, and home and back navigation. Native graphics mode
 * makes the JPEG decode for real, so drawable bounds reflect its size.
 */
package galnorex.photoeditor.photoframe.activity;

import static galnorex.photoeditor.photoframe.activity.EffectTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.AdState;
import galnorex.photoeditor.photoframe.MainActivity;
import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.edit.activities.SaveAndShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareScreenTest {
    /**
     * Written afresh by open before each test; the tests read its path back.
     */
    private File file;
    private SaveAndShareActivity activity;

    @Before
    public void open() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Photo Background Change Editor");
        // mkdirs creates the whole folder chain so the JPEG below can be written into it.
        dir.mkdirs();
        // As on a device, the public Download folder lies in external storage (the provider's root).
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().getParentFile().toPath());
        file = new File(dir, "Photo_1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 8 by 8 bitmap compressed as JPEG at quality 90 is enough for the screen to
            // decode and show.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file to show reaches the screen only through the "path" extra.
        Intent intent = new Intent().putExtra("path", file.getAbsolutePath());
        activity = Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePictureAndItsPathAndOpensItFullSize() throws Exception {
        // The dd view shows the path exactly as passed in.
        assertEquals(file.getAbsolutePath(), ((TextView) activity.findViewById(R.id.dd)).getText().toString());
        final ImageView output = activity.findViewById(R.id.Imgoutput);
        // The preview appears only after looper work, so its drawable is polled for.
        waitFor(() -> output.getDrawable() != null);
        assertNotNull(output.getDrawable());
        output.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView full = dialog.findViewById(R.id.finalimageopen);
        waitFor(() -> full.getDrawable() != null);
        // Idling lets the dialog's image view lay out, so its image matrix reflects the final
        // size.
        shadowOf(Looper.getMainLooper()).idle();
        // Mapping the drawable bounds through the image matrix gives the rectangle the picture
        // covers on screen. Its width is compared with the display width within one pixel.
        RectF shown = new RectF(full.getDrawable().getBounds());
        full.getImageMatrix().mapRect(shown);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, shown.width(), 1f); // the square fills the width
        dialog.findViewById(R.id.imagecancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sharesThroughTheChooserOrStraightToAnInstalledApp() {
        // Share opens a chooser whose EXTRA_INTENT is an image/jpeg ACTION_SEND. Its stream is a
        // content URI under the app's provider authority.
        activity.findViewById(R.id.Slshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("galnorex.photoeditor.photoframe.provider", uri.getAuthority());
        assertEquals("image/jpeg", send.getType());

        // While no app with that package is installed, the direct share shows a toast. Once the
        // shadow package manager has it, the same click starts an ACTION_SEND aimed at that
        // package.
        activity.findViewById(R.id.Slwhtsup).performClick();
        assertEquals("Can't find this App, please download and try it again", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        activity.findViewById(R.id.Slwhtsup).performClick();
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        assertEquals("com.whatsapp", direct.getPackage());
    }

    @Test
    public void eachResumeShowsOneMediumRectangleWhileNoneHasLoaded() {
        // Ads are switched on through static AdState fields. The finally block resets them even
        // when an assertion fails.
        AdState.adsEnabled = true;
        AdState.mediumRectAdId = "medium-rectangle";
        try {
            ActivityController<SaveAndShareActivity> screen = Robolectric.buildActivity(SaveAndShareActivity.class,
                    new Intent().putExtra("path", file.getAbsolutePath())).setup();
            // Two pause and resume cycles, each after running queued main-looper work. The mrads
            // container must then hold a single child, so repeated resumes while nothing has
            // loaded add no more.
            for (int i = 0; i < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                screen.pause().resume();
            }
            assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.mrads)).getChildCount());
        } finally {
            AdState.adsEnabled = false;
            AdState.mediumRectAdId = "";
        }
    }

    @Test
    public void homeGoesToTheMainScreenAndBackLeaves() {
        // Two seconds of main-looper time run before the home tap, including any delayed work the
        // screen posted at start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Back finishes the screen with no dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
