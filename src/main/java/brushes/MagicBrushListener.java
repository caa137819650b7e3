package brushes;

import c3.BrushItem;

public interface MagicBrushListener {
    void onMagicBrushChanged(BrushItem brush);
}
