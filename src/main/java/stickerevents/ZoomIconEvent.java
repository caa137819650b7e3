/*
 * On press, saves the sticker's matrix and centre, plus the finger's distance and angle from that
 * centre. Each move rebuilds the matrix from the saved copy, then scales by the distance ratio and
 * rotates by the angle change about the saved centre. Release applies one last move. Move and up
 * rely on a prior press on the same instance.
 */
package stickerevents;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import sticker.Sticker;
import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;
import sticker.StickerIconEvent;

/**
 * Dragging the icon scales and turns the current sticker around its centre, by the change of the
 * finger's distance and angle from that centre since the press.
 */
public class ZoomIconEvent implements StickerIconEvent {
    private final Matrix startMatrix = new Matrix();
    private final PointF center = new PointF();
    private float startDistance;
    private float startAngle;

    @Override
    public void onActionDown(PhotoEditorView view, MotionEvent event) {
        Sticker sticker = view.getCurrentSticker();
        startMatrix.set(sticker.matrix);
        center.set(sticker.getCenter());
        startDistance = distance(event);
        startAngle = angle(event);
    }

    @Override
    public void onActionMove(PhotoEditorView view, MotionEvent event) {
        // A press exactly on the centre gives zero distance. Returning avoids dividing by it and
        // leaves the sticker unchanged.
        if (startDistance == 0) {
            return;
        }
        // Example: 100 px from the centre at the press and 150 px now gives a scale of 1.5.
        float scale = distance(event) / startDistance;
        Matrix matrix = view.getCurrentSticker().matrix;
        // Starting again from the saved matrix stops successive moves from compounding their scale
        // and rotation.
        matrix.set(startMatrix);
        matrix.postScale(scale, scale, center.x, center.y);
        // The angles come from atan2 in degrees with y pointing down, so a positive change turns
        // the sticker clockwise on screen. Dragging from 0 to 90 degrees turns it a quarter turn.
        matrix.postRotate(angle(event) - startAngle, center.x, center.y);
        view.invalidate();
    }

    @Override
    public void onActionUp(PhotoEditorView view, MotionEvent event) {
        onActionMove(view, event);
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX() - center.x, event.getY() - center.y);
    }

    private float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - center.y, event.getX() - center.x));
    }
}
