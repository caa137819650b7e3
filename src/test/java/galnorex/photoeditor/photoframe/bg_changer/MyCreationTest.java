/*
 * Robolectric tests for the saved-creations screen. Each test writes empty files into the download
 * subfolder the screen reads, then starts MyCreationActivity. They check the list order and
 * filtering, the empty-state view, a single share launch on tap, and the delete dialog. The
 * @Before step points the public folders at external storage and empties FileProvider's static
 * root cache, so save and the activity see the same folder in every test. save must run before
 * start, because the tests expect the list to be read during setup. cell reads row 0, so it needs
 * at least one saved file.
 */
package galnorex.photoeditor.photoframe.bg_changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.New_Splesh.App;
import galnorex.photoeditor.photoframe.R;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    @Before
    public void storage() throws Exception {
        // Robolectric keeps public folders apart from external storage; a device keeps them together.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps its roots for the process, but each test has its own storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it needs setAccessible, and get(null) reads it
        // without an instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Creates an empty file in the folder the tests expect the screen to list. mkdirs returns
     * false when the folder already exists, and that result is not needed. setLastModified fixes
     * the order: a file at 2_000_000 ms is newer than one at 1_000_000 ms.
     */
    private static File save(String name, long time) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Photo Background Change Editor");
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(time);
        return file;
    }

    /**
     * setup drives create through resume, and visible attaches the window so the RecyclerView lays
     * out rows. Idling the main looper runs posted work before the test reads any view.
     */
    private static MyCreationActivity start() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null when row 0 is not laid out, so this throws on
     * an empty list.
     */
    private static View cell(MyCreationActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(R.id.Rvfilelist)).findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    @Test
    public void listsPicturesNewestFirst() throws Exception {
        // The text file is the newest of all, yet the expected list holds only the .png then the
        // .jpg, so files must be filtered by extension and not only sorted by time.
        File old = save("a.jpg", 1_000_000L);
        File recent = save("b.png", 2_000_000L);
        save("notes.txt", 3_000_000L);
        MyCreationActivity activity = start();
        assertEquals(Arrays.asList(recent.getAbsolutePath(), old.getAbsolutePath()), activity.filePaths);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.Rvfilelist)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ivFileNotFound).getVisibility());
    }

    @Test
    public void emptyFolderShowsAnimation() {
        // Nothing is saved, and each test gets its own storage folder, so the folder is empty or
        // absent here.
        MyCreationActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivFileNotFound).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Rvfilelist).getVisibility());
    }

    @Test
    public void tapOpensShareScreenOnce() throws Exception {
        File file = save("a.jpg", 1_000_000L);
        MyCreationActivity activity = start();
        // Advances the looper clock two seconds before clicking. The test then clicks twice and
        // expects exactly one started activity, so the second, immediate click must be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        cell(activity, R.id.imgShape).performClick();
        cell(activity, R.id.imgShape).performClick();
        // The tapped file is passed on through App.instance.selectedFile, the same field
        // ShareScreenTest sets before it opens the share screen.
        assertEquals(file, App.instance.selectedFile);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), started.getComponent().getClassName());
        // A null here proves the second click started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteAsksThenDeletesOnYesOnly() throws Exception {
        File file = save("a.jpg", 1_000_000L);
        MyCreationActivity activity = start();
        cell(activity, R.id.imgdelete).performClick();
        // getLatestDialog returns the most recently shown dialog, so it is read again after each
        // delete click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No must dismiss the dialog and leave the file in place.
        dialog.findViewById(R.id.no).performClick();
        assertTrue(file.exists());
        assertFalse(dialog.isShowing());
        cell(activity, R.id.imgdelete).performClick();
        // Yes must delete the file, empty filePaths and switch the screen to its empty-state view.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(file.exists());
        assertTrue(activity.filePaths.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivFileNotFound).getVisibility());
    }
}
