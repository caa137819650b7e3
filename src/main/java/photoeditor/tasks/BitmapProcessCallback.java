/*
 * Takes a processed image and scales it to the size of a blend of the activity's cropped bitmap
 * with a blank mask. Then, on the UI thread, it checks the result for faces and swaps the cropping
 * view for the result view. The activity's croppedBitmap must already be set when a result
 * arrives. tempBitmap is state shared with the activity: it is written here and read by the UI
 * runnable.
 */
package photoeditor.tasks;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.bg_changer.PhotoEditorActivity;

import vision.HumanDetection.HumanDetector;
import callback.ImageResultCallback;
import imaging.BitmapUtils;

public class BitmapProcessCallback implements ImageResultCallback {

    public final PhotoEditorActivity activity;

    public BitmapProcessCallback(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageResult(Bitmap result, Bitmap mask, int croppedWidth, int croppedHeight) {
        int width = activity.croppedBitmap.getWidth();
        int height = activity.croppedBitmap.getHeight();
        int[] pixels = new int[width * height];
        activity.croppedBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Blank mask of the cropped bitmap's size
        int[] maskPixels = new int[pixels.length];
        Bitmap newMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        newMask.setPixels(maskPixels, 0, width, 0, 0, width, height);
        // The blended bitmap is used only for its width and height, which set the size that result
        // is scaled to.
        activity.tempBitmap = BitmapUtils.blend(activity.croppedBitmap, newMask, width, height);
        activity.tempBitmap = Bitmap.createScaledBitmap(result,
                activity.tempBitmap.getWidth(), activity.tempBitmap.getHeight(), false);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HumanDetector detector = new HumanDetector(activity.tempBitmap);
                // A null faces result only shows a short notice; the image is displayed and the
                // views are swapped either way.
                if (detector.detect().faces == null) {
                    Toast.makeText(activity, activity.getString(R.string.txt_not_detect_human),
                            Toast.LENGTH_SHORT).show();
                }
                activity.tempImageView.setImageBitmap(activity.tempBitmap);
                activity.progressLayout.setVisibility(View.GONE);
                activity.tempImageView.setVisibility(View.VISIBLE);
                activity.cropImageView.setVisibility(View.GONE);
            }
        });
    }
}
