/*
 * Binds filter thumbnails and names into a list. thumbs and configs are parallel lists indexed by
 * adapter position, and getItemCount counts only thumbs, so configs needs at least as many
 * entries. A tap looks up the config at the row's layout position and passes its rule string to
 * the FilterListener.
 */
package filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;

import java.util.List;

/**
 * One thumbnail per filter config; thumbnail i shows config i. A tap hands the config to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    private final List<Bitmap> thumbs;
    private final FilterListener listener;
    private final Context context;
    private final List<FilterUtils.FilterConfig> configs;

    public FilterAdapter(List<Bitmap> thumbs, FilterListener listener, Context context,
                         List<FilterUtils.FilterConfig> configs) {
        this.thumbs = thumbs;
        this.listener = listener;
        this.context = context;
        this.configs = configs;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.thumb.setImageBitmap(thumbs.get(position));
        holder.name.setText(configs.get(position).name);
    }

    @Override
    public int getItemCount() {
        // A configs list shorter than thumbs would throw in onBindViewHolder.
        return thumbs.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumb;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.filterThumb);
            name = itemView.findViewById(R.id.filterName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the rule string goes out, not the name; in the filters table "" stands for no
            // filter.
            listener.onFilterSelected(configs.get(getLayoutPosition()).config);
        }
    }
}
