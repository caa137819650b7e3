package sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A round handle on one corner of the selected sticker (gravity 0 top-left, 1 top-right,
 * 2 bottom-left, 3 bottom-right). Touches on it go to iconEvent.
 */
public class StickerIcon {
    public final Drawable drawable;
    public final int gravity;
    public final String name;
    public StickerIconEvent iconEvent;
    public final float radius = 12 * Resources.getSystem().getDisplayMetrics().density;
    public float x;
    public float y;

    public StickerIcon(Drawable drawable, int gravity, String name) {
        this.drawable = drawable;
        this.gravity = gravity;
        this.name = name;
    }

    /** Moves the icon onto its corner of the sticker. */
    public void place(Sticker sticker) {
        float[] corners = sticker.getCorners();
        x = corners[gravity * 2];
        y = corners[gravity * 2 + 1];
    }

    public void draw(Canvas canvas, Sticker sticker) {
        place(sticker);
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }

    public boolean contains(Sticker sticker, float touchX, float touchY) {
        place(sticker);
        float dx = touchX - x;
        float dy = touchY - y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
