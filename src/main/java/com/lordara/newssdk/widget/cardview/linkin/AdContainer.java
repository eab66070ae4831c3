/*
 * Holds one ad view. Its intercept hook reports every touch event that passes through to the
 * listener, then returns FrameLayout's own decision, so the ad underneath still gets the touches
 * as usual.
 */
package com.lordara.newssdk.widget.cardview.linkin;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds one in-article ad. Touches are shown to the listener and passed on to the ad.
 */
public class AdContainer extends FrameLayout {

    public double missProbability;
    public OnInterceptTouchEventListener interceptListener;

    public AdContainer(Context context) {
        super(context);
    }

    public interface OnInterceptTouchEventListener {
        void onInterceptTouch(MotionEvent event);
    }

    public void setMissProbability(double probability) {
        missProbability = probability;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        interceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptListener != null) {
            interceptListener.onInterceptTouch(ev);
        }
        // The listener only watches; whether the touch is intercepted stays with FrameLayout.
        return super.onInterceptTouchEvent(ev);
    }
}
