/*
 * Shows the sticker categories as 48 dp thumbnails loaded with Glide. Building the adapter with a
 * non-empty list, or tapping a thumbnail, gives the activity's static sticker grid a new
 * four-column layout and a new Sticker_Thamb_Adapter holding that category's stickers. The
 * activity serves as both context and sticker listener. The static grid must already exist when
 * the constructor runs. newThumb also builds the sticker adapter's cells.
 */
package galnorex.photoeditor.photoframe.new_sticker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;

/**
 * The row of category pictures. A tap fills the sticker grid (EditImageActivity.recyclerTabLayout)
 * with that category's stickers; the first category is shown at once.
 */
public class Sticker_Category_Adapter extends RecyclerView.Adapter<Sticker_Category_Adapter.Holder> {
    public final EditImageActivity activity;
    public final ArrayList<Stickermodel.Datum> categories;

    public Sticker_Category_Adapter(EditImageActivity activity, ArrayList<Stickermodel.Datum> categories) {
        this.activity = activity;
        this.categories = categories;
        // With an empty list, get(0) would throw, so no grid is filled until a category exists.
        if (!categories.isEmpty()) {
            showCategory(0);
        }
    }

    public void showCategory(int position) {
        RecyclerView grid = EditImageActivity.recyclerTabLayout;
        // Each call replaces the layout manager and the adapter, so the previous category's grid
        // is dropped, not updated.
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(new Sticker_Thamb_Adapter(activity, categories.get(position).stickers, activity));
    }

    static ImageView newThumb(ViewGroup parent, int dp) {
        ImageView view = new ImageView(parent.getContext());
        // Sizes are in dp and converted to px, with a padding of one eighth: 48 dp at density 2.0
        // gives a 96 px square with 12 px padding.
        int size = (int) (dp * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        return view;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(newThumb(parent, 48));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(holder.itemView).load(categories.get(position).catthumb).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
            // The position is read at click time, not bind time, so a recycled holder opens the
            // category it currently shows.
            itemView.setOnClickListener(v -> showCategory(getAdapterPosition()));
        }
    }
}
