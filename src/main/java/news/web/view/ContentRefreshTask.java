package news.web.view;

import com.lordara.newssdk.core.web.YdContentWebView;

/**
 * Wraps refreshContent as a Runnable so a Handler can post it.
 */
public class ContentRefreshTask implements Runnable {

    public final YdContentWebView view;

    public ContentRefreshTask(YdContentWebView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.refreshContent();
    }
}
