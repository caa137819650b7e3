/*
 * Media scan callback for NeonMainActivity that ignores the scanned path and URI; its constructor
 * keeps no reference to the activity.
 */
package app.editor.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import galnorex.photoeditor.photoframe.activity.NeonMainActivity;

public class NeonMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public NeonMediaScanListener(NeonMainActivity activity) { }

    @Override
    public void onScanCompleted(String path, Uri uri) { }
}
