/*
 * Binds each BackgroundModel to a row that shows its asset thumbnail and tints the row whose
 * isSelect flag is set. A tap moves the selection to that row and rebinds every row so the tint
 * follows. It then loads the row's full picture from assets and hands it to the editor activity,
 * both as its backgroundBitmap and as the image in its fragment's background view. The list is
 * held by reference, so the selection flags written here are seen by whoever passed it in.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.bg_changer.PhotoEditorActivity;
import galnorex.photoeditor.photoframe.bg_changer.model.BackgroundModel;

import imaging.BitmapUtils;

import java.util.ArrayList;

/**
 * The horizontal list of background art. Thumbnails and pictures are assets; the selected item is
 * framed, and a tap shows its picture behind the person.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    public ArrayList<BackgroundModel> backgrounds;
    public Context context;
    public OnBackgroundSelectedListener listener;

    public BackgroundAdapter(ArrayList<BackgroundModel> backgrounds, Context context, OnBackgroundSelectedListener listener) {
        this.backgrounds = backgrounds;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.background_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BackgroundModel model = backgrounds.get(position);
        // The thumbnail is decoded from assets on each bind, on the main thread, so a recycled row
        // always gets its own picture.
        holder.thumbView.setImageBitmap(BitmapUtils.loadFromAssets(context, model.thumb));
        // 0 is fully transparent, which clears the tint a recycled row may still carry from a
        // selected item.
        holder.itemView.setBackgroundColor(model.isSelect ? context.getResources().getColor(R.color.bg_selected) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time instead of being captured at bind time, because
                // rows can shift. NO_POSITION means the row is leaving the list, and the tap is
                // dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Clearing every flag first leaves only the tapped item selected, even if the
                // incoming list had several set.
                for (BackgroundModel item : backgrounds) {
                    item.isSelect = false;
                }
                backgrounds.get(pos).isSelect = true;
                // Rebinds every row, so the row that was framed before loses its tint.
                notifyDataSetChanged();
                // The listener passed to the constructor must be the PhotoEditorActivity instance
                // itself, or this cast fails.
                PhotoEditorActivity activity = (PhotoEditorActivity) listener;
                Bitmap picture = BitmapUtils.loadFromAssets(context, backgrounds.get(pos).dripImage);
                activity.backgroundBitmap = picture;
                activity.imageFragment.imgBg.setImageBitmap(picture);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.bgItemThumb);
        }
    }

    /**
     * Has no methods. The adapter casts it to PhotoEditorActivity to reach the background view.
     */
    public interface OnBackgroundSelectedListener {
    }
}
