/*
 * Lists four adjust tools, each an AdjustItem holding its slider range and current value, and
 * highlights the selected row. A tap stores the row as selectedIndex, hands that item to the
 * AdjustListener, and then rebinds all rows so the highlight moves. filterConfig is a single
 * filter string with one numbered placeholder for each tool, and the placeholder numbers match the
 * items' ids.
 */
package adjust;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The adjust tools. Item i is filter i of filterConfig; a tap makes it the one the slider changes.
 */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.Holder> {

    /**
     * One tool: its range runs from minValue to maxValue, with midValue as the neutral value.
     */
    public static class AdjustItem {
        public final String name;
        public final int id;
        public float value;
        public final float minValue, midValue, maxValue;
        /** The slider position, 0..1; 0.5 is midValue. */
        public float level = 0.5f;

        public AdjustItem(String name, int id, float minValue, float midValue, float maxValue) {
            this.name = name;
            this.id = id;
            this.minValue = minValue;
            this.midValue = midValue;
            this.maxValue = maxValue;
            // A tool starts at its neutral value, which matches the default level of 0.5.
            this.value = midValue;
        }
    }

    /**
     * The placeholders {0} to {3} line up with the ids 0 to 3 given to the items below.
     */
    public final String filterConfig = "@adjust brightness {0} @adjust contrast {1} @adjust saturation {2} @adjust exposure {3}";
    public final List<AdjustItem> adjustItems = new ArrayList<>();
    public final AdjustListener listener;
    private final Context context;
    /**
     * Starts at 0, so Brightness is highlighted before any tap.
     */
    public int selectedIndex;

    public AdjustAdapter(Context context, AdjustListener listener) {
        this.context = context;
        this.listener = listener;
        adjustItems.add(new AdjustItem("Brightness", 0, -1f, 0f, 1f));
        // Contrast and Saturation are neutral at 1, while Brightness and Exposure are neutral at
        // 0. Each range sits unevenly around its midpoint, for example Contrast runs 0.1..1 below
        // the midpoint and 1..3 above it.
        adjustItems.add(new AdjustItem("Contrast", 1, 0.1f, 1f, 3f));
        adjustItems.add(new AdjustItem("Saturation", 2, 0f, 1f, 3f));
        adjustItems.add(new AdjustItem("Exposure", 3, -2f, 0f, 2f));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_adjust, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(adjustItems.get(position).name);
        holder.name.setBackgroundColor(position == selectedIndex ? Color.DKGRAY : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return adjustItems.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is told before the rows rebind. The rebind repaints both the old and
            // the new highlighted row.
            selectedIndex = getLayoutPosition();
            listener.onAdjustSelected(adjustItems.get(selectedIndex));
            notifyDataSetChanged();
        }
    }
}
