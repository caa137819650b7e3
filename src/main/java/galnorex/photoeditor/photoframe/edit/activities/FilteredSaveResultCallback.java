/*
 * Bitmap callback that writes the delivered bitmap into slot 0 of the array it was built with, so
 * whoever holds that array can read it afterwards.
 */
package galnorex.photoeditor.photoframe.edit.activities;

import android.graphics.Bitmap;

import editor.BitmapCallback;

public class FilteredSaveResultCallback implements BitmapCallback {
    public final Bitmap[] bitmaps;

    public FilteredSaveResultCallback(EditImageActivity.FilteredSaveTask filteredSaveTask, Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        this.bitmaps[0] = bitmap;
    }
}
