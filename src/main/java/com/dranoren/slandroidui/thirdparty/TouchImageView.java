/*
 * Pans and zooms one Matrix from two gesture paths. Each touch goes first to the
 * ScaleGestureDetector, whose onScale clamps the step and scales about the fingers' focus point;
 * onTouchEvent then pans by the finger's movement while no scale is running. zoom records the
 * scale applied so far.
 */
package com.dranoren.slandroidui.thirdparty;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that the user pans with one finger and zooms with two (1x to 5x). The matrix it
 * draws with is what overlays read to place their marks.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 5.0f;

    private final Matrix matrix = new Matrix();
    private float zoom = 1.0f;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so zoom stays within 1 to 5: at zoom 4 a factor of 1.5 becomes
                // min(5/4, 1.5) = 1.25, giving zoom 5; at zoom 1 a factor of 0.8 becomes max(1/1,
                // 0.8) = 1, so nothing changes.
                float factor = Math.max(MIN_ZOOM / zoom, Math.min(MAX_ZOOM / zoom, detector.getScaleFactor()));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of two fingers lifts, the anchor moves to the other finger so the next move
            // doesn't jump by the gap between them.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }

    public Matrix getCurrentMatrix() {
        return new Matrix(matrix);
    }

    public float getCurrentZoom() {
        return zoom;
    }
}
