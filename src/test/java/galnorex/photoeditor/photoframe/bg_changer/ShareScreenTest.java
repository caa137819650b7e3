/*
 * Robolectric tests for PhotoShareActivity, which gets its picture from App.instance.selectedFile
 * rather than from an intent extra. Setup writes a real 8x8 JPEG into the download subfolder, sets
 * it as the selected file and only then builds the activity, so that order matters. Native
 * graphics mode lets the JPEG be encoded and decoded for real. The tests cover the preview and its
 * full-size dialog, the share chooser, sends aimed at one app, the toast shown when an app is
 * absent, home and back, and the house ad shown when the native ad cannot load. adsOff resets the
 * static ad flag that one test turns on.
 */
package galnorex.photoeditor.photoframe.bg_changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import galnorex.photoeditor.photoframe.MainActivity;
import galnorex.photoeditor.photoframe.New_Splesh.App;
import galnorex.photoeditor.photoframe.R;

import app.ads.AdState;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {
    private File file;
    private PhotoShareActivity activity;

    @Before
    public void start() throws Exception {
        // Robolectric keeps public folders apart from external storage; a device keeps them together.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its roots for the process, but each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Photo Background Change Editor");
        dir.mkdirs();
        file = new File(dir, "PhotoEditor_1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds a real encoded image rather than empty bytes, so the screen can
            // decode it into an ImageView drawable.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This must be set before buildActivity, because setup runs onCreate, and the tests expect
        // it to read this field there.
        App.instance.selectedFile = file;
        activity = Robolectric.buildActivity(PhotoShareActivity.class).setup().get();
    }

    @After
    public void adsOff() {
        // AdState fields are static and outlive a test, so the flag set in the house-ad test is
        // switched back off after every test.
        AdState.adsEnabled = false;
    }

    /**
     * Sleeping lets image work on other threads finish, and idling then runs what it posted to the
     * main thread. The loop makes up to 200 rounds of 20 ms, about four seconds, and stops once
     * the ImageView has a drawable. It does not fail on timeout; the next assertion does. v must
     * be an ImageView.
     */
    private static void idleUntil(View v) throws InterruptedException {
        for (int i = 0; i < 200 && ((ImageView) v).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsPictureAndPathAndOpensFullSizeDialog() throws Exception {
        // The path label shows file.getPath(), the same File the setup stored in App.instance.
        assertEquals(file.getPath(), ((TextView) activity.findViewById(R.id.dd)).getText().toString());
        idleUntil(activity.findViewById(R.id.Imgoutput));
        assertNotNull(((ImageView) activity.findViewById(R.id.Imgoutput)).getDrawable());
        activity.findViewById(R.id.Imgoutput).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView full = dialog.findViewById(R.id.finalimageopen);
        idleUntil(full);
        // One more idle lets layout apply the image matrix after the drawable arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // Mapping the drawable's bounds through the image matrix gives its on-screen rectangle.
        // The 8x8 square scaled to fit must be as wide as the display, within one pixel.
        RectF shown = new RectF(full.getDrawable().getBounds());
        full.getImageMatrix().mapRect(shown);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, shown.width(), 1f); // the square fills the width
        dialog.findViewById(R.id.imagecancel).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void shareOpensChooserWithProviderUri() {
        activity.findViewById(R.id.Slshare).performClick();
        // The chooser is launched with startActivityForResult, so it is read with
        // getNextStartedActivityForResult. The SEND intent it wraps sits in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority, not a file path.
        assertEquals("galnorex.photoeditor.photoframe.provider", uri.getAuthority());
    }

    @Test
    public void whatsappGetsTheFile() {
        // This send names one app package directly and skips the chooser.
        activity.findViewById(R.id.Slwhtsup).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingAppShowsToast() {
        // checkActivities(true) makes startActivity throw when no activity matches, as on a device
        // without the app. The screen handles that by showing the toast checked below instead of
        // crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.Slinsta).performClick();
        assertEquals("Instagram App not found.Please intsall it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOpensMainAndBackLeaves() {
        // Moves the looper clock two seconds before the first tap, as the other screens' click
        // tests do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back must finish the activity rather than open another screen.
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void houseAdShowsWhenNativeAdFails() {
        // Ads are on, and the medium-rect ad unit id is empty, so the native ad cannot load. The
        // title is what the fallback view should show. The activity is rebuilt because the one
        // from setup was created with ads off.
        AdState.adsEnabled = true;
        AdState.mediumRectAdId = "";
        AdState.title = "House ad";
        activity = Robolectric.buildActivity(PhotoShareActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myads_container).getVisibility());
        assertEquals("House ad", ((TextView) activity.findViewById(R.id.myads_title)).getText().toString());
    }
}
