/*
 * Exercises GalleryActivity against a small media store of three 200x100 red PNGs in two folders,
 * each file with its own modification time. Tests launch the gallery with an optional key, tap
 * albums and images, and poll with waitFor() while background loading finishes. crop() runs the
 * uCrop screen the gallery started and feeds its result back. The tests check album listing and
 * order, the crop size, the screen each key leads to, unreadable images and the ad fallback.
 */
package galnorex.photoeditor.photoframe.New_Gallary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import galnorex.photoeditor.photoframe.New_Splesh.App;
import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.activity.FramesActivity;
import galnorex.photoeditor.photoframe.activity.NeonMainActivity;
import galnorex.photoeditor.photoframe.activity.WingsActivity;
import galnorex.photoeditor.photoframe.bg_changer.PhotoEditorActivity;
import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

import app.ads.AdState;
import gallery.Album;
import storage.BitmapStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private File a, b, c;

    private static File image(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modification times set the order: b is newest, then c, then a.
        file.setLastModified(time);
        return file;
    }

    @Before
    public void makeMediaStore() throws Exception {
        // The pictures live under the app's cache dir, giving Camera with a and b, and Trips with
        // c.
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        a = image(new File(root, "Camera"), "a.png", 1_000_000_000L);
        b = image(new File(root, "Camera"), "b.png", 3_000_000_000L);
        c = image(new File(root, "Trips"), "c.png", 2_000_000_000L);
        MediaProvider.register(root);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 20 ms sleep plus 20 ms of looper time, about four seconds, let
        // background loaders post their results; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static GalleryActivity start(Integer key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        // With no key, the extra is left out so that the gallery's default route is used.
        if (key != null) {
            intent.putExtra("key", (int) key);
        }
        // visible() attaches the window so that the recyclers lay out and create their view
        // holders.
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static void openAlbum(GalleryActivity activity, int position) throws InterruptedException {
        activity.albumRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The image adapter exists only once the album's images are loaded.
        waitFor(() -> activity.imageAdapter != null);
    }

    /** Runs the crop screen the gallery started and hands its result back to the gallery. */
    private static ShadowActivity crop(GalleryActivity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The crop must have been started for result with uCrop's request code; setting up
        // UCropActivity with that intent yields its result, and the result code and intent are
        // handed back through receiveResult.
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        ShadowActivity result = shadowOf(cropScreen);
        shadowOf(activity).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        return result;
    }

    private static File cropped() {
        // This is the crop destination in the app's files dir; the tap test reads the gallery's
        // own crop back from here too.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "cropped");
    }

    @Test
    public void listsAlbumsOncePerBucketWithCountsAndCloses() throws Exception {
        GalleryActivity activity = start(null);
        // Counts fill in after the rows appear, so the test waits for the last album's count.
        waitFor(() -> activity.albums.get(2).count == 1);
        List<String> names = new ArrayList<>();
        for (Album album : activity.albums) {
            names.add(album.name + "=" + album.count);
        }
        assertEquals(Arrays.asList("All Images=3", "Camera=2", "Trips=1"), names);
        // The Camera cover is a.png, the older of its two pictures, while the album's contents
        // list newest first.
        assertEquals(a.getAbsolutePath(), activity.albums.get(1).coverPath);
        activity.findViewById(R.id.closeScreen).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensAlbumNewestFirstAndBackReturnsToList() throws Exception {
        GalleryActivity activity = start(null);
        openAlbum(activity, 1);
        // b (time 3e9) comes before a (1e9), shown in a three-column grid titled with the album
        // name.
        assertEquals(Arrays.asList(b.getAbsolutePath(), a.getAbsolutePath()), activity.imageAdapter.paths);
        assertEquals(3, ((GridLayoutManager) activity.imageRecycler.getLayoutManager()).getSpanCount());
        assertEquals("Camera", activity.titleView.getText().toString());
        assertEquals(View.VISIBLE, activity.imageRecycler.getVisibility());
        // Back from an album returns to the album list instead of closing the screen.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.albumRecycler.getVisibility());
        assertEquals(View.GONE, activity.imageRecycler.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tapCropsTheImageToTheAspectRatio() throws Exception {
        GalleryActivity activity = start(1);
        openAlbum(activity, 0);
        waitFor(() -> activity.imageRecycler.findViewHolderForAdapterPosition(0) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.imageRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Before cropping, the selected bitmap is the full 200-pixel-wide image.
        assertEquals(200, App.instance.selectedBitmap.getWidth());
        assertEquals(Activity.RESULT_OK, crop(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeStream(new FileInputStream(cropped()));
        // 73x100 is 16:22 on the full 100-pixel height: 100 × 16 / 22 ≈ 72.7, rounded to 73.
        assertEquals(73, result.getWidth());
        assertEquals(100, result.getHeight());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachKeyOpensItsScreenWithTheCroppedImage() {
        Class<?>[] screens = {EditImageActivity.class, PhotoEditorActivity.class, NeonMainActivity.class, WingsActivity.class, FramesActivity.class};
        for (int key = 0; key < screens.length; key++) {
            // The statics are cleared each round so that assertSame proves this round's crop
            // reached the screen.
            PhotoEditorActivity.inputBitmap = NeonMainActivity.sourceBitmap = WingsActivity.sharedBitmap = FramesActivity.inputBitmap = null;
            GalleryActivity activity = start(key == 0 ? null : key);
            // The crop is started directly on b.png with a 16:22 ratio, skipping the album taps.
            UCrop.of(Uri.fromFile(b), Uri.parse(cropped().getAbsolutePath())).withAspectRatio(16, 22).start(activity);
            crop(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[key].getName(), next.getComponent().getClassName());
            // The null at index 0 keeps indices in line with keys; key 0's editor gets the crop's
            // path as an extra instead of a bitmap.
            Bitmap[] inputs = {null, PhotoEditorActivity.inputBitmap, NeonMainActivity.sourceBitmap, WingsActivity.sharedBitmap, FramesActivity.inputBitmap};
            if (key == 0) {
                assertEquals(cropped().getAbsolutePath(), next.getStringExtra("SELECTED_PHOTOS"));
            } else {
                // Every other key hands over the same Bitmap instance that is kept in
                // BitmapStore.originalBitmap.
                assertSame(BitmapStore.originalBitmap, inputs[key]);
                // The 73x100 crop of b.png, its longer side scaled to 700.
                assertEquals("511x700", inputs[key].getWidth() + "x" + inputs[key].getHeight());
            }
        }
    }

    @Test
    public void unreadableImageToastsInvalidImage() throws Exception {
        GalleryActivity activity = start(1);
        // A source that does not exist makes the crop fail with uCrop's error result, which the
        // gallery reports with a toast.
        UCrop.of(Uri.fromFile(new File(a.getParent(), "missing.png")), Uri.parse(cropped().getAbsolutePath())).start(activity);
        assertEquals(UCrop.RESULT_ERROR, crop(activity).getResultCode());
        assertEquals("Invalid Image", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A crop result that is no picture opens no editor either.
        ShadowToast.reset();
        // A cropped file holding text bytes is not a picture; the toast was reset first so that
        // the one checked below is new.
        try (FileOutputStream out = new FileOutputStream(cropped())) {
            out.write("not a picture".getBytes());
        }
        // The result is delivered straight to onActivityResult, with the output Uri under the key
        // that uCrop's result intent uses.
        activity.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(cropped())));
        assertEquals("Invalid Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedNativeAdFallsBackToHouseAd() {
        // With ads on but no native ad filling here, the house banner must show and the back-press
        // ad layout must stay hidden; the finally block restores the static flag for other tests.
        AdState.adsEnabled = true;
        try {
            GalleryActivity activity = start(null);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.myads_banner_container).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.linear_ads_shows_backpress).getVisibility());
        } finally {
            AdState.adsEnabled = false;
        }
    }
}
