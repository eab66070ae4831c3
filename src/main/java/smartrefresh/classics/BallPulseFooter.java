/*
 * Draws three dots side by side that shrink and grow in turn, as a refresh footer. onStartAnimator
 * switches the paint to the animating color and records a start time. dispatchDraw derives each
 * dot's scale from the time since then and keeps invalidating while animating, and onFinish clears
 * both and restores the normal color. colorSet and animatingColorSet let attribute colors override
 * setPrimaryColors.
 */
package smartrefresh.classics;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.scwang.smart.refresh.footer.ball.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * Draws three pulsing dots. Pulsing starts on the first onStartAnimator(layout, height,
 * maxDragHeight) call and stops on onFinish(layout, success).
 */
public class BallPulseFooter extends SimpleComponent implements RefreshFooter {
    public int normalColor = 0xffeeeeee;
    public int animatingColor = 0xffe75946;
    public Paint mPaint;
    public boolean colorSet;
    public boolean animatingColorSet;

    public float mCircleSpacing;
    public long mStartTime = 0L;
    public boolean mAnimatingPull = false;
    public TimeInterpolator mInterpolator = new AccelerateDecelerateInterpolator();

    public BallPulseFooter(Context context) {
        super(context, null, 0);
        setMinimumHeight(SmartUtil.dp2px(60.0F));
        TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.BallPulseFooter);
        mPaint = new Paint();
        mPaint.setColor(0xffffffff);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mSpinnerStyle = SpinnerStyle.Translate;
        // The attribute value indexes SpinnerStyle.values; when the attribute is absent, the
        // default is the Translate ordinal assigned just above, so the style stays Translate.
        mSpinnerStyle = SpinnerStyle.values[typedArray.getInt(R.styleable.BallPulseFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];

        if (typedArray.hasValue(R.styleable.BallPulseFooter_srlNormalColor)) {
            setNormalColor(typedArray.getColor(R.styleable.BallPulseFooter_srlNormalColor, 0));
        }
        if (typedArray.hasValue(R.styleable.BallPulseFooter_srlAnimatingColor)) {
            animatingColor = typedArray.getColor(R.styleable.BallPulseFooter_srlAnimatingColor, 0);
            animatingColorSet = true;
            if (mAnimatingPull) {
                mPaint.setColor(animatingColor);
            }
        }
        typedArray.recycle();
        mCircleSpacing = SmartUtil.dp2px(4.0F);
    }

    //<editor-fold desc="RefreshFooter">
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mAnimatingPull = false;
        mStartTime = 0L;
        mPaint.setColor(normalColor);
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        if (!animatingColorSet) { // 设置了srlAnimatingColor，忽略该方法设置的动画颜色
            if (colors.length > 1) {
                animatingColor = colors[0];
                animatingColorSet = true;
                if (mAnimatingPull) {
                    mPaint.setColor(animatingColor);
                }
                // The flag is put back to false, so this method never marks the animating color as
                // set; only the srlAnimatingColor attribute does.
                animatingColorSet = false;
            }
        }
        if (!colorSet) { // 设置了srlNormalColor，忽略该方法设置的主题色
            if (colors.length > 1) {
                setNormalColor(colors[1]);
            } else if (colors.length > 0) {
                // With a single color, only the normal color changes, to that color blended under
                // a translucent white.
                setNormalColor(ColorUtils.compositeColors(0x99ffffff, colors[0]));
            }
            // setNormalColor sets colorSet to true. Resetting it here means only the attribute or
            // a direct setNormalColor call blocks later calls.
            colorSet = false;
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        // The guard keeps repeated calls during one pull from restarting the pulse timing.
        if (!mAnimatingPull) {
            invalidate();
            mAnimatingPull = true;
            mStartTime = System.currentTimeMillis();
            mPaint.setColor(animatingColor);
        }
    }
    //</editor-fold>

    public BallPulseFooter setNormalColor(@ColorInt int color) {
        normalColor = color;
        colorSet = true;
        // While animating, the color is only stored; onFinish(layout, success) applies it when
        // pulsing stops.
        if (!mAnimatingPull) {
            mPaint.setColor(color);
        }
        return this;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        float radius;
        float cx;
        float cy = getHeight() / 2f;
        // Three diameters plus two gaps fill the shorter side: at 180 by 1080 pixels with a 12
        // pixel gap, the radius is (180 - 24) / 6 = 26.
        radius = (Math.min(getWidth(), getHeight()) - mCircleSpacing * 2) / 6f;
        // Starting one diameter and one gap left of center puts the middle dot at the center; with
        // those numbers, the centers fall at 476, 540 and 604 on a 1080 pixel width.
        float x = getWidth() / 2f - (radius * 2 + mCircleSpacing);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // Each dot lags by 120 ms more than the one before and cycles every 750 ms; until its
            // delay has passed, fraction stays 0 and the dot is drawn at full size.
            long time = now - mStartTime - (i + 1) * 120;
            float fraction = time > 0 ? time % 750 / 750f : 0;
            float value = mInterpolator.getInterpolation(fraction);
            canvas.save();
            cx = x + radius * 2 * i + mCircleSpacing * i;
            canvas.translate(cx, cy);
            // The scale runs from 1 down to 0.3 in the first half of the cycle and back up to 1.0
            // in the second; both formulas give 0.3 at value 0.5.
            if (value < 0.5) {
                float scale = 1 - value * 2 * 0.7f;
                canvas.scale(scale, scale);
            } else {
                float scale = value * 2 * 0.7f - 0.4f;
                canvas.scale(scale, scale);
            }
            canvas.drawCircle(0, 0, radius, mPaint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
        // Another frame is requested only while animating. When idle, mStartTime is 0, so the
        // scales follow the wall clock and change only on other redraws.
        if (mAnimatingPull) {
            invalidate();
        }
    }
}
