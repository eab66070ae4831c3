package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lordara.diary.AppTest;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ad.adapter.AdManager;
import app.feed.NewsRequest;
import app.feed.NewsResponse;
import app.listitem.ListItem;
import app.newsloader.LoadMoreLoader;
import app.newsloader.RefreshLoader;
import app.util.TimeUtils;
import lib.model.NewsParams;
import news.channel.Channel;
import news.feed.NewsItem;
import news.sdk.core.ConfigManager;
import news.sdk.core.NewsConfig;

/** Where NewsListPresenter puts feed ads on a refresh, on load more and on a short pull refresh, and what a
 * short or empty refresh keeps. */
public class NewsListPresenterTest extends AppTest {

    private final List<NewsRequest> requests = new ArrayList<>();
    private final List<String> viewCalls = new ArrayList<>();
    private int pages;

    /** A page of count news and ads feed ads; each page has its own publish time. */
    private NewsResponse page(int count, int ads) {
        NewsResponse res = new NewsResponse();
        pages++;
        for (int i = 0; i < count; i++) {
            NewsItem item = new NewsItem();
            item.publishTime = "2024-04-" + (10 + pages) + " 08:00:00";
            res.news.add(item);
        }
        for (int i = 0; i < ads; i++) {
            res.ads.add((AdManager.FeedAd) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{AdManager.FeedAd.class}, (p, m, a) -> null));
        }
        return res;
    }

    private static List<Integer> adPositions(List<ListItem> items) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 200) {
                out.add(i);
            }
        }
        return out;
    }

    @Test
    public void adsEveryIntervalFromStartPosAcrossLoadMore() {
        ConfigManager manager = ConfigManager.getInstance();
        NewsConfig savedConfig = manager.config;
        int savedState = manager.loadState;
        try {
            NewsParams params = new NewsParams();
            params.adInterval = 4;
            params.adStartPos = 2;
            params.drawEntryPos = -1;
            manager.config = new NewsConfig();
            manager.config.setParams(params);
            manager.loadState = 2;

            NewsListPresenter presenter = new NewsListPresenter((NewsListView) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class[]{NewsListView.class}, (p, m, a) -> {
                        viewCalls.add(m.getName());
                        return null;
                    }));
            presenter.setChannel(new Channel("hot", "推荐"));
            NewsResponse[] next = new NewsResponse[1];
            presenter.refreshLoader = new RefreshLoader<>((ctx, req, cb) -> {
                requests.add(req);
                cb.onSuccess(next[0]);
            });
            presenter.loadMoreLoader = new LoadMoreLoader<>(presenter.refreshLoader.dataSource);

            // a full page replaces the list: 3 ads asked, at 2, 7, 12 (4 news between ads)
            next[0] = page(10, 3);
            presenter.refreshSilently();
            assertEquals(3, requests.get(0).adCount);
            assertEquals(13, presenter.getItemList().size());
            assertEquals(List.of(2, 7, 12), adPositions(presenter.getItemList()));

            // load more goes on 4 news after the last ad
            next[0] = page(10, 2);
            presenter.loadMore();
            assertEquals("page_down", requests.get(1).type);
            assertEquals(2, requests.get(1).adCount);
            assertEquals(25, presenter.getItemList().size());
            assertEquals(List.of(2, 7, 12, 17, 22), adPositions(presenter.getItemList()));

            // fewer than 6 news are put on top; their ad sits 4 news before the old first ad
            next[0] = page(4, 2);
            presenter.pullRefresh();
            assertEquals(List.of(2, 7, 12, 17, 22, 27), adPositions(presenter.getItemList()));

            // the next page follows the old end, not the short batch on top
            next[0] = page(0, 0);
            presenter.loadMore();
            assertEquals(TimeUtils.toTimestamp("2024-04-12 08:00:00"), requests.get(3).timestamp);

            // a pull refresh with no news keeps the listed news and shows no empty state
            presenter.pullRefresh();
            assertEquals(30, presenter.getItemList().size());
            assertFalse(viewCalls.contains("onShowEmpty"));

            // a page that got no ads adds none
            next[0] = page(10, 0);
            presenter.refreshSilently();
            assertEquals(List.of(), adPositions(presenter.getItemList()));
        } finally {
            manager.config = savedConfig;
            manager.loadState = savedState;
        }
    }
}
