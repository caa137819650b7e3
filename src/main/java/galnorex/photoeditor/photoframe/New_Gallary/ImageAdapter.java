/*
 * Fills a grid with the album's image paths. Each bind sizes the cell to a square a third of the
 * screen width, loads a thumbnail with Glide reporting to an ImageLoadListener, and installs a
 * click handler. The click loads the same path again as a full bitmap into a CropLoadTarget built
 * around the listener cast to ImageItemListener. The listener passed in must therefore implement
 * that interface, or the tap throws ClassCastException.
 */
package galnorex.photoeditor.photoframe.New_Gallary;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A three-column grid of the open album's images. A tap loads the full image as a bitmap into a
 * CropLoadTarget, which starts the crop.
 */
public class ImageAdapter extends RecyclerView.Adapter {
    public ArrayList<String> paths;
    public OnImageClickListener listener;
    public GalleryActivity activity;

    public ImageAdapter(GalleryActivity activity, ArrayList<String> paths, OnImageClickListener listener) {
        this.activity = activity;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        // Display metrics are read again on every bind; only the width in pixels is used.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Each cell is a square a third of the screen width, which matches the three-column
        // layout manager.
        int widthPixels = metrics.widthPixels / 3;
        imageViewHolder.layout.getLayoutParams().width = widthPixels;
        imageViewHolder.layout.getLayoutParams().height = widthPixels;

        // Final so the click handler can capture it; each bind sets a new handler, replacing the
        // one left from the holder's previous position.
        final String path = paths.get(position);
        Glide.with(activity)
                .load(path)
                .listener(new ImageLoadListener(this, imageViewHolder))
                .into(imageViewHolder.imageView);

        imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast happens on each tap, so a listener lacking ImageItemListener fails here
                // rather than in the constructor.
                Glide.with(activity).asBitmap().load(path).into(new CropLoadTarget((ImageItemListener) listener, path));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item_list, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView noImageView;
        public RelativeLayout layout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.layout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            this.noImageView = (ImageView) itemView.findViewById(R.id.no_ImageView);
        }
    }

    /**
     * Has no methods. The tap handler casts it to ImageItemListener to reach the activity.
     */
    public interface OnImageClickListener {
    }
}
