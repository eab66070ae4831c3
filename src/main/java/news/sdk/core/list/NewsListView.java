package news.sdk.core.list;

import android.view.View;

import lib.mvp.BaseView;
import news.feed.NewsItem;

import java.util.List;

/**
 * Contract the documents presenter drives. Loading, empty and error states come from BaseView.
 */
public interface NewsListView extends BaseView {

    void addNews(NewsItem item);

    void addHeaderView(View view);

    void removeNews(NewsItem item);

    void removeHeaderView(View view);

    void showNews(List<NewsItem> items);

    void reset();
}
