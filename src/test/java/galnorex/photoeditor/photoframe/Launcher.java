/*
 * Runs the first screens end to end under Robolectric with native graphics. It builds the splash
 * and polls the main looper until the splash starts the main screen, then builds that screen. Next
 * it seeds picture files, grants storage, taps Edit and builds whatever activity that tap starts.
 * screenshot() renders each screen's decor view at a fixed 720x1280 into a PNG, so the files can
 * be looked at after the run.
 */
package galnorex.photoeditor.photoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.android.providers.media.MediaProvider;
import galnorex.photoeditor.photoframe.New_Splesh.SpleshActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the launcher activity as the system would, lets it reach the main screen, taps "Edit" there
 * (the user granting storage) to reach the gallery, whose media store holds a few pictures made here, and writes a
 * screenshot of each screen it reaches to target/screens/. Run alone with {@code mvn -q test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void startsAndReachesMainScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SpleshActivity.class).setup().get();
        screenshot(splash, "1-splash");
        Intent next = null;
        // Polls for up to 500 rounds of 10 ms so that work posted or delayed by the splash gets a
        // chance to start the next activity; if none starts, next stays null and the test fails at
        // the assertion.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(10);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(main, "2-main");

        File pictures = new File("target/screens/pictures");
        int[] colours = {Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < colours.length; i++) {
            // The first picture goes to Camera and the other two to Download, giving two folders
            // of 300x400 single-colour PNGs.
            File album = new File(pictures, i == 0 ? "Camera" : "Download");
            album.mkdirs();
            Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(new File(album, "picture" + i + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MediaProvider.register(pictures);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A second of looper time passes before Edit is clicked, because MainScreenTest shows the
        // main screen ignoring a repeat tap that comes with no time passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The activity class is taken by name from the intent that Edit started, then built and
        // set up.
        Activity gallery = Robolectric.buildActivity(Class.forName(
                shadowOf(main).getNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class))
                .setup().get();
        for (int i = 0; i < 100; i++) { // Glide loads the album covers off the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screenshot(gallery, "3-gallery");
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        // Exact measure specs force the 720x1280 size whatever the display is, and layout must run
        // before draw so the views have bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screens");
        dir.mkdirs();
        // An existing file of the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
