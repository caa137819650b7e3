/*
 * Drives MainActivity under Robolectric. The tests cover which screen each button opens and with
 * what key, the storage-permission round trip, the offline dialog, the update prompt, the exit
 * sheet and the house-ad fallback. Some tests change shared static state (AdState and a system
 * property), and reset() restores it after each one. Helpers advance the main looper by virtual
 * time, read back the class of the next started activity, and open the exit sheet through the back
 * button.
 */
package galnorex.photoeditor.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.ads.AdState;
import app.ads.ExitDialogFragment;
import com.nabinbhandari.android.permissions.PermissionsActivity;
import galnorex.photoeditor.photoframe.New_Gallary.GalleryActivity;
import galnorex.photoeditor.photoframe.bg_changer.MyCreationActivity;
import updater.UpdateChecker;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Both storage permissions are granted up front in tests that need the screens to open
     * directly.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        AdState.adsEnabled = false;
        System.clearProperty(UpdateChecker.URL_PROPERTY);
    }

    /**
     * Advances the main looper clock by the given milliseconds, running anything posted or delayed
     * within that span; idle(0) runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String startedClass(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Back opens the exit sheet as a fragment tagged TAG; idle(0) lets the pending transaction run
     * so the lookup finds it.
     */
    private ExitDialogFragment exitSheet(MainActivity main) {
        main.onBackPressed();
        idle(0);
        return (ExitDialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG");
    }

    @Test
    public void buttonsOpenTheirScreensOncePerTap() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.edit, R.id.bg_changer, R.id.neon_effect, R.id.wings_effect, R.id.frame_effect};
        // The buttons map to keys 0 to 4 in array order, and a second of looper time before each
        // tap lets the screen accept it.
        for (int key = 0; key < ids.length; key++) {
            idle(1000);
            main.findViewById(ids[key]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(key, next.getIntExtra("key", 0));
        }
        // A repeat tap with no time passed starts nothing; Setting then opens right after My
        // Photos with no wait between them.
        main.findViewById(R.id.edit).performClick();
        assertNull(startedClass(main));
        idle(1000);
        main.findViewById(R.id.my_photos).performClick();
        assertEquals(MyCreationActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.setting).performClick();
        assertEquals(Setting.class.getName(), startedClass(main));
    }

    @Test
    public void missingPermissionsAreAskedAndTheAnswerDecides() {
        // No permissions are granted here, so the tap starts the permissions library's
        // PermissionsActivity instead of the gallery.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        main.findViewById(R.id.bg_changer).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        PermissionsActivity asker = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        shadowOf(app).grantPermissions(STORAGE);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Delivering both results as granted stands for the user accepting, and main then starts
        // the gallery.
        asker.onRequestPermissionsResult(1, STORAGE, new int[]{granted, granted});
        assertEquals(GalleryActivity.class.getName(), startedClass(main));
    }

    @Test
    public void offlineDialogClosesOnceOnline() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network, the screen shows a dialog that the user cannot cancel.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The retry view closes the dialog only once a connection is found; while offline it shows
        // a toast and the dialog stays.
        dialog.findViewById(R.id.img_views).performClick();
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        dialog.findViewById(R.id.img_views).performClick();
        assertFalse(dialog.isShowing());
        // After being shown again, the dialog is also closed by a connectivity broadcast that the
        // screen receives.
        dialog.show();
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionShowsUpdatePromptThatOpensStore() throws Exception {
        // The checker's URL property points at a temporary file holding 99.0, so the update prompt
        // should appear.
        File latest = File.createTempFile("latest", ".txt");
        Files.write(latest.toPath(), "99.0".getBytes());
        System.setProperty(UpdateChecker.URL_PROPERTY, latest.toURI().toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = null;
        // Each round sleeps real time as well as idling, for up to 250 rounds of 20 ms, until the
        // prompt appears.
        for (int i = 0; i < 250 && dialog == null; i++) {
            Thread.sleep(20);
            idle(0);
            dialog = ShadowDialog.getLatestDialog();
        }
        dialog.findViewById(R.id.update).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // Without a store app the store's web page opens.
        shadowOf(app).checkActivities(true);
        // With checkActivities(true), startActivity throws for intents that nothing resolves, so
        // the market link fails and only this registered browser entry can answer the web address.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        dialog.findViewById(R.id.update).performClick();
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitSheetClosesOrLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        exitSheet(main).rootView.findViewById(R.id.no_cancel).performClick();
        idle(0);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TAG"));

        View exit = exitSheet(main).rootView.findViewById(R.id.taptoexit);
        int[] status = {-1};
        // System.exit is trapped: checkExit records the status and throws, while the empty
        // checkPermission lets every other check pass, including the reset to null in the finally
        // block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit trapped");
            }
        });
        try {
            exit.performClick();
        } finally {
            System.setSecurityManager(null);
        }
        // The status starts at -1, so 0 shows that exit was asked for with code 0, and the
        // activity must be finishing as well.
        assertEquals(0, status[0]);
        assertTrue(main.isFinishing());
    }

    @Test
    public void adSlotsFallBackToHouseAdWhenNoAdFills() {
        // With ads on, no loaded native ad and an empty medium-rectangle id, nothing can fill the
        // slots, so the house-ad container must show on the main screen and in the exit sheet.
        AdState.adsEnabled = true;
        AdState.nativeAd = null;
        AdState.mediumRectAdId = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        assertTrue(main.findViewById(R.id.myads_container).isShown());
        ExitDialogFragment sheet = exitSheet(main);
        idle(0);
        assertEquals(View.VISIBLE, sheet.rootView.findViewById(R.id.myads_container).getVisibility());
    }
}
