package news.sdk.core.list;

import android.view.View;

import lib.page.LoadingView;
import news.feed.NewsItem;

import java.util.List;

/**
 * Contract the documents presenter drives. Loading, empty and error states come from LoadingView.
 */
public interface NewsListView extends LoadingView {

    void addNews(NewsItem item);

    void addHeaderView(View view);

    void removeNews(NewsItem item);

    void removeHeaderView(View view);

    void showNews(List<NewsItem> items);

    void reset();
}
