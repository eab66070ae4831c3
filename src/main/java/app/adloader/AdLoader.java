/*
 * Wraps AdManager to load a page's feed ads and draw entry in parallel and merge them into one
 * NewsResponse. A shared state array records which parts have answered and whether the result went
 * out; deliver is guarded so it reports at most once, for whichever comes first: the last part
 * answering or the 3000 ms timeout posted on the main looper. Anything arriving after delivery is
 * not stored.
 */
package app.adloader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ad.adapter.AdManager;
import ad.adapter.DrawEntryLoadTask;
import app.callback.Callback;
import app.feed.NewsRequest;
import app.feed.NewsResponse;
import lib.util.DisplayUtil;
import news.sdk.core.ConfigManager;
import news.sdk.core.NewsConfig;
import sdk.util.IdGenerator;

import java.util.List;

/**
 * Loads the ads of one news page through the ad SDK: request.adCount feed ads (slot feedPid, else
 * "f1") and, when the config places one, a draw entry (slot "d1"). Answers with what has arrived
 * once both have answered, or after 3 s.
 */
public class AdLoader {

    /**
     * load keeps all its state in locals, so one shared instance serves every page.
     */
    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void prepare() {
    }

    public void load(final Activity activity, NewsRequest request, final Callback<NewsResponse> callback) {
        final NewsResponse response = new NewsResponse();
        NewsConfig config = ConfigManager.getInstance().getConfig();
        final boolean wantFeed = request.adCount > 0;
        // Parts not wanted start as answered, so delivery waits only for wanted ones; adCount 0
        // with a draw entry gives state {true, false, false}.
        final boolean wantDraw = config.options != null && config.options.getDrawEntryPos() >= 0;
        // [0] feed answered, [1] draw entry answered, [2] delivered
        final boolean[] state = new boolean[]{!wantFeed, !wantDraw, false};
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (!state[2]) {
                    state[2] = true;
                    // Cancels the pending timeout once delivered early; the flag would make its
                    // later run a no-op anyway.
                    handler.removeCallbacks(this);
                    callback.onSuccess(response);
                }
            }
        };
        // Nothing to load: answers at once with an empty response and posts no timeout.
        if (!wantFeed && !wantDraw) {
            deliver.run();
            return;
        }
        handler.postDelayed(deliver, 3000);
        AdManager manager = AdManager.getInstance();

        if (wantFeed) {
            // Feed ads are sized to the full screen width in dp.
            String pid = config.feedPid != null ? config.feedPid : "f1";
            float width = DisplayUtil.px2dp(activity, DisplayUtil.getScreenWidth());
            manager.loadFeedAds(activity, pid, width, request.adCount, new AdManager.FeedListener() {
                @Override
                public void onAdLoad(List<AdManager.FeedAd> ads) {
                    // Ads that come after the timeout has delivered are dropped.
                    if (!state[0] && !state[2]) {
                        response.ads = ads;
                    }
                    answered(0);
                }

                @Override
                public void onError(String adName, int code, String message) {
                    // Any onError, whatever adName, counts the feed part as answered.
                    answered(0);
                }

                @Override
                public void onAdShow(String adName) {
                }

                @Override
                public void onAdClick(String adName) {
                }

                @Override
                public void onAdClose(String adName) {
                }

                // Delivers when this answer completes the pair; the other part may already be
                // done.
                private void answered(int part) {
                    state[part] = true;
                    if (state[0] && state[1]) {
                        deliver.run();
                    }
                }
            });
        }

        if (wantDraw) {
            // A fresh key for each load keeps this request's draw-entry slot apart from others.
            String slotKey = IdGenerator.next();
            AdManager.ViewAdListener listener = new AdManager.ViewAdListener() {
                @Override
                public void onLoad(String adName, AdManager.ViewAd ad) {
                    if (!state[1] && !state[2]) {
                        response.drawEntry = ad;
                    }
                    state[1] = true;
                    if (state[0]) {
                        deliver.run();
                    }
                }

                @Override
                public void onClick(String adName, int pos) {
                }

                @Override
                public void onError(String adName, int code, String message) {
                    state[1] = true;
                    if (state[0]) {
                        deliver.run();
                    }
                }
            };
            // The draw-entry task for slot "d1" is handed to runAfterInit together with the
            // listener that records its answer.
            manager.runAfterInit(activity, slotKey, listener,
                    new DrawEntryLoadTask(manager, activity, slotKey, "d1", listener));
        }
    }
}
