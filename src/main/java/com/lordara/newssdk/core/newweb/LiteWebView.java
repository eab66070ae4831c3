/*
 * A scrolling WebView that holds listeners for page loads, scroll changes, load progress and
 * reloads, plus the ad model of the page it shows. onScrollChanged passes each scroll to the
 * callback after the superclass handles it. reload asks the reload listener first and falls back
 * to the normal WebView reload.
 */
package com.lordara.newssdk.core.newweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import news.ad.AdModel;
import news.web.client.LiteWebChromeClient;
import news.web.view.ScrollWebView;

/**
 * The article WebView: page, scroll, progress and reload listeners, and the ad model of an ad
 * landing page (null for articles).
 */
public class LiteWebView extends ScrollWebView {

    public PageLoadListener pageListener;
    public AdModel adModel;
    public LiteWebChromeClient chromeClient;
    public OnScrollChangeCallback scrollChangeCallback;
    public ReloadUrlListener reloadUrlListener;

    public LiteWebView(Context context) {
        super(context);
    }

    public LiteWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface PageLoadListener {
        void onPageFinished(WebView view, String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface OnScrollChangeCallback {
        void onScrollChanged(View view, int l, int t, int oldl, int oldt);
    }

    public interface ReloadUrlListener {
        /**
         * Returns true when it has handled the reload itself.
         */
        boolean onReload();
    }

    public void setPageLoadListener(PageLoadListener listener) {
        pageListener = listener;
    }

    public void setOnScrollChangeCallback(OnScrollChangeCallback callback) {
        scrollChangeCallback = callback;
    }

    public void setChromeClientCallback(LiteWebChromeClient.ProgressListener listener) {
        // chromeClient must already be set, or this throws NullPointerException.
        chromeClient.progressListener = listener;
    }

    public void setReloadUrlListener(ReloadUrlListener listener) {
        reloadUrlListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeCallback != null) {
            scrollChangeCallback.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void reload() {
        // The plain reload runs when no listener is set or the listener returns false; if it
        // returns true, the page is left as it is.
        if (reloadUrlListener == null || !reloadUrlListener.onReload()) {
            super.reload();
        }
    }

    public void refreshContent() {
        // Only asks for a new layout pass; the page is not reloaded.
        requestLayout();
    }
}
