/*
 * In the background, runs the human detector on the stored original bitmap to get a mask, blends
 * the source with it into a cut-out, and passes both to the callback from the worker thread. Once
 * the work ends, the progress bar is set to full on the UI thread.
 */
package crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import callback.ImageResultCallback;
import imaging.BitmapUtils;
import storage.BitmapStore;
import vision.HumanDetection.HumanDetector;

/**
 * Cuts the person out of the original picked image (BitmapStore) in the background and hands the
 * cut-out and its mask to the callback.
 */
public class CropTask extends AsyncTask<Void, Void, Void> {

    public final ImageResultCallback callback;
    public final Activity activity;
    public final ProgressBar progressBar;

    public CropTask(ImageResultCallback callback, Activity activity, ProgressBar progressBar) {
        this.callback = callback;
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Bitmap source = BitmapStore.originalBitmap;
        // With no picked image, the callback is never called, but onPostExecute still fills the
        // bar.
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap mask = new HumanDetector(source).detect().mask;
        // The cut-out keeps the source's full size.
        Bitmap cutout = BitmapUtils.blend(source, mask, width, height);
        // Called on the background thread, so the receiver must move any view work to the UI
        // thread itself.
        callback.onImageResult(cutout, mask, width, height);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns, whether or not a result was
        // produced.
        progressBar.setProgress(100);
    }
}
