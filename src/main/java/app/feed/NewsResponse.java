package app.feed;

import ad.adapter.AdManager;
import news.feed.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of news with the ads loaded for it; news and ads are never null.
 */
public class NewsResponse {

    public List<NewsItem> news = new ArrayList<>();
    public List<AdManager.FeedAd> ads = new ArrayList<>();
    public AdManager.ViewAd drawEntry;
}
