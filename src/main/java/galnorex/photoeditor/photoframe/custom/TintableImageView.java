/*
 * An AppCompatImageView whose constructor reads styled attributes for AttributeIds.emptyIds and
 * recycles the TypedArray at once; drawableStateChanged only defers to the parent class.
 */
package galnorex.photoeditor.photoframe.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ads.AttributeIds;

public class TintableImageView extends AppCompatImageView {
    public TintableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        context.obtainStyledAttributes(attributeSet, AttributeIds.emptyIds, 0, 0).recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
