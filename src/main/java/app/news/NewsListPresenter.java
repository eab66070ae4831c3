/*
 * Keeps the list of news, ad and draw-entry items shown by a NewsListView and fills it through two
 * channel-bound loaders. The four load methods each size a page and an ad count, then send a
 * NewsRequest carrying a time cursor. On success, refreshList, refreshSilently and pullRefresh
 * pass the response to refreshNews, and loadMore passes it to appendNews; refreshList first
 * filters out empty results. refreshNews and appendNews merge the news, space ads by the
 * configured interval through insertAds, add a draw entry and hand the whole list to the view.
 * firstItemTime and lastItemTime are the cursors that refreshes and load-more send.
 */
package app.news;

import android.content.Context;

import app.callback.Callback;
import app.datasource.DataSourceFactory;
import app.feed.NewsRequest;
import app.feed.NewsResponse;
import app.items.NewsAdItem;
import app.items.NewsDrawItem;
import app.listitem.ListItem;
import app.message.ErrorMessages;
import lib.mvp.BasePresenter;
import app.newsloader.LoadMoreLoader;
import app.newsloader.RefreshLoader;
import app.util.Stats;
import app.util.TimeUtils;

import news.channel.Channel;
import news.feed.NewsItem;

import ad.adapter.AdManager.FeedAd;
import news.sdk.core.ConfigManager;
import news.sdk.core.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表源数据，与 UI View 对接，通过调用请求接口，获取到的新闻数据传给UI View
 */
public class NewsListPresenter extends BasePresenter<NewsListView> {

    /**
     * Supplies the id sent in every request and the name for refreshList's stats event; it is null
     * until setChannel runs.
     */
    public Channel channel;
    public int pageSize;

    /**
     * 列表数据
     */
    public ArrayList<ListItem> items;

    /**
     * 最新第一条新闻时间
     */
    public long firstItemTime;

    /**
     * 最后一条新闻时间
     */
    public long lastItemTime;

    /**
     * 刷新加载器
     */
    public RefreshLoader<NewsRequest,NewsResponse> refreshLoader;
    /**
     * 加载更多加载器
     */
    public LoadMoreLoader<NewsRequest,NewsResponse> loadMoreLoader;

    public NewsListPresenter(NewsListView view) {
        super(view);
        items = new ArrayList<>();
        // firstItemTime starts as the current time in epoch seconds; lastItemTime stays 0 until a
        // response sets it.
        firstItemTime = System.currentTimeMillis()/1000;
    }


    public void onAttach(Context context) {
    }

    /**
     * Must run before any load method: it sets the channel id and creates both loaders, and
     * without it those methods throw NullPointerException.
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
        this.refreshLoader = new RefreshLoader<NewsRequest, NewsResponse>(DataSourceFactory.create(channel));
        this.loadMoreLoader = new LoadMoreLoader<NewsRequest, NewsResponse>(DataSourceFactory.create(channel));
    }

    /**
     * 静默刷新
     */
    public void refreshSilently() {
        int pageSize = this.pageSize;
        // A pageSize of 0 falls back to 10, but only when ThemeConfig has an instance; otherwise a
        // NullPointerException is thrown. Each load method repeats this check.
        if (pageSize == 0) {
            if (ThemeConfig.getInstance() == null) {
                throw new NullPointerException();
            }
            pageSize = 10;
        }
        //计算请求的广告个数
        int adCount = 0;
        int interval = ConfigManager.Holder.instance.getConfig().options.getAdInterval();
        if (interval > 0) {
            int startPos = ConfigManager.Holder.instance.getConfig().options.getAdStartPos();
            // Counts ads from the configured start position. For example, pageSize 10, interval 4
            // and startPos 2 give (10+4-2)/4 = 3, matching ads at news positions 2, 6 and 10.
            adCount = (pageSize + interval - startPos) / interval;
        }

        // The fifth argument is "0" for button and silent refreshes and "1" for pull refresh and
        // load-more; the current item count and the firstItemTime cursor follow.
        NewsRequest request = new NewsRequest(
                "refresh",
                this.channel.getId(),
                pageSize,
                adCount,
                "0",
                items.size(),
                this.firstItemTime);
        refreshLoader.load(getContext(), request, new Callback<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse res) {
                refreshNews(res);
            }

            @Override
            public void onError(Throwable error) {
                // A silent refresh reports failure only through onShowError, with no refresh tip.
                view.onShowError(ErrorMessages.getMessage(error, true));
            }
        });
    }

    /**
     * 刷新按钮触发刷新
     */
    public void refreshList() {
        int pageSize = this.pageSize;
        if (pageSize == 0) {
            if (ThemeConfig.getInstance() == null) {
                throw new NullPointerException();
            }
            pageSize = 10;
        }
        //计算请求的广告个数
        int adCount = 0;
        int interval = ConfigManager.Holder.instance.getConfig().options.getAdInterval();
        if (interval > 0) {
            int startPos = ConfigManager.Holder.instance.getConfig().options.getAdStartPos();
            adCount = (pageSize + interval - startPos) / interval;
        }
        NewsRequest request = new NewsRequest(
                "refresh",
                this.channel.getId(),
                pageSize,
                adCount,
                "0",
                items.size(),
                this.firstItemTime);
        refreshLoader.load(getContext(), request, new Callback<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse res) {
                // A null or empty result skips refreshNews, so the list and refresh-tab count stay
                // unchanged; the empty view appears only when the list has no items.
                if (res == null || res.news == null || res.news.size() <= 0) {
                    if (items.size() == 0) {
                        view.onShowEmpty();
                    }
                    return;
                }
                refreshNews(res);
            }

            @Override
            public void onError(Throwable error) {
                view.showRefreshTip(ErrorMessages.getMessage(error, false));
                view.onShowError(ErrorMessages.getMessage(error, true));
            }
        });
        // Logged once per call after the load is started, whatever the result.
        Stats.onEvent(Channel.eventOf(this.channel.getName()));
    }

    /**
     * 下拉刷新，广告个数按列表顶部到第一个广告的距离计算
     */
    public void pullRefresh() {
        int pageSize = this.pageSize;
        if (pageSize == 0) {
            if (ThemeConfig.getInstance() == null) {
                throw new NullPointerException();
            }
            pageSize = 10;
        }
        //计算请求的广告个数
        int adCount = 0;
        int interval = ConfigManager.Holder.instance.getConfig().options.getAdInterval();
        if (interval > 0) {
            int topIndex = 0;
            //查找列表顶部到第一个 ad 类型 item 的距离，最多 5 个
            while (topIndex <= 5 && topIndex < items.size() && items.get(topIndex).getType() != 200) {
                topIndex++;
            }
            // Counts ads from the items above the first type-200 item plus the page. For example,
            // topIndex 3, pageSize 10 and interval 4 give (3+10-1)/4 = 3.
            adCount = (topIndex + pageSize - 1) / interval;
        }
        NewsRequest request = new NewsRequest(
                "refresh",
                this.channel.getId(),
                pageSize,
                adCount,
                "1",
                items.size(),
                this.firstItemTime);
        refreshLoader.load(getContext(), request, new Callback<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse res) {
                refreshNews(res);
            }

            @Override
            public void onError(Throwable error) {
                view.showRefreshTip(ErrorMessages.getMessage(error, false));
                if (items.size() == 0) {
                    view.onShowError();
                }
            }
        });
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        int pageSize = this.pageSize;
        if (pageSize == 0) {
            if (ThemeConfig.getInstance() == null) {
                throw new NullPointerException();
            }
            pageSize = 10;
        }
        //计算请求的广告个数
        int adCount = 0;
        int interval = ConfigManager.Holder.instance.getConfig().options.getAdInterval();
        if (interval > 0) {
            int  bottomIndex = 0;
            //查找非 ad 类型 item 到最底层的距离
            while (bottomIndex <= 5 && bottomIndex < items.size()) {
                // Counts items from the end until one of type 200, capped at 6. A list ending in
                // two items after such an item gives 2.
                if (items.get(items.size() - 1 - bottomIndex).getType() == 200) {
                    break;//找到 ad 类型 item，则终止循环
                }
                bottomIndex++;
            }
            // For example, bottomIndex 2, pageSize 10 and interval 4 give (2+10)/4 = 3 ads.
            adCount = (bottomIndex + pageSize) / interval;
        }
        NewsRequest request = new NewsRequest(
                "page_down",
                this.channel.getId(),
                pageSize,
                adCount,
                "1",
                items.size(),
                this.lastItemTime);
        loadMoreLoader.load(getContext(), request, new Callback<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse data) {
                appendNews(data);
            }

            @Override
            public void onError(Throwable error) {
                // A load-more failure also turns pull refresh off through the view.
                view.setRefeshEnable(false);
                view.loadMoreFailed();
            }
        });
    }

    private void appendNews(NewsResponse res) {
        view.setLoadMoreEnable(true);
        // An empty page ends paging through noLoadMore and leaves the list and lastItemTime
        // unchanged.
        if (res.news.isEmpty()) {
            view.noLoadMore();
        } else {
            lastItemTime = TimeUtils.toTimestamp(res.news.get(res.news.size() - 1).publishTime);
            // Recorded before addAll, so the ad search and the draw-entry index are both measured
            // from where the new page starts.
            final int originSize = items.size();
            items.addAll(res.news);

            //新闻插入广告
            int interval = ConfigManager.Holder.instance.getConfig().options.getAdInterval();
            if (interval > 0 && !res.ads.isEmpty()) {
                int topIndex = 0; //从原列表底部向上寻找 ad 类型 item，最多 5 个
                // Walks up from the former end until an item of type 200, capped at 6, giving how
                // many old items follow it.
                while (topIndex <= 5 && topIndex < originSize) {
                    if (items.get(originSize - 1 - topIndex).getType() == 200) {
                        break;
                    }
                    topIndex++;
                }
                // For example, with 20 old items and the last type-200 item at 17, topIndex is 2.
                // Ten news and interval 4 give (10+2)/4 = 3 ads, capped by the ads received. They
                // start at 20-2+4 = 22, so four news sit between the old item and the first new
                // ad.
                int maxAdCount = (res.news.size() + topIndex) / interval;
                if (maxAdCount > res.ads.size()) {
                    maxAdCount = res.ads.size();
                }
                int startPos = originSize - topIndex + interval;
                this.insertAds(res.ads, startPos, maxAdCount, interval);
            }

            // 插入 draw 入口
            int insetPos = ConfigManager.Holder.instance.getConfig().options.getDrawEntryPos();
            // Index is relative to the start of the new page and counts inserted ads; a negative
            // or out-of-range position skips the entry.
            if (insetPos >= 0 && originSize + insetPos <= items.size() && res.drawEntry != null) {
                NewsDrawItem drawEntryItem = new NewsDrawItem(res.drawEntry);
                items.add(originSize + insetPos, drawEntryItem);
            }
            view.handleAllNews(true, items);
        }
    }

    private void refreshNews(NewsResponse res) {
        view.setLoadMoreEnable(true);
        if (!res.news.isEmpty()) {
            // The tab count adds all received ads and the draw entry to the news count, even when
            // fewer ads are inserted.
            view.handleRefreshTab(res.news.size() + res.ads.size() + (res.drawEntry == null ? 0 : 1));
            NewsItem firstNews = res.news.get(0);
            NewsItem lastNews = res.news.get(res.news.size() - 1);
            // The refresh cursor comes from this batch; the load-more cursor too, unless this
            // short batch goes on top of older news, whose end stays the list's end.
            firstItemTime = TimeUtils.toTimestamp(firstNews.publishTime);
            if (res.news.size() >= 6 || items.isEmpty()) {
                lastItemTime = TimeUtils.toTimestamp(lastNews.publishTime);
            }

            view.onHideLoading();
            int interval = ConfigManager.Holder.instance.getConfig().options.getAdInterval();
            // Fewer than 6 news go above the current list; 6 or more replace it.
            if (res.news.size() < 6) {
                items.addAll(0, res.news);
                if (interval > 0 && !res.ads.isEmpty()) {
                    int topIndex = 0; //从新插入的新闻之后向下寻找 ad 类型 item，最多 5 个
                    while (topIndex <= 5 && topIndex < items.size() - res.news.size()
                            && items.get(res.news.size() + topIndex).getType() != 200) {
                        topIndex++;
                    }
                    int maxAdCount = (res.news.size() + topIndex - 1) / interval;
                    if (maxAdCount > res.ads.size()) {
                        maxAdCount = res.ads.size();
                    }
                    int startPos = res.news.size() + topIndex;
                    // Ads are placed backwards from the first old type-200 item so that the
                    // spacing holds. For example, 3 new news with that item at old index 2 (now 5)
                    // give topIndex 2, and interval 4 gives (3+2-1)/4 = 1 ad. It is inserted at
                    // 5-4 = 1, leaving four news before the old item.
                    this.insertAds(res.ads, startPos - interval * maxAdCount, maxAdCount, interval);
                }
            } else {
                //清空列表数据，重新加载
                items.clear();
                items.addAll(res.news);
                if (interval > 0 && !res.ads.isEmpty()) {
                    int startPos = ConfigManager.Holder.instance.getConfig().options.getAdStartPos();
                    // For example, 10 news, interval 4 and startPos 2 give 3 ads, capped by the
                    // ads received.
                    int maxAdCount = (items.size() + interval - startPos) / interval;
                    if (maxAdCount > res.ads.size()) {
                        maxAdCount = res.ads.size();
                    }
                    this.insertAds(res.ads, startPos, maxAdCount, interval);
                }
            }
            // 插入 draw 入口
            int insetPos = ConfigManager.Holder.instance.getConfig().options.getDrawEntryPos();
            // Here the draw-entry position counts from the top of the whole list, ads included; a
            // negative or too-large value skips the entry.
            if (insetPos >= 0 && insetPos <= items.size() && res.drawEntry != null) {
                NewsDrawItem drawEntryItem = new NewsDrawItem(res.drawEntry);
                items.add(insetPos, drawEntryItem);
            }
            view.handleAllNews(false, items);

        } else {
            // The empty state shows only when nothing is listed.
            view.handleRefreshTab(0);
            if (items.size() == 0) {
                view.onShowEmpty();
            }
        }
    }

    /**
     * 插入广告
     * @param ads 插入的广告 view 集合
     * @param startPos 开始位置
     * @param length 插入个数
     * @param interval 间距
     */
    private void insertAds(List<FeedAd> ads, int startPos, int length, int interval) {
        // Inserting from the last ad backwards keeps each index i*interval+startPos measured
        // against the list before any of these ads. For example, 10 items, startPos 2, interval 4
        // and three ads end up at 2, 7 and 12. length must not exceed ads.size(), and each index
        // must not exceed the list size.
        for (int i = length - 1; i >= 0; i--) { //倒序插入
            FeedAd ad = ads.get(i);
            items.add(i * interval + startPos, new NewsAdItem(ad));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the ad of each NewsAdItem when the presenter ends; the items stay in the list.
        for (ListItem item : items) {
            if (item instanceof NewsAdItem) {
                ((NewsAdItem)item).getAd().destroy();
            }
        }
    }

    public ArrayList<ListItem> getItemList(){
        // Returns the presenter's own list rather than a copy, so changes made by callers show up
        // here.
        return this.items;
    }
}
