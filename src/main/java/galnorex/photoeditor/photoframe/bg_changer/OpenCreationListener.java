/*
 * Opens a saved creation when its item is tapped. It stores the file at filePaths.get(position) in
 * the shared App.instance.selectedFile, which PhotoShareActivity reads in onCreate, and then
 * starts that activity through AdState.startWithLoader.
 */
package galnorex.photoeditor.photoframe.bg_changer;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import galnorex.photoeditor.photoframe.New_Splesh.App;

import app.ads.AdState;

import java.io.File;

public class OpenCreationListener implements View.OnClickListener {

    /**
     * Starts at 0, so the first tap always passes the 800 ms check; each listener instance keeps
     * its own time.
     */
    public long lastClickTime;
    public final int position;
    public final MyCreationActivity.CreationAdapter adapter;

    public OpenCreationListener(MyCreationActivity.CreationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        long currentTime = SystemClock.elapsedRealtime();
        // a second tap within 800 ms of the last one is ignored
        if (currentTime - lastClickTime < 800L) {
            return;
        }
        lastClickTime = currentTime;
        // This shared field must be set before the intent starts, because the next screen reads it
        // instead of an intent extra.
        App.instance.selectedFile = new File(adapter.activity.filePaths.get(position));
        Intent intent = new Intent(adapter.activity, PhotoShareActivity.class);
        AdState.startWithLoader(adapter.activity, intent, "Loading...");

    }
}
