/*
 * Draws a ring centred in the view. The ring is painted as one stroked circle whose stroke width
 * is the gap between the two radii. Each progress setter stores its value and asks for a redraw.
 */
package com.lordara.videosdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A ring growing out from the centre: the outer edge follows outerCircleRadiusProgress, the inner
 * edge innerCircleRadiusProgress (both 0..1 of half the view).
 */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outerCircleRadiusProgress;
    private float innerCircleRadiusProgress;

    public CircleView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0xFF, 0x4D, 0x6A));
    }

    public void setOuterCircleRadiusProgress(float progress) {
        outerCircleRadiusProgress = progress;
        invalidate();
    }

    public void setInnerCircleRadiusProgress(float progress) {
        innerCircleRadiusProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Progress 1 reaches half the view's smaller side.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        float outer = outerCircleRadiusProgress * max;
        // inner is capped at outer, so the stroke width is never negative.
        float inner = Math.min(innerCircleRadiusProgress * max, outer);
        // Example: a 100×100 view with outer 0.8 and inner 0.5 gives radii 40 and 25. That is a 15
        // px stroke on a circle of radius 32.5, covering 25 to 40. Equal radii draw nothing.
        if (outer - inner > 0) {
            paint.setStrokeWidth(outer - inner);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (outer + inner) / 2f, paint);
        }
    }
}
