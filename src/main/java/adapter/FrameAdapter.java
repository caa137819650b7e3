/*
 * Shows one row per effect name, with the effect's front image loaded from assets as its
 * thumbnail. Row 0 shows only its text label. Taps are forwarded with the row position to an
 * optional ItemClickListener, and setItems swaps the whole list and redraws every row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import galnorex.photoeditor.photoframe.R;
import imaging.BitmapUtils;

/**
 * One row per effect name, showing its front art as the thumbnail; row 0 is "none".
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {
    public final Context context;
    public ItemClickListener listener;
    public ArrayList<String> items = new ArrayList<>();

    public FrameAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<String> items) {
        // The list is kept by reference, not copied.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row 0 is never looked up in items, so whatever name sits there goes unused.
        boolean none = position == 0;
        holder.label.setVisibility(none ? View.VISIBLE : View.GONE);
        // Setting null on row 0 clears any thumbnail left by a recycled row. For a name such as
        // "x" the asset path becomes "spiral/front/x_front.png".
        holder.thumb.setImageBitmap(none ? null : BitmapUtils.loadFromAssets(context, "spiral/front/" + items.get(position) + "_front.png"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView thumb;
        public final TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            label = itemView.findViewById(R.id.label);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps do nothing.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
