/*
 * Shows the magic brushes as a row of drawables, with a white background behind the selected one.
 * A tap stores its position, hands that BrushItem to the MagicBrushListener, and rebinds all rows
 * so the highlight moves. The brush list is built once, in the constructor, from getBrushes.
 */
package brushes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;

import java.util.Arrays;
import java.util.List;

/**
 * The magic brushes; a tap selects one and hands it to the listener.
 */
public class MagicBrushAdapter extends RecyclerView.Adapter<MagicBrushAdapter.Holder> {
    private final Context context;
    private final MagicBrushListener listener;
    private final List<BrushItem> brushes;
    /**
     * Starts at 0, so the first brush is highlighted before any tap.
     */
    public int selectedPosition;

    public MagicBrushAdapter(Context context, MagicBrushListener listener) {
        this.context = context;
        this.listener = listener;
        this.brushes = getBrushes(context);
    }

    /**
     * Returns four brushes in a fixed-size list, so adding or removing items throws; only
     * replacing items works.
     */
    public static List<BrushItem> getBrushes(Context context) {
        return Arrays.asList(new BrushItem(R.drawable.magic_1), new BrushItem(R.drawable.magic_2),
                new BrushItem(R.drawable.magic_3), new BrushItem(R.drawable.magic_4));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_brush, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(brushes.get(position).drawableRes);
        holder.itemView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return brushes.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.brushImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectedPosition = getLayoutPosition();
            // The item sent is the same object that is drawn in that row.
            listener.onMagicBrushChanged(brushes.get(selectedPosition));
            notifyDataSetChanged();
        }
    }
}
