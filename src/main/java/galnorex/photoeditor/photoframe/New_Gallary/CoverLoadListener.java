/*
 * Glide request listener for one album cell. It shows the cell's placeholder view when the cover
 * fails to load and hides it when the cover arrives. Both callbacks return false, so Glide still
 * draws the result or the error into the target itself.
 */
package galnorex.photoeditor.photoframe.New_Gallary;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class CoverLoadListener implements RequestListener
{
    public final FolderAdapter.FolderViewHolder holder;

    public CoverLoadListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        holder.noImageView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable importedDrawable = (Drawable) resource;
        holder.noImageView.setVisibility(View.GONE);
        return false;
    }
}
