/*
 * Glide request listener for one image grid cell. It shows the cell's placeholder view when a load
 * fails and hides it when the image is ready. Both callbacks return false, so Glide still draws
 * the result into the target.
 */
package galnorex.photoeditor.photoframe.New_Gallary;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadListener implements RequestListener
{
    public final ImageAdapter.ImageViewHolder holder;
    public ImageLoadListener(ImageAdapter adapter,  ImageAdapter.ImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed( GlideException e, Object model, Target target, boolean isFirstResource) {
        holder.noImageView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        holder.noImageView.setVisibility(View.GONE);
        return false;
    }
}
