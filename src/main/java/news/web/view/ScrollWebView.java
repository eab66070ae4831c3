/*
 * WebView that can block horizontal scrolling and reports vertical scroll positions.
 * setHorizontalScrollBarEnabled only records a flag, and overScrollBy reads that flag to drop
 * horizontal deltas. onScrollChanged passes the offset, visible height and content height to an
 * optional listener. It also offers one-shot interception of the next touch-down, and load calls
 * that swallow exceptions.
 */
package news.web.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.Map;

/**
 * 实现两个功能：
 * 一、WebView调用{@link #setHorizontalScrollBarEnabled false}禁止横向滑动后，
 * 通过改写{@link #overScrollBy(int, int, int, int, int, int, int, int, boolean)}
 * 令其始终水平不滚动
 *
 * 二、WebView滑动监听
 */
@SuppressWarnings("ALL")
public class ScrollWebView extends WebView {

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Last seen vertical scroll position and its uptime, which overScrollBy uses to measure the
     * change between calls.
     */
    public static class ScrollSample {
        public long timeMillis;
        public int position;

        public ScrollSample(int position, long timeMillis) {
            this.timeMillis = timeMillis;
            this.position = position;
        }
    }

    /**
     * Created on the first overScrollBy call and updated in place after that.
     */
    public ScrollSample scrollSample;

    public boolean horizontalScrollEnabled = true;

    // 水平不滚动
    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        long velocity = 0;
        if (scrollSample == null) {
            scrollSample = new ScrollSample(scrollY, SystemClock.uptimeMillis());
        } else {
            long timeMillis = SystemClock.uptimeMillis();
            long duringMillis = timeMillis - scrollSample.timeMillis;
            if (duringMillis != 0) {
                // Distance over elapsed milliseconds, scaled by 1000 and halved: 40 px in 20 ms
                // gives 40 * 1000 / 2 / 20 = 1000. A zero interval skips the division and leaves
                // 0.
                velocity = (long) (scrollY - scrollSample.position) * 1000 / 2 / duringMillis;
            }
            scrollSample.position = scrollY;
            scrollSample.timeMillis = timeMillis;
        }

        // With horizontal scrolling off, the delta is replaced by 0, so a 15 px sideways drag
        // moves nothing while the vertical delta still applies.
        int scrollXOffset = 0;
        if (horizontalScrollEnabled) {
            scrollXOffset = deltaX;
        }
        return super.overScrollBy(scrollXOffset, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /**
     * The superclass is not called, so the scrollbar setting itself is left unchanged; passing
     * false only blocks horizontal movement in overScrollBy.
     */
    @Override
    public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
        // 只记录是否允许水平滚动，供overScrollBy使用
        horizontalScrollEnabled = horizontalScrollBarEnabled;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public boolean touchIntercept = false;
    public boolean pageFinished = false;
    public Handler handler = null;

    @Override
    public void loadUrl(String url) {
        // Exceptions from loading are swallowed, so callers never see a load failure.
        try {
            super.loadUrl(url);
        } catch (Exception e) {
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        try {
            super.loadUrl(url, additionalHttpHeaders);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Setting this true claims exactly one gesture: the first touch-down afterwards is
        // intercepted and the flag is cleared, so later gestures reach child views normally.
        if (touchIntercept && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchIntercept = false;
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    public ScrollListener scrollListener;

    public void setOnWebviewVerticalScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            // Reports t, the new vertical offset, with the visible height and the total content
            // height. When the offset plus the visible height reaches the content height, the view
            // is at the bottom.
            scrollListener.onScroll(t, computeVerticalScrollExtent(), super.computeVerticalScrollRange());
        }
    }

    public interface ScrollListener {
        void onScroll(int offset, int webViewHeight, int webContentHeight);
    }
}
