/*
 * Draws a rounded horizontal bar split into colored segments, one per nonzero value, with each
 * segment's percent written above its centre. setValues stores the values and colors, sums them
 * into total and invalidates the view. onDraw scales each value by value/total to the view width,
 * puts round caps on the first segment and the last nonzero segment, and makes the last label 100
 * minus the earlier rounded percents so the labels add up to 100. setValues must be called before
 * the first draw. forceZeroPercent replaces every label with 0%.
 */
package com.dranoren.slandroidalterrawl.statsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dranoren.slandroidalterrawl.R;
import com.dranoren.slandroidui.SLAndroidUI;

import java.util.List;

public class SLDifficultyView extends View {
    /**
     * Sum of values. When it is 0, each value gives 0/0 = NaN, so size > 0 fails and nothing is
     * drawn.
     */
    private int total = 0;
    private List values;
    private List colors;
    private boolean forceZero = false;
    private final Paint paint;
    private final Path path;

    public SLDifficultyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
    }

    public void forceZeroPercent(boolean force) {
        forceZero = force;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The bar is 16 dp thick, and labels sit 20 dp above its top edge.
        final float lineThickness = metrics.density * 16f;
        final float halfThickness = lineThickness * 0.5f;
        float linemargin = metrics.density * 20f;

        final float w = getWidth();
        // The bar's centre line is half a thickness above the bottom, so the stroke touches the
        // bottom edge.
        final float y = getHeight() - halfThickness;

        paint.setStrokeWidth(lineThickness);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(SLAndroidUI.getInstance().getBoldFont());
        paint.setTextSize(14 * metrics.density);

        float x = 0;
        float lastX = 0;
        int lastPercent = 0;
        int last = values.size() - 1;
        while (last > 0 && (int)values.get(last) == 0) last--;
        for (int i=0; i<values.size(); i++) {
            float val = (int)values.get(i);
            float size = ((float)val / total) * w;

            if (size > 0) {
                path.reset();

                paint.setColor((int)colors.get(i));

                lastX = x;
                x += size;
                // With [1, 1, 1] the first two labels round to 33 each and the last becomes 100 -
                // 66 = 34.
                int percent = (int) Math.round(((float)val / total) * 100.0);
                if (i == last) {
                    percent = 100 - lastPercent;
                } else {
                    lastPercent += percent;
                }
                String strPercent = "" + percent + "%";

                float iX;
                float iXX;

                // For a lone segment, both ends are inset by half a thickness so the round caps
                // stay inside the segment's width.
                if (i == 0 && i == last) {
                    iX = x - halfThickness;
                    iXX = lastX + halfThickness;

                    path.moveTo(iXX, y);
                    path.lineTo(iX, y);

                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path, paint);

                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(iXX, y, halfThickness, paint);
                    canvas.drawCircle(iX, y, halfThickness, paint);
                } else if (i == 0) {
                    iX = lastX + halfThickness;
                    iXX = x;

                    path.moveTo(iX, y);
                    path.lineTo(iXX, y);

                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path, paint);

                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(iX, y, halfThickness, paint);
                } else if (i == last) {
                    iX = lastX;
                    iXX = x - halfThickness;

                    path.moveTo(iX, y);
                    path.lineTo(iXX, y);

                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path, paint);

                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(iXX, y, halfThickness, paint);
                } else {
                    iX = lastX;
                    iXX = x;

                    path.moveTo(iX, y);
                    path.lineTo(iXX, y);

                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path, paint);
                }

                // The label is centred over the segment's span, above the bar by the margin.
                float textX = lastX + (size * 0.5f);
                float textY = y - halfThickness - linemargin;

                if (forceZero) {
                    strPercent = "0%";
                }
                paint.setColor(ContextCompat.getColor(getContext(), R.color.slalterra_darkblue));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(strPercent, textX, textY, paint);
            }
        }
    }

    public void setValues(List<Integer> values, List<Integer> colors) {
        // The assert only runs when assertions are enabled. onDraw reads colors at each value's
        // index, so the lists must have equal length.
        assert values.size() == colors.size();

        this.values = values;
        this.colors = colors;

        this.total = 0;
        for (int i = 0; i< this.values.size(); i++) {
            this.total += (int)this.values.get(i);
        }

        invalidate();
    }
}
