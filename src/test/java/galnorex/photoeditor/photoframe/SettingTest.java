/*
 * Robolectric tests of the settings screen. Each row is clicked, and the intent it starts is read
 * back from the shadow activity. The update check is steered by a system property that points
 * UpdateChecker at a URL. One test leaves the property unset and expects the upadtemsg snackbar.
 * The other points it at a local file holding "99.0" and expects the update row to open the store.
 * The property is cleared after every test, so the two can run in either order.
 */
package galnorex.photoeditor.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ads.AdState;
import galnorex.photoeditor.photoframe.More.PlayStoreActivity;
import updater.UpdateChecker;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void reset() {
        System.clearProperty(UpdateChecker.URL_PROPERTY);
    }

    /**
     * Clicks the view and returns the data URI of the activity it started. getNextStartedActivity
     * also removes that intent from the shadow's queue, so each call consumes exactly one started
     * activity.
     */
    private static String clickAndGetData(Setting setting, int id) {
        setting.findViewById(id).performClick();
        return shadowOf(setting).getNextStartedActivity().getDataString();
    }

    @Test
    public void rowsOpenTheirTargets() {
        // The privacy row is expected to open whatever URL AdState.url holds, so the field is set
        // before the activity is built.
        AdState.url = "https://example.org/privacy";
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals("market://details?id=" + setting.getPackageName(), clickAndGetData(setting, R.id.rate));
        assertEquals("https://example.org/privacy", clickAndGetData(setting, R.id.privacy));
        setting.findViewById(R.id.more_apps).performClick();
        assertEquals(PlayStoreActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // With no URL property set, the update check ends in a snackbar. Idling the main looper
        // runs the posted work so the snackbar view exists before it is looked up.
        setting.findViewById(R.id.check_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar text view is searched for in the whole window, starting from the decor
        // view.
        TextView message = setting.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals(setting.getString(R.string.upadtemsg), message.getText().toString());
    }

    @Test
    public void foundUpdateIsShownAndOpensStore() throws Exception {
        // The version text "99.0" is written to a temp file and handed over as a file: URI, so the
        // check reads it locally with no network.
        File latest = File.createTempFile("latest", ".txt");
        Files.write(latest.toPath(), "99.0".getBytes());
        System.setProperty(UpdateChecker.URL_PROPERTY, latest.toURI().toString());
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Polls up to 250 times, 20 ms each (about 5 s), until setting.isReady is true. The sleep
        // lets off-main-thread work advance, and idle() runs whatever it posts back.
        for (int i = 0; i < 250 && !setting.isReady; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, setting.adContainer.getVisibility());
        assertEquals(View.VISIBLE, setting.placeholder.getVisibility());
        // Once an update is found, the check_update row opens this package's store page instead of
        // showing a message.
        assertEquals("market://details?id=" + setting.getPackageName(), clickAndGetData(setting, R.id.check_update));
    }
}
