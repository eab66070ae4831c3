package com.lordara.videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.google.gson.Gson;
import com.lordara.diary.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ad.adapter.AdManager;
import app.model.VideoParams;
import app.preload.PreloadManager;
import app.preload.PreloadTask;
import lib.sdk.video.SdkConfig;
import media.feed.AdFeed;
import media.feed.Feed;
import media.feed.FeedType;
import media.feed.LoadingFeed;
import media.model.VideoItem;
import videosdk.VideoLoader;
import videosdk.view.VideoSdk;

/** Where DrawVideoFragment.insertAds puts draw-video ads, page after page; the feed load and preload. */
public class DrawVideoFragmentTest extends AppTest {

    private final List<String> destroyed = new ArrayList<>();
    private int adCount;

    private List<AdManager.DrawVideoAd> ads(int count) {
        List<AdManager.DrawVideoAd> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String id = "ad" + (++adCount);
            out.add((AdManager.DrawVideoAd) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{AdManager.DrawVideoAd.class}, (p, m, a) -> {
                        if (m.getName().equals("destroy")) destroyed.add(id);
                        return m.getName().equals("getId") ? id : null;
                    }));
        }
        return out;
    }

    /** A page of 10 videos put before the loading item, as loadFeeds does. */
    private static void addVideos(DrawVideoFragment fragment) {
        List<VideoItem> videos = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            videos.add(new Gson().fromJson("{\"id\":\"v\"}", VideoItem.class));
        }
        fragment.feeds.addAll(fragment.feeds.size() - 1, videos);
    }

    /** The list as letters: v video, A ad (a for an ad already destroyed), L loading. */
    private static String pages(List<Feed> feeds) {
        StringBuilder sb = new StringBuilder();
        for (Feed f : feeds) {
            sb.append(f.getFeedType() == FeedType.VIDEO ? "v" : f.getFeedType() == FeedType.LOADING ? "L"
                    : ((AdFeed) f).getAd() == null ? "a" : "A");
        }
        return sb.toString();
    }

    @Test
    public void adsEveryIntervalLoadingLastAcrossPages() {
        VideoSdk sdk = VideoSdk.InstanceHolder.instance;
        SdkConfig saved = sdk.mConfig;
        try {
            sdk.mConfig = new SdkConfig();
            sdk.mConfig.params = new Gson().fromJson("{\"adInterval\":4}", VideoParams.class);
            DrawVideoFragment fragment = new DrawVideoFragment();
            fragment.adapter = fragment.new FeedAdapter();
            fragment.feeds.add(new LoadingFeed());

            // first page: ads at 2, 7, 12, four videos between them
            addVideos(fragment);
            fragment.insertAds(ads(3), 10);
            assertEquals("vvAvvvvAvvvvAL", pages(fragment.feeds));

            // next page: on 4 videos after the last ad; one that would fall past the loading item is
            // dropped; ads 10 or more places before the new page are destroyed
            addVideos(fragment);
            fragment.insertAds(ads(3), 10);
            assertEquals("vvavvvvAvvvvAvvvvAvvvvAvvL", pages(fragment.feeds));
            assertEquals(List.of("ad1"), destroyed);

            // third page: the ad can go just before the loading item
            addVideos(fragment);
            fragment.insertAds(ads(3), 10);
            assertEquals("vvavvvvavvvvavvvvAvvvvAvvvvAvvvvAvvvvAL", pages(fragment.feeds));
            assertEquals(List.of("ad1", "ad3", "ad2"), destroyed);

            // adInterval 0 turns ads off
            sdk.mConfig.params = new Gson().fromJson("{\"adInterval\":0}", VideoParams.class);
            addVideos(fragment);
            int size = fragment.feeds.size();
            fragment.insertAds(ads(3), 10);
            assertEquals(size, fragment.feeds.size());
        } finally {
            sdk.mConfig = saved;
        }
    }

    /** Videos that arrive after onDestroyView cleared the list still end the load, so a new view loads again. */
    @Test
    public void videosAfterViewDestroyedEndTheLoad() {
        VideoSdk sdk = VideoSdk.InstanceHolder.instance;
        SdkConfig saved = sdk.mConfig;
        try {
            sdk.mConfig = new SdkConfig(); // ads off
            DrawVideoFragment fragment = new DrawVideoFragment();
            fragment.loading = true;
            fragment.feedLoader = new VideoLoader() {
                @Override
                public void loadVideos(Activity activity, VideoCallback callback) {
                    callback.onResult(List.of(new VideoItem()), null);
                }
            };
            fragment.loadFeeds(null);
            assertFalse(fragment.loading);
        } finally {
            sdk.mConfig = saved;
        }
    }

    /** Preloading a URL again cancels the task it replaces: run, that one downloads nothing. */
    @Test
    public void preloadAgainCancelsTheReplacedTask() {
        PreloadManager preload = new PreloadManager(RuntimeEnvironment.getApplication());
        preload.enabled = false;
        String url = "http://cdn.videoserver.example/media/v1.mp4";
        preload.addPreloadTask(url, 0);
        PreloadTask first = preload.tasks.get(url);
        preload.addPreloadTask(url, 1);
        first.run();
        assertFalse(preload.proxyCache.getCacheFile(url).exists());
    }
}
