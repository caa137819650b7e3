/*
 * Handles a tap on an album cell. It records the chosen bucket, swaps the album grid for the image
 * grid, sets the album name as a scrolling title and starts ImageLoadTask to fill the grid. Two
 * 800 ms guards run in turn, first on the adapter's lastClickTime and then on the activity's.
 */
package galnorex.photoeditor.photoframe.New_Gallary;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderViewHolder holder;

    public FolderClickListener(FolderAdapter adapter,FolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        long elapsedTime = SystemClock.elapsedRealtime();
        long currentTime =adapter. lastClickTime;

        // Example: a tap at 10,500 ms after one accepted at 10,000 ms gives 500, which is below
        // 800, so the tap is ignored.
        if (elapsedTime - currentTime < 800)
            return;

        adapter. lastClickTime = SystemClock.elapsedRealtime();

        FolderAdapter.OnFolderClickListener listener =adapter. listener;

        if (listener  != null)
        {
            // The position is read at click time so it matches the current row after rebinding. It
            // indexes activity.albums, the same list the adapter shows.
            int position = holder.getAdapterPosition();
            FolderClickHandler folderClickHandler = (FolderClickHandler) listener ;
            GalleryActivity activity = folderClickHandler.activity;
            if (SystemClock.elapsedRealtime() - activity.lastClickTime >= 800) {
                activity.lastClickTime = SystemClock.elapsedRealtime();
                activity.selectedBucketId = activity.albums.get(position).bucketId;
                activity.imagePaths.clear();
                activity.albumRecycler.setVisibility(View.GONE);
                activity.imageRecycler.setVisibility(View.VISIBLE);
                activity.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                activity.titleView.setSingleLine(true);
                activity.titleView.setMarqueeRepeatLimit(-1);
                activity.titleView.setSelected(true);
                activity.titleView.setText(new StringBuilder("").append(activity.albums.get(position).name).toString());
                // An empty bucketId, the All Images entry, makes the task query every image
                // instead of one bucket.
                activity.new ImageLoadTask().execute(new Void[0]);
            }
        }
    }
}
