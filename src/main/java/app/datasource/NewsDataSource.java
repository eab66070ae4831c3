/*
 * Runs the news request and the ad load side by side, both filling one shared NewsResponse, and
 * uses a three-flag state array so the caller gets at most one answer. Success waits for both
 * parts; a news failure answers onError at once and drops the ads, while an ad failure only leaves
 * the ads empty.
 */
package app.datasource;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ad.AdLoaderPresenter;
import app.callback.Callback;
import app.feed.NewsRequest;
import app.feed.NewsResponse;
import app.request.RequestFactory;
import lib.parser.NewsParser;
import lib.request.JsonCallback;
import lib.util.HttpClient;
import news.channel.Channel;
import news.feed.NewsItem;

/**
 * Loads a page of the feed and, at the same time, its ads; answers once both are in (the ads
 * are given up after AdLoader's timeout).
 */
public class NewsDataSource implements DataSource<NewsRequest, NewsResponse> {

    public final Channel channel;

    public NewsDataSource(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void load(Context context, NewsRequest request, final Callback<NewsResponse> callback) {
        final NewsResponse response = new NewsResponse();
        // [0] news answered, [1] ads answered, [2] already delivered
        final boolean[] state = new boolean[3];
        final Runnable deliver = new Runnable() {
            @Override
            public void run() {
                // Whichever part answers second triggers delivery; the first one's call does
                // nothing.
                if (state[0] && state[1] && !state[2]) {
                    state[2] = true;
                    callback.onSuccess(response);
                }
            }
        };

        // Ads need an Activity; with any other context no ads are loaded and that part counts as
        // answered at once.
        if (context instanceof Activity) {
            new AdLoaderPresenter(channel).loadAd((Activity) context, request, new Callback<NewsResponse>() {
                @Override
                public void onSuccess(NewsResponse ads) {
                    response.ads = ads.ads;
                    response.drawEntry = ads.drawEntry;
                    state[1] = true;
                    deliver.run();
                }

                @Override
                public void onError(Throwable error) {
                    // An ad error still completes the ad part, so the news is delivered without
                    // ads.
                    state[1] = true;
                    deliver.run();
                }
            });
        } else {
            state[1] = true;
        }

        HttpClient.getInstance().request(RequestFactory.create(request.type, request.channelId, request.pageSize,
                request.newsId, request.offset, request.timestamp), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // A missing "documents" array gives an empty list, and entries that NewsParser
                // returns as null are skipped.
                JSONArray documents = data.optJSONArray("documents");
                if (documents != null) {
                    for (int i = 0; i < documents.length(); i++) {
                        NewsItem item = NewsParser.parse(documents.optJSONObject(i));
                        if (item != null) {
                            response.news.add(item);
                        }
                    }
                }
                state[0] = true;
                deliver.run();
            }

            @Override
            public void onFailure(Throwable t) {
                // Fails the whole load at once without waiting for ads; state[2] stops any later
                // success from also being delivered.
                if (!state[2]) {
                    state[2] = true;
                    callback.onError(t);
                }
            }
        });
    }
}
