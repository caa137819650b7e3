package brushes;

/**
 * One magic brush: the drawable it stamps along the stroke.
 */
public class BrushItem {
    public final int drawableRes;

    public BrushItem(int drawableRes) {
        this.drawableRes = drawableRes;
    }
}
