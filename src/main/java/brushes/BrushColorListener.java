package brushes;

public interface BrushColorListener {
    /** color is "#RRGGBB". */
    void onBrushColorChanged(String color);
}
