/*
 * Carries the ImageLoadTask that built the image adapter. This gives CropLoadTarget a path to the
 * gallery activity through task.outer.
 */
package galnorex.photoeditor.photoframe.New_Gallary;

public class ImageItemListener implements ImageAdapter.OnImageClickListener {
    public final GalleryActivity.ImageLoadTask task;

    public ImageItemListener(GalleryActivity.ImageLoadTask task) {
        this.task = task;
    }
}
