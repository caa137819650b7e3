package typefaces;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The font grid: each cell writes a sample in one font from assets/fonts; a tap picks that font.
 * (Named fonts.FontAdapter in the editor; a top-level fonts/ folder of classes would be taken by the
 * Robolectric test host for its system fonts folder.)
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    public interface FontCallback {
        void onFontSelected(Typeface typeface);
    }

    public final ArrayList<String> fontNames;
    public final Context context;
    public final FontCallback callback;

    public FontAdapter(ArrayList<String> fontNames, Context context, FontCallback callback) {
        this.fontNames = fontNames;
        this.context = context;
        this.callback = callback;
    }

    public Typeface getTypeface(int position) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames.get(position));
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setText("Abc");
        return new FontHolder(view);
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        ((TextView) holder.itemView).setTypeface(getTypeface(position));
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    public class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FontHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            callback.onFontSelected(getTypeface(getAdapterPosition()));
        }
    }
}
