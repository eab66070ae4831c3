package com.lordara.newssdk.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Ad slot above or below the article; tells the callback when an ad view is added while shown.
 */
public class AdFrameLayout extends FrameLayout {

    public AdVisibilityCallBack visibilityCallBack;

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface AdVisibilityCallBack {
        void onAdVisible(View adView);
    }

    public void setAdVisibilityCallBack(AdVisibilityCallBack callBack) {
        visibilityCallBack = callBack;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (visibilityCallBack != null && isShown()) {
            visibilityCallBack.onAdVisible(child);
        }
    }
}
