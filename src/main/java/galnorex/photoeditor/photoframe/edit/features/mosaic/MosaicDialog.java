/*
 * Preview dialog for the mosaic tool. It starts on mosaicSource, and its option button toggles the
 * preview between that and blurredBitmap, both of which the caller sets beforehand. apply hands
 * whichever bitmap is shown to the listener.
 */
package galnorex.photoeditor.photoframe.edit.features.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import dialogs.BitmapDialog;

/** Mosaic: shows the photo in tiles; the option button switches between the tiled and the blurred style. */
public class MosaicDialog extends BitmapDialog {

    public interface MosaicListener {
        void onSaveBitmap(Bitmap bitmap);
    }

    public Bitmap mosaicSource;
    public Bitmap blurredBitmap;
    public MosaicListener listener;
    public Bitmap shown;

    @Override
    protected View createPreview(Context context) {
        final ImageView preview = new ImageView(context);
        // mosaicSource and blurredBitmap must both be set before the preview is created.
        shown = mosaicSource;
        preview.setImageBitmap(shown);
        option.setVisibility(View.VISIBLE);
        option.setText("Blur");
        option.setOnClickListener(v -> {
            // Toggles by identity: while the mosaic is shown the next one is the blur, and the
            // label names the other style.
            boolean toBlur = shown == mosaicSource;
            shown = toBlur ? blurredBitmap : mosaicSource;
            option.setText(toBlur ? "Mosaic" : "Blur");
            preview.setImageBitmap(shown);
        });
        return preview;
    }

    @Override
    protected void apply() {
        listener.onSaveBitmap(shown);
    }
}
