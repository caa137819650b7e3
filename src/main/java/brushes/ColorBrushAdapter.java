/*
 * Shows the twelve fixed colours in COLORS as swatches, with a white background behind the
 * selected one. A tap stores its position, reports the colour string to the BrushColorListener,
 * and rebinds all rows so the highlight moves. Row positions are indexes into COLORS.
 */
package brushes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;

/**
 * The brush colour swatches; a tap selects one and reports it as "#RRGGBB".
 */
public class ColorBrushAdapter extends RecyclerView.Adapter<ColorBrushAdapter.Holder> {
    /**
     * The order here is the row order. selectedPosition indexes into this array, so it must stay
     * between 0 and 11.
     */
    public static final String[] COLORS = {"#FFFFFF", "#000000", "#F44336", "#FF9800", "#FFEB3B",
            "#4CAF50", "#00BCD4", "#2196F3", "#9C27B0", "#E91E63", "#795548", "#9E9E9E"};

    private final Context context;
    private final BrushColorListener listener;
    /**
     * Starts at 0, so white is highlighted before any tap.
     */
    public int selectedPosition;

    public ColorBrushAdapter(Context context, BrushColorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_brush, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each swatch is a new ColorDrawable parsed from its "#RRGGBB" string on every bind.
        holder.image.setImageDrawable(new ColorDrawable(Color.parseColor(COLORS[position])));
        holder.itemView.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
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
            // The listener gets the string form, not a parsed colour int.
            listener.onBrushColorChanged(COLORS[selectedPosition]);
            notifyDataSetChanged();
        }
    }
}
