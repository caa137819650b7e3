package colordialog;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stands for the QuadFlask colorpicker's wheel renderers (not served): draws the wheel as rings of
 * dots, hue by angle and saturation by distance from the centre.
 */
public class RendererFactory {

    /**
     * Type 1 (flower) grows the dots toward the rim; other types keep them equal.
     */
    public static Renderer create(int type) {
        return new Renderer(type);
    }

    public static class Renderer {
        public final int type;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public Renderer(int type) {
            this.type = type;
        }

        public void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness, int alpha) {
            float step = radius / Math.max(1, density - 1);
            float[] hsv = new float[3];
            for (int ring = 0; ring < density; ring++) {
                float r = ring * step;
                int count = ring == 0 ? 1 : ring * 6;
                float dot = step * (type == 1 ? 0.3f + 0.3f * ring / density : 0.45f);
                for (int i = 0; i < count; i++) {
                    double angle = 2 * Math.PI * i / count;
                    hsv[0] = (float) Math.toDegrees(angle);
                    hsv[1] = r / radius;
                    hsv[2] = lightness;
                    paint.setColor(Color.HSVToColor(alpha, hsv));
                    canvas.drawCircle(cx + r * (float) Math.cos(angle), cy - r * (float) Math.sin(angle), Math.max(1, dot), paint);
                }
            }
        }
    }
}
