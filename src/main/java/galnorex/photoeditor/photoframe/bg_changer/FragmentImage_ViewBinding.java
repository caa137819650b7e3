package galnorex.photoeditor.photoframe.bg_changer;

import android.view.View;
import android.widget.ImageView;

import galnorex.photoeditor.photoframe.R;

import bindings.ViewUtils;

import butterknife.Unbinder;

import strings.StringUtils;

/**
 * Binds FragmentImage.imgBg to the ImageView with id R.id.img inside the given view. Binding fails
 * at once rather than leaving the field null.
 */
public class FragmentImage_ViewBinding implements Unbinder {
    public FragmentImage_ViewBinding(FragmentImage fragmentImage, View view) {
        // touches ViewUtils before the lookup
        int state = ViewUtils.state;
        View found = view.findViewById(R.id.img);
        // A missing view throws IllegalStateException naming the resource and the field.
        if (found == null) {
            String name = ViewUtils.getResourceName(view, R.id.img);
            throw new IllegalStateException(StringUtils.build(new StringBuilder().append("Required view '").append(name)
                    .append("' with ID ").append(R.id.img).append(" for "), "field 'imgBg'",
                    " was not found. If this view is optional add '@Nullable' (fields) or '@Optional' (methods) annotation."));
        }
        Object cast;
        try {
            // A view of the wrong type is rethrown with the ClassCastException as its cause.
            cast = ImageView.class.cast(found);
        } catch (ClassCastException e) {
            String name = ViewUtils.getResourceName(found, R.id.img);
            throw new IllegalStateException(StringUtils.build(new StringBuilder().append("View '").append(name).append("' with ID ")
                    .append(R.id.img).append(" for "), "field 'imgBg'",
                    " was of the wrong type. See cause for more info."), e);
        }
        fragmentImage.imgBg = (ImageView) cast;
    }
}
