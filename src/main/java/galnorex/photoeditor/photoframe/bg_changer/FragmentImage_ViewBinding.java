/*
 * Binds the ImageView with id img into a FragmentImage's imgBg field when constructed, and clears
 * that field on unbind. The constructor fails fast with an IllegalStateException if the view is
 * missing or is not an ImageView, and each binding can be unbound only once.
 */
package galnorex.photoeditor.photoframe.bg_changer;

import android.view.View;
import android.widget.ImageView;

import galnorex.photoeditor.photoframe.R;

import butterknife.Unbinder;

public class FragmentImage_ViewBinding implements Unbinder {
    private FragmentImage target;

    public FragmentImage_ViewBinding(FragmentImage fragmentImage, View view) {
        this.target = fragmentImage;
        View found = view.findViewById(R.id.img);
        // findViewById returns null when no descendant has the id; the message uses the resource
        // entry name so the layout at fault can be found.
        if (found == null) {
            String name = view.getResources().getResourceEntryName(R.id.img);
            throw new IllegalStateException(new StringBuilder().append("Required view '").append(name)
                    .append("' with ID ").append(R.id.img).append(" for ").append("field 'imgBg'")
                    .append(" was not found. If this view is optional add '@Nullable' (fields) or '@Optional' (methods) annotation.").toString());
        }
        Object cast;
        try {
            cast = ImageView.class.cast(found);
        } catch (ClassCastException e) {
            String name = found.getResources().getResourceEntryName(R.id.img);
            throw new IllegalStateException(new StringBuilder().append("View '").append(name).append("' with ID ")
                    .append(R.id.img).append(" for ").append("field 'imgBg'")
                    .append(" was of the wrong type. See cause for more info.").toString(), e);
        }
        fragmentImage.imgBg = (ImageView) cast;
    }

    @Override
    public void unbind() {
        FragmentImage target = this.target;
        // A null target means unbind already ran, so a second call is rejected rather than
        // ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.imgBg = null;
    }
}
