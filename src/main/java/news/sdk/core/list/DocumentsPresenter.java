/*
 * Holds the news list and two status flags, each 0 until a callback sets 1 on success or -1 on
 * failure, which refreshView reads to pick the view state.
 */
package news.sdk.core.list;

import lib.mvp.BasePresenter;
import news.feed.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class DocumentsPresenter extends BasePresenter<NewsListView> {

    public List<NewsItem> news = new ArrayList<>();
    public int loadStatus = 0;
    public int pageStatus = 0;

    public DocumentsPresenter(NewsListView view) {
        super(view);
    }

    public static void refreshView(DocumentsPresenter presenter) {
        // Results show only once the load has succeeded and the page request has answered either
        // way. For example, loadStatus 1 with pageStatus 0 shows nothing until the page callback
        // runs, while loadStatus -1 shows the error whatever pageStatus is.
        if (presenter.loadStatus == 1 && presenter.pageStatus != 0){
            presenter.view.onHideLoading();
            if (presenter.news.isEmpty()) {
                presenter.view.onShowEmpty();
            } else {
                presenter.view.showNews(presenter.news);
            }

        } else if (presenter.loadStatus == -1 ){
            presenter.view.onHideLoading();
            presenter.view.onShowError();
        }
    }
}
