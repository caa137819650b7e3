/*
 * Receives a decoded bitmap from Glide, records its size on the gallery activity and stores a
 * bitmap with the same pixels as the app-wide selected bitmap. It then launches UCrop on the
 * source file with a 16:22 aspect ratio. The activity is reached through the listener's task. The
 * activity's lastClickTime is shared here, so a load that arrives within one second of the last
 * launch starts no second crop.
 */
package galnorex.photoeditor.photoframe.New_Gallary;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

import galnorex.photoeditor.photoframe.New_Splesh.App;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class CropLoadTarget extends CustomTarget {
    public final ImageItemListener listener;
    public final  String path;

    public CropLoadTarget( ImageItemListener listener,  String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {

    }

    @Override
    public void onResourceReady( Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        listener.task.outer.imageWidth = bitmap.getWidth ();
        listener.task.outer.imageHeight = bitmap.getHeight();
        listener.task.outer.transform = new Matrix();
        // An identity matrix and the full width and height make createBitmap return a bitmap of
        // the same size and pixels as the loaded one.
        App.instance.selectedBitmap = Bitmap.createBitmap(bitmap, 0, 0, listener.task.outer.imageWidth,
                listener.task.outer.imageHeight, listener.task.outer.transform, false);
        // The selected bitmap is replaced before this check, so a rapid second load still
        // overwrites App.instance.selectedBitmap even though it opens no crop.
        if (SystemClock.elapsedRealtime() - listener.task.outer.lastClickTime < 1000) {
            return;
        }
        listener.task.outer.lastClickTime = SystemClock.elapsedRealtime();
        Uri uri = Uri.fromFile(new File(String.valueOf(path)));
        // UCrop writes its result to a file named cropped in the app's files directory, and
        // GalleryActivity.onActivityResult reads it back through UCrop.getOutput.
        Uri destinationUri = Uri.parse(new File(listener.task.outer.getFilesDir() + "/cropped").getAbsolutePath());
        try {
            UCrop.of(uri, destinationUri)
                    .withAspectRatio(16, 22)
                    .start(listener.task.outer);
        } catch (Exception e) {
            e.getMessage();
            Toast.makeText(listener.task.outer, "Please try again", Toast.LENGTH_SHORT).show();
        }
    }
}
