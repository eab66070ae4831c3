/*
 * Runnable that calls refreshContent on a LiteWebView, so a refresh can be posted to a Handler and
 * run later.
 */
package news.web.view;

import com.lordara.newssdk.core.newweb.LiteWebView;

public class ContentRefreshTask implements Runnable {

    public final LiteWebView view;

    public ContentRefreshTask(LiteWebView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refreshContent();
    }
}
