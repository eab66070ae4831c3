/*
 * Draws a ring of dots that move outward from the centre and shrink as the progress value grows,
 * redrawing on every progress change.
 */
package com.lordara.videosdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Eight dots flying out from the centre and shrinking as currentProgress goes from 0 to 1.
 */
public class DotsView extends View {
    private static final int DOTS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float currentProgress;

    public DotsView(Context context) {
        super(context);
        paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
    }

    public void setCurrentProgress(float progress) {
        currentProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentProgress <= 0 || currentProgress >= 1) {
            // At progress 0 or 1, or outside that range, no dots are drawn.
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // Example: a 200×200 view at progress 0.5 gives max 100, so the dots sit 40 px out with a
        // 5 px radius.
        float distance = currentProgress * max * 0.8f;
        float dotRadius = max * 0.1f * (1 - currentProgress);
        for (int i = 0; i < DOTS; i++) {
            // The eight dots sit 45 degrees apart, starting on the right.
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(getWidth() / 2f + (float) (distance * Math.cos(angle)),
                    getHeight() / 2f + (float) (distance * Math.sin(angle)), dotRadius, paint);
        }
    }
}
