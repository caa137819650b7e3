package galnorex.photoeditor.photoframe.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the effect screen tests. */
final class EffectTestSupport {
    private EffectTestSupport() {
    }

    /** A red "person" on a white backdrop, which the stand-in detector cuts out. */
    static Bitmap photo(boolean person) {
        Bitmap bitmap = Bitmap.createBitmap(100, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (person) {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            new Canvas(bitmap).drawRect(30, 30, 70, 90, paint);
        }
        return bitmap;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static Bitmap shown(View root, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    /** Taps row n of the effect list (its panel must be open so the rows are laid out). */
    static void pick(View root, int n) throws InterruptedException {
        final RecyclerView list = root.findViewById(R.id.recyclerNeonEffect);
        waitFor(() -> list.findViewHolderForAdapterPosition(n) != null);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
    }
}
