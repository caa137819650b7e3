/*
 * Carries the gallery activity to FolderClickListener, which casts the adapter's listener to this
 * type to reach it.
 */
package galnorex.photoeditor.photoframe.New_Gallary;

public class FolderClickHandler implements FolderAdapter.OnFolderClickListener {
    public final GalleryActivity activity;

    public FolderClickHandler(GalleryActivity activity) {
        this.activity = activity;
    }
}
