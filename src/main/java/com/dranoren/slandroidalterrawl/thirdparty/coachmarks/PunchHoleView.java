/*
 * Draws a translucent black layer over its whole area, erases a circle from it, and routes each
 * finished tap by whether it lands inside that circle. setCircle moves the hole and triggers a
 * redraw; the two listener setters choose who hears taps inside and outside.
 */
package com.dranoren.slandroidalterrawl.thirdparty.coachmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the screen except for a circle over the view that a coach mark points at. A tap in the
 * circle goes to the target listener, any other tap to the global one.
 */
public class PunchHoleView extends View {
    private final Paint dimPaint = new Paint();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY, radius;
    private OnClickListener globalClickListener;
    private OnClickListener targetClickListener;

    public PunchHoleView(Context context) {
        this(context, null);
    }

    public PunchHoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawing into the view's own software layer lets the CLEAR paint in onDraw erase the dim
        // layer to transparent pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Alpha 160 of 255, about 63 percent black.
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setCircle(int x, int y, float radius) {
        this.centerX = x;
        this.centerY = y;
        this.radius = radius;
        invalidate();
    }

    public void setOnGlobalClickListener(OnClickListener listener) {
        globalClickListener = listener;
    }

    public void setOnTargetClickListener(OnClickListener listener) {
        targetClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        // Drawn after the rectangle so the clear paint erases the part of the dim layer that the
        // circle covers.
        canvas.drawCircle(centerX, centerY, radius, holePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - centerX, dy = event.getY() - centerY;
            // Comparing the squared distance with the squared radius avoids a square root, and a
            // point on the edge counts as inside. For example, with the center at (100, 100) and
            // radius 50, a lift at (130, 140) gives 900 + 1600 = 2500 ≤ 2500, so the target
            // listener runs.
            OnClickListener listener = dx * dx + dy * dy <= radius * radius ? targetClickListener : globalClickListener;
            if (listener != null)
                listener.onClick(this);
        }
        // Consuming every event, including the down, is what lets this view receive the up, and it
        // keeps the touch from reaching views underneath.
        return true;
    }
}
