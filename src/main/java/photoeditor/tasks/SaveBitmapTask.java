/*
 * Writes the given bitmap as a full-quality JPEG into a folder under the public Downloads
 * directory. It then registers the file with the media scanner, records it as the app's selected
 * file and opens the share screen. The share screen is reached only after a successful write; a
 * failed write shows a toast and stops.
 */
package photoeditor.tasks;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import galnorex.photoeditor.photoframe.New_Splesh.App;
import galnorex.photoeditor.photoframe.bg_changer.PhotoEditorActivity;
import galnorex.photoeditor.photoframe.bg_changer.PhotoShareActivity;

import app.ads.AdState;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveBitmapTask implements Runnable {

    public final PhotoEditorActivity activity;
    public final Bitmap bitmap;

    public SaveBitmapTask(PhotoEditorActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/Photo Background Change Editor/");
        directory.mkdirs();
        // Names have one-second precision, so two saves within the same second map to one file,
        // and the earlier one is deleted and replaced.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "PhotoEditor_" + timeStamp + ".jpg";
        File outputFile = new File(directory, fileName);
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write is reported, and nothing is scanned or shared.
            Toast.makeText(activity, "Oop! Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        // Let the media scanner pick up the saved image
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(new File(outputFile.getAbsolutePath())));
        activity.sendBroadcast(scanIntent);
        // The share intent carries no extras; the saved file is left in App.instance.selectedFile
        // instead.
        App.instance.selectedFile = outputFile;
        Intent shareIntent = new Intent(activity, PhotoShareActivity.class);
        AdState.startWithLoader(activity, shareIntent, "Loading...");
    }
}
