package news.web.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordara.newssdk.core.newweb.LiteWebView;

import base.util.LandingUtils;

public class LiteWebViewClient extends WebViewClient {

    public final LiteWebView webView;

    public LiteWebViewClient(LiteWebView view) {
        this.webView = view;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView.pageListener != null) {
            webView.pageListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load instead of proceeding.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The framework's default for this overload calls the String overload below, so the
        // routing logic lives there.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL is consumed, so nothing loads.
            return true;
        }
        // 拦截下载url
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
            // The scheme test ignores case but this ".apk" match does not, and it matches anywhere
            // in the URL, query included. The link is consumed even if no activity can open it.
            if (url.contains(".apk")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    webView.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (webView.pageListener != null) {
                return webView.pageListener.shouldOverrideUrlLoading(view, url);
            }

            // Returning false lets the WebView load the page itself.
            return false;
        } else if (lowerUrl.startsWith("intent://")) {
            return true;
        }
        // 拦截scheme start
        else if (LandingUtils.isSchemeUrl(url)) {
            LandingUtils.openSchemeUrl(webView.adModel, url);
            return true;
        } else {
            // Any other scheme is offered to the system. A failure to start is only logged, and
            // the link is consumed either way.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                webView.getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LandingUtils.isSSs(url)) {
                LandingUtils.trackSS(webView.adModel, url);
            }
            return true;
        }
        // 拦截scheme end
    }
}
