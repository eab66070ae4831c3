/*
 * In-app browser for the address passed as the "url" extra, which WebLauncher.open sets. onCreate
 * finishes at once when the extra is empty. Otherwise it builds the WebView, wires the back and
 * close buttons, and loads the address. Page titles are copied into tv_title. Back first walks the
 * WebView history and only then leaves the Activity. onDestroy detaches the WebView, turns off
 * JavaScript, stops loading and destroys it.
 */
package com.lordara.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.happy.notebook.R;
import com.lordara.diary.base.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebActivity extends BaseActivity {

    /**
     * Static entry point used by other screens to start this Activity with an address.
     */
    public static final WebLauncher Companion = new WebLauncher(null);

    /**
     * Null until addWebView runs. Each later access checks it and throws
     * UninitializedPropertyAccessException when it is still null.
     */
    public WebView mWebView;
    /**
     * Replaced in onCreate by the intent extra, which can be null if the extra is absent.
     */
    public String mUrl = "";

    /**
     * Built in code and inserted at index 0 of the container, so it sits beneath any other
     * children. It matches the parent in both width and height.
     */
    private final void addWebView() {
        this.mWebView = new WebView(this);
        WebView webView = this.mWebView;
        if (webView != null) {
            // Each page title the page reports replaces the toolbar text.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    TextView textView = (TextView) WebActivity.this.findViewById(R.id.tv_title);
                    Intrinsics.checkNotNullExpressionValue(textView, "tv_title");
                    textView.setText(title);
                }
            });
            WebView webView2 = this.mWebView;
            if (webView2 != null) {
                // Setting any WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                webView2.setWebViewClient(new WebViewClient());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.container);
                WebView webView3 = this.mWebView;
                if (webView3 != null) {
                    frameLayout.addView(webView3, 0, layoutParams);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
    }

    /**
     * Both buttons are given the same behaviour. See BackClickListener.
     */
    private final void initListener() {
        {
            ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new BackClickListener(0, this));
            ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new BackClickListener(1, this));
        }
    }

    @Override
    public void onBackPressed() {
        WebView webView = this.mWebView;
        if (webView != null) {
            // Steps back through the page history first. Only when no history remains does the
            // default handling close the Activity.
            if (webView.canGoBack()) {
                WebView webView2 = this.mWebView;
                if (webView2 != null) {
                    webView2.goBack();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                    throw null;
                }
            } else {
                super.onBackPressed();
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // getStringExtra returns null when the extra is missing. TextUtils.isEmpty treats null and
        // "" alike, so both cases finish the Activity.
        String stringExtra = getIntent().getStringExtra("url");
        this.mUrl = stringExtra;
        if (TextUtils.isEmpty(stringExtra)) {
            finish();
            return;
        }
        // The WebView must exist before loadUrl below. initListener only needs the layout set by
        // setContentView.
        this.addWebView();
        this.initListener();
        WebView webView = this.mWebView;
        if (webView != null) {
            webView.loadUrl(this.mUrl);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        ViewParent parent;
        super.onDestroy();
        WebView webView = this.mWebView;
        if (webView == null) {
            // onCreate finished early for a missing url, so there is no WebView to release.
            return;
        } else if (!(webView.getParent() == null || (parent = this.mWebView.getParent()) == null)) {
            ViewGroup viewGroup = (ViewGroup) parent;
            WebView webView2 = this.mWebView;
            if (webView2 != null) {
                // The WebView is removed from its parent before it is destroyed.
                viewGroup.removeView(webView2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
        }
        WebView webView3 = this.mWebView;
        if (webView3 != null) {
            WebSettings settings = webView3.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "mWebView.settings");
            // JavaScript is turned off and loading stopped before destroy, so no page code keeps
            // running during teardown. The WebView must not be used after destroy.
            settings.setJavaScriptEnabled(false);
            WebView webView4 = this.mWebView;
            if (webView4 != null) {
                webView4.stopLoading();
                WebView webView5 = this.mWebView;
                if (webView5 != null) {
                    webView5.destroy();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
    }

    public static final class WebLauncher {

        public WebLauncher(DefaultConstructorMarker marker) {
        }

        /**
         * Rejects a null context or url with NullPointerException. An empty url gets through, but
         * WebActivity then finishes immediately.
         */
        public final void open(Context context, String url) {
            if (context == null) {
                Intrinsics.throwJavaNpe("context");
                throw null;
            } else if (url != null) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            } else {
                Intrinsics.throwJavaNpe("url");
                throw null;
            }
        }
    }

    /**
     * Both indexes call onBackPressed, so the close button also steps back through page history
     * before it leaves the Activity. owner must be a WebActivity.
     */
    public static final class BackClickListener implements View.OnClickListener {

        public final int index;
        public final Object owner;

        public BackClickListener(int index, Object obj) {
            this.index = index;
            this.owner = obj;
        }

        @Override
        public final void onClick(View view) {
            switch (index) {
                case 0:
                    ((WebActivity) owner).onBackPressed();
                    return;
                case 1:
                    ((WebActivity) owner).onBackPressed();
                    return;
                default:
                    // An index other than 0 or 1 throws NullPointerException.
                    throw null;
            }
        }
    }
}
