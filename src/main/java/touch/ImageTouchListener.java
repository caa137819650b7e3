package touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import galnorex.photoeditor.photoframe.R;

/**
 * Drags the touched view with one finger and scales it (and, when rotate is true, turns it) with
 * two. The effect's front layer (setfront) follows, so both halves of the effect stay together.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private final View front;
    private final boolean rotate;
    private float startX, startY, startDistance, startAngle;

    public ImageTouchListener(Activity host, Boolean rotate) {
        this.front = host.findViewById(R.id.setfront);
        this.rotate = rotate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In the parent's coordinates the finger positions don't depend on the view's own transform.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = e.getX() - view.getTranslationX();
                startY = e.getY() - view.getTranslationY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(e) / view.getScaleX();
                startAngle = angle(e) - view.getRotation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on the drag from where it is.
                int stay = e.getActionIndex() == 0 ? 1 : 0;
                startX = e.getX(stay) - view.getTranslationX();
                startY = e.getY(stay) - view.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        view.setScaleX(distance(e) / startDistance);
                        view.setScaleY(view.getScaleX());
                    }
                    if (rotate) {
                        view.setRotation(angle(e) - startAngle);
                    }
                } else {
                    view.setTranslationX(e.getX() - startX);
                    view.setTranslationY(e.getY() - startY);
                }
                break;
            default:
        }
        e.recycle();
        if (front != null && front != view) {
            front.setTranslationX(view.getTranslationX());
            front.setTranslationY(view.getTranslationY());
            front.setScaleX(view.getScaleX());
            front.setScaleY(view.getScaleY());
            front.setRotation(view.getRotation());
        }
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
