/*
 * Stacks three children in one FrameLayout: a DotsView and a CircleView that fill it, and a
 * centred icon on top. They are added in that order so the icon draws last, above the ring and
 * dots. The public interpolators and animatorSet are meant for animating the children's progress
 * setters and the icon's scale.
 */
package com.lordara.videosdk.widget;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.lordara.videosdk.R;

/**
 * The like icon with a ring and a burst of dots behind it; DefaultControllerView animates the
 * three parts. The selected state reaches the icon, whose selector shows liked or not.
 */
public class LikeAnimationView extends FrameLayout {
    public static final TimeInterpolator CIRCLE_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * A tension of 4 gives twice the overshoot of OvershootInterpolator's default of 2.
     */
    public static final TimeInterpolator SCALE_INTERPOLATOR = new OvershootInterpolator(4);
    public static final TimeInterpolator DOTS_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    public ImageView iconView;
    public CircleView circleView;
    public DotsView dotsView;
    public AnimatorSet animatorSet;

    public LikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotsView = new DotsView(context);
        addView(dotsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        circleView = new CircleView(context);
        addView(circleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.bv_like_selector);
        // 40 dp in pixels; for example, a density of 3 gives a 120 px icon.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size, Gravity.CENTER));
    }
}
