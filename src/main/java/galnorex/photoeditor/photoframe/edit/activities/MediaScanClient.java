/*
 * Media scanner client whose connection and scan-complete callbacks have empty bodies, so a
 * finished scan triggers nothing further here.
 */
package galnorex.photoeditor.photoframe.edit.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScanClient(EditImageActivity.SaveImageTask saveImageTask) {
    }

    @Override
    public void onMediaScannerConnected() {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
