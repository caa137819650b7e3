package galnorex.photoeditor.photoframe.edit.activities;

import android.graphics.Bitmap;

import editor.BitmapCallback;

/**
 * Hands the bitmap out through the caller's array. The array needs at least one slot; only slot 0
 * is written.
 */
public class StickerSaveResultCallback implements BitmapCallback {
    public final Bitmap[] bitmaps;

    public StickerSaveResultCallback(EditImageActivity.StickerSaveTask stickerSaveTask, Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        this.bitmaps[0] = bitmap;
    }
}
