/*
 * Passes the WebView's loading progress, 0 to 100, to an optional listener after the framework's
 * own handling.
 */
package news.web.client;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class LiteWebChromeClient extends WebChromeClient {
    public ProgressListener progressListener;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Without a listener, progress changes are ignored.
        if (progressListener != null) {
            progressListener.onProgress(view, newProgress);
        }
    }

    public interface ProgressListener {
        void onProgress(WebView webView, int newProgress);
    }

}
