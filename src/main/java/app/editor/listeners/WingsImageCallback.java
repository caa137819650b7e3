/*
 * Takes a processed image for WingsActivity and stores it in cachedBitmap, resized to the size of
 * a blend of currentBitmap with a blank overlay of equal size. On the UI thread it then shows that
 * bitmap in mainImage and hides progressLayout. If HumanDetector reports null faces for the stored
 * bitmap, a short toast says no human was found, but the image is still shown.
 */
package app.editor.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.activity.WingsActivity;

import callback.ImageResultCallback;
import imaging.BitmapUtils;
import vision.HumanDetection.HumanDetector;

public class WingsImageCallback implements ImageResultCallback {
    public final WingsActivity activity;

    public WingsImageCallback(WingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageResult(Bitmap resultBitmap, Bitmap mask, int resultWidth, int resultHeight) {
        activity.currentBitmap.getWidth();
        activity.currentBitmap.getHeight();
        // currentBitmap must already be set, or this throws; its size fixes the buffers and the
        // overlay.
        int width = activity.currentBitmap.getWidth();
        int height = activity.currentBitmap.getHeight();

        int[] inputPixels = new int[width * height];
        activity.currentBitmap.getPixels(inputPixels, 0, width, 0, 0, width, height);

        int[] outputPixels = new int[width * height];
        Bitmap overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        overlayBitmap.setPixels(outputPixels, 0, width, 0, 0, width, height);

        Context context = activity.context;
        // Only the width and height of this blend result are used further on.
        activity.cachedBitmap = BitmapUtils.blend(activity.currentBitmap, overlayBitmap, width, height);
        // resultBitmap is resized to those dimensions without filtering, so with a 720x960 blend a
        // 360x480 result becomes 720x960.
        activity.cachedBitmap = Bitmap.createScaledBitmap(
            resultBitmap,
            activity.cachedBitmap.getWidth(),
            activity.cachedBitmap.getHeight(),
            false
        );

        // The detection, the toast and the view updates run on the UI thread, and the runnable
        // reads cachedBitmap when it runs rather than when it is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a null faces value triggers the toast; setting the image and hiding the
                // progress layout happen either way.
                if (new HumanDetector(activity.cachedBitmap).detect().faces == null) {
                    Toast.makeText(activity, activity.getString(R.string.txt_not_detect_human), Toast.LENGTH_SHORT).show();
                }

                activity.mainImage.setImageBitmap(activity.cachedBitmap);
                activity.progressLayout.setVisibility(View.GONE);
            }
        });
    }
}
