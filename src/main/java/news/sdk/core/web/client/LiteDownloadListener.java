/*
 * Handles download links in the WebView: for an ad page the link becomes the ad's app URL and
 * starts DownloadController; otherwise it opens in another app.
 */
package news.sdk.core.web.client;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.lordara.newssdk.core.newweb.LiteWebView;

import news.download.DownloadController;

/**
 * A download link in the page: an ad's app goes through DownloadController, anything else to the
 * system.
 */
public class LiteDownloadListener implements DownloadListener {

    public final LiteWebView webView;

    public LiteDownloadListener(LiteWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (webView.adModel != null) {
            // The clicked link overwrites the ad's app URL, so the controller downloads what the
            // page offered.
            webView.adModel.appUrl = url;
            new DownloadController(webView.adModel).onClick();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets startActivity work when the WebView's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
