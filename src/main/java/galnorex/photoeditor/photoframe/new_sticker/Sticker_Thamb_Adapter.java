/*
 * Lists one category's stickers as 72 dp thumbnails, each loaded by Glide from its sticker_thumb
 * address. A tap loads that same address again as a Bitmap through a CustomTarget and passes it to
 * listener.addSticker. The load is asynchronous, so the sticker arrives after the click returns.
 * Sticker_Category_Adapter passes its activity as both the context and the listener.
 */
package galnorex.photoeditor.photoframe.new_sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

/** The sticker grid of one category; a tap loads the sticker's picture and hands it to the listener. */
public class Sticker_Thamb_Adapter extends RecyclerView.Adapter<Sticker_Thamb_Adapter.Holder> {

    /**
     * Receives the decoded sticker picture once its load completes.
     */
    public interface OnClickListener {
        void addSticker(Bitmap bitmap);
    }

    public final Context context;
    public final ArrayList<stickerlistModel> stickers;
    public final OnClickListener listener;

    public Sticker_Thamb_Adapter(Context context, ArrayList<stickerlistModel> stickers, OnClickListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the category cell builder at a larger size: 72 dp at density 3.0 gives a 216 px
        // square with 27 px padding.
        return new Holder(Sticker_Category_Adapter.newThumb(parent, 72));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(holder.itemView).load(stickers.get(position).sticker_thumb).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
            // The position is read when the tap happens. A CustomTarget built with no size asks
            // Glide for the picture at its original size, not at the thumbnail's size.
            itemView.setOnClickListener(v -> Glide.with(context).asBitmap()
                    .load(stickers.get(getAdapterPosition()).sticker_thumb)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // Called on the main thread once decoding finishes. A failed load
                            // never reaches here, so nothing is added.
                            listener.addSticker(bitmap);
                        }

                        // Nothing is done when the load is cleared, because this target holds no
                        // view or bitmap of its own.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    }));
        }
    }
}
