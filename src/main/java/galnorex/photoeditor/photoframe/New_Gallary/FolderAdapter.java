/*
 * Binds the album list to a grid, with each cell sized to half the screen width. Each cell shows
 * the album cover through Glide and a scrolling name with the image count, and hands taps to
 * FolderClickListener. The adapter holds the same albums list the activity fills, so
 * AlbumCountTask's count updates appear once it calls notifyDataSetChanged. lastClickTime on the
 * adapter is shared by every cell's click listener to drop repeated taps.
 */
package galnorex.photoeditor.photoframe.New_Gallary;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;

import com.bumptech.glide.Glide;

import gallery.Album;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {
    /**
     * Time of the last accepted folder tap in elapsedRealtime milliseconds, read and updated by
     * FolderClickListener.
     */
    public long lastClickTime;
    public ArrayList<Album> albums;
    /**
     * FolderClickListener casts this to FolderClickHandler to reach the activity.
     */
    public OnFolderClickListener listener;
    public GalleryActivity activity;

    public FolderAdapter(GalleryActivity activity, ArrayList<Album> albums, OnFolderClickListener listener) {
        this.activity = activity;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;

        DisplayMetrics metrics = new DisplayMetrics();
        // Width and height are reset on every bind so recycled cells stay square. For a display
        // 1080 pixels wide, each cell becomes 540 by 540.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels / 2;
        folderViewHolder.layout.getLayoutParams().width = widthPixels;
        folderViewHolder.layout.getLayoutParams().height = widthPixels;

        Glide.with(activity)
                .load(albums.get(position).coverPath)
                .listener(new CoverLoadListener(this, folderViewHolder))
                .into(folderViewHolder.coverView);

        folderViewHolder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        folderViewHolder.nameView.setSingleLine(true);
        // A repeat limit of -1 keeps the marquee scrolling indefinitely, and it only scrolls while
        // the view is selected, hence setSelected(true).
        folderViewHolder.nameView.setMarqueeRepeatLimit(-1);
        folderViewHolder.nameView.setSelected(true);

        // The label reads like "Camera (12 )". Bucket counts start at 0 until AlbumCountTask fills
        // them.
        folderViewHolder.nameView.setText(new StringBuilder("").append(albums.get(position).name).append(" (").append(albums.get(position).count).append(" )").toString());

        // A new listener per bind ties the click to this holder, whose adapter position is read
        // only when the tap happens.
        folderViewHolder.itemView.setOnClickListener(new FolderClickListener(this, folderViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item_list, parent, false);
        return new FolderViewHolder(view);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public ImageView noImageView;
        public RelativeLayout layout;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.layout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            this.coverView = (ImageView) itemView.findViewById(R.id.iv_dir_cover);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_dir_name);
            this.noImageView = (ImageView) itemView.findViewById(R.id.no_ImageView);
        }
    }

    /**
     * Declares no methods. FolderClickListener casts the object it receives to FolderClickHandler.
     */
    public interface OnFolderClickListener {
    }
}
