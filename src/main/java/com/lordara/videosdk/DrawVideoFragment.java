/*
 * Shows a vertical, page-by-page RecyclerView feed of videos and ads, with a loading item always
 * kept at the end of the list. initialize requests the SDK config and then calls loadFeeds.
 * loadFeeds fetches videos and, if ads are enabled, fetches ads at the same time. Videos go in
 * before the loading item, and insertAds spaces the ads one per ad interval. The pager listener
 * and the lifecycle callbacks keep currentPosition in step, and play, pause or release the holder
 * at that position. The single static VideoHolder.player, its state listener and loopReporter turn
 * player states into VideoEventListener calls, with type 1 for feed videos and type 2 for ads.
 */
package com.lordara.videosdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import ad.adapter.AdManager;
import videosdk.view.BaseVideoView;
import videosdk.view.RunnableConfigListener;
import videosdk.view.VideoSdk;

import xyz.doikki.videoplayer.player.VideoView;
import com.lordara.videosdk.viewpager.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

import media.feed.AdFeed;
import media.feed.Feed;
import media.feed.FeedType;
import media.feed.LoadingFeed;
import videosdk.VideoLoader;
import app.log.Logger;
import media.model.VideoItem;
import media.pager.OnViewPagerListener;
import app.preload.PreloadManager;
import media.util.ActivityUtils;
import media.util.Checks;

import video.holder.AdHolder;
import video.holder.BaseHolder;
import video.holder.VideoHolder;

public class DrawVideoFragment extends Fragment {

    public ViewPagerLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public FeedAdapter adapter;
    public Class<? extends BaseVideoView> controllerViewClass;
    public VideoLoader feedLoader = new VideoLoader();
    public List<Feed> feeds = new ArrayList<>();
    /**
     * Adapter position of the page that is playing, or -1 when there is none. Every id lookup
     * through getCurrentId depends on it.
     */
    public int currentPosition;
    public boolean loading;
    /**
     * Holds the last value passed to onHiddenChanged. Auto-play paths check it together with
     * isHidden().
     */
    public boolean hidden = isHidden();
    public VideoSdk.VideoEventListener videoListener;
    public VideoSdk.LikeListener likeClickListener;
    public VideoSdk.ShareListener shareClickListener;
    public VideoSdk.ProgressListener progressListener;
    /**
     * Id of an ad whose start or resume arrived while a different item was current. onVideoShown
     * delivers it when that ad's page is shown, and an ad pause clears both ids.
     */
    public String pendingStartId;
    public String pendingResumeId;
    // Reports a loop (complete + start) each time the looping feed video wraps around
    public Runnable loopReporter = new Runnable() {
        @Override
        public void run() {
            // Removing itself first means only one run is ever queued, even though the PLAYING
            // state also posts this runnable.
            VideoHolder.player.removeCallbacks(this);
            if (VideoHolder.player.isPlaying() && videoListener != null) {
                long currentPosition = VideoHolder.player.getCurrentPosition();
                long leftTime = VideoHolder.player.getDuration() - currentPosition;
                // With a duration of 10000: if this runs at position 120, then leftTime is 9880
                // and start is true, so a loop is reported and the next check comes 9880 ms later.
                // At position 9990, leftTime is 10 and start is false, so it simply checks again
                // 10 ms later.
                boolean start = currentPosition < 500;
                // At or just past the end, a wrap counts as a loop only within 500 ms. For
                // example, leftTime 0 gives start true and reschedules one full duration ahead.
                if (leftTime <= 0) {
                    start = leftTime > -500;
                    leftTime += VideoHolder.player.getDuration();
                }
                VideoHolder.player.postDelayed(this, leftTime);
                if (start) {
                    String id = getCurrentId();
                    videoListener.onVideoComplete(id, 1);
                    videoListener.onVideoStart(id, 1);
                }
            }
        }
    };

    public static DrawVideoFragment newInstance() {
        VideoSdk.InstanceHolder.instance.getConfig();
        return new DrawVideoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks only for whichever of the three permissions are not yet granted. Creation carries
        // on without waiting for the user's answer.
        checkPermissions();
        // The player is static on VideoHolder, so this state listener sees playback from every
        // video holder the feed binds.
        VideoHolder.init(getActivity());
        // 监听播放状态变化
        VideoHolder.player.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            // Records only PREPARED and PAUSED. Because of that, a PLAYING state reports start
            // right after preparation and resume in every other case, including the very first
            // PLAYING if PREPARED was never seen.
            public int lastState = -2;

            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case VideoView.STATE_PREPARED:
                        this.lastState = playState;
                        break;
                    case VideoView.STATE_PLAYING:
                        if (videoListener != null) {
                            // The first loop check is scheduled for the moment the current
                            // play-through should reach its end.
                            VideoHolder.player.postDelayed(loopReporter,
                                    VideoHolder.player.getDuration() - VideoHolder.player.getCurrentPosition());
                            if (VideoView.STATE_PREPARED == this.lastState) {
                                videoListener.onVideoStart(getCurrentId(), 1);
                            } else {
                                videoListener.onVideoResume(getCurrentId(),
                                        1);
                            }
                        }
                        break;
                    case VideoView.STATE_PAUSED:
                        // Once playback pauses, completes or fails, the pending loop check is
                        // cancelled so it cannot report a loop for a video that has stopped.
                        VideoHolder.player.removeCallbacks(loopReporter);
                        if (videoListener != null) {
                            videoListener.onVideoPause(getCurrentId(),
                                    1);
                        }
                        this.lastState = playState;
                        break;
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        VideoHolder.player.removeCallbacks(loopReporter);
                        if (videoListener != null) {
                            videoListener.onVideoComplete(getCurrentId(),
                                    1);
                        }
                        break;
                    case VideoView.STATE_ERROR:
                        VideoHolder.player.removeCallbacks(loopReporter);
                        if (videoListener != null) {
                            videoListener.onBind(getCurrentId(), 1);
                        }
                        break;
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bv_fragment_draw_video,
                container, false);
        // setupViews must run first: initialize ends up inserting videos in front of the loading
        // item and notifying the adapter, and both of those must already exist.
        setupViews(root);
        initialize();
        return root;
    }

    public final void setupViews(View root) {
        // No page is current until the pager selects one or playCurrent adopts position 0.
        currentPosition = -1;
        // This item stays last. New videos are inserted in front of it, so the end of the list
        // always shows loading.
        feeds.add(new LoadingFeed());
        recyclerView = root.findViewById(R.id.recycler);
        adapter = new FeedAdapter();
        layoutManager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Repeated selection of the same page is ignored, so a video is not restarted and
                // show events are not sent twice.
                if (position == currentPosition) {
                    return;
                }
                currentPosition = position;
                BaseHolder holder = (BaseHolder) recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    onVideoShown(holder);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Leaving the last page, which holds the loading item, asks for more feeds. While
                // a load is running, the loading flag turns this into a no-op.
                if (position == feeds.size() - 1) {
                    initialize();
                }
                if (position != currentPosition) {
                    return;
                }
                // Only the current page owns playback, so only it is released here. Releasing any
                // other page only triggers the load check above.
                BaseHolder holder = (BaseHolder) recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.release();
                }
                // With no current page, getCurrentId returns an empty string until the next
                // selection.
                currentPosition = -1;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Used by hosts that page fragments through user-visible hints: the page being shown
            // resumes or starts, and the others pause.
            playCurrent();
        } else {
            pauseCurrent();
        }
    }

    public void setVideoListener(VideoSdk.VideoEventListener listener) {
        videoListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Run before the feeds are cleared below, while currentPosition still points at a live
        // holder.
        BaseHolder holder = (BaseHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder != null) {
            holder.destroy();
        }
        layoutManager.setOnViewPagerListener(null);
        feedLoader.init(getActivity());
        // Pending preloads are cancelled, and every loaded ad is destroyed before the list is
        // emptied. An empty list is also what tells a late video result that the view is gone.
        PreloadManager.getInstance(getContext()).cancelAll();
        for (Feed feed : feeds) {
            if (feed instanceof AdFeed) {
                AdManager.DrawVideoAd ad = ((AdFeed) feed).getAd();
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
        feeds.clear();
    }

    public final boolean checkPermissions() {
        // Below Android M these permissions are granted at install, so nothing needs to be asked
        // at run time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        ArrayList<String> permissions = new ArrayList<>();
        if (activity.checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (activity.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            String[] array = new String[permissions.size()];
            permissions.toArray(array);
            // Returns false when a request was started and true when nothing needed asking.
            requestPermissions(array, 1024);
            return false;
        }
        return true;
    }

    public final void initialize() {
        final Activity activity = getActivity();
        // loading marks a load in flight, so only one runs at a time. It is cleared when the
        // config request fails or when the video result arrives.
        if (loading || activity == null || !ActivityUtils.isAlive(activity)) {
            return;
        }
        loading = true;
        VideoSdk videoSdk = VideoSdk.InstanceHolder.instance;
        // Checks that the SDK's config is set before any request is made.
        Checks.checkState(videoSdk.mConfig != null, "VideoSdk is not initialized");
        // The first runnable goes on to load feeds. In that case loading stays true until
        // loadFeeds' callback clears it. The second runnable schedules a retry and clears the
        // flag.
        videoSdk.requestConfig(activity.getApplicationContext(), new RunnableConfigListener(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    loadFeeds(activity);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isAlive(activity)) {
                    scheduleRetry();
                }
                loading = false;
            }
        }));
    }

    public final void loadFeeds(final Activity activity) {
        // One-element arrays are shared by the video callback and the ad callback. Whichever
        // result arrives second sees the other's value and inserts the ads.
        final int[] videoSize = {0};
        final List<AdManager.DrawVideoAd>[] allAds = new List[]{null};
        feedLoader.loadVideos(activity, new VideoLoader.VideoCallback() {
            @Override
            public void onResult(List<VideoItem> videos, Throwable error) {
                if (videos == null || videos.isEmpty()) {
                    // An empty result retries only while the list holds nothing but the loading
                    // item. Otherwise more loads come from paging and binding near the end.
                    if (feeds.size() <= 1) {
                        scheduleRetry();
                    }
                } else {
                    int lastPosition = feeds.size() - 1;
                    // feeds is empty only after onDestroyView has cleared it; the flag is still
                    // cleared so that a recreated view can load again.
                    if (lastPosition < 0) {
                        loading = false;
                        return;
                    }
                    // The videos are inserted at the loading item's index, so the loading item
                    // moves to the end again.
                    feeds.addAll(lastPosition, videos);
                    // On the first batch, feeds held only the loading item. Everything is redrawn,
                    // and position 0 starts once laid out, but only while the fragment is visible
                    // (resumed: a host pager resumes only its current page); else onResume starts it.
                    if (0 == lastPosition) {
                        adapter.notifyDataSetChanged();
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isResumed() && getUserVisibleHint() && !isHidden() && !hidden) {
                                    BaseHolder holder = (BaseHolder) recyclerView.findViewHolderForAdapterPosition(0);
                                    if (holder != null) {
                                        currentPosition = 0;
                                        onVideoShown(holder);
                                    }
                                }
                            }
                        });
                    } else {
                        // Later batches are announced as a range, so the page being watched is not
                        // redrawn.
                        adapter.notifyItemRangeInserted(lastPosition, videos.size());
                    }
                    videoSize[0] = videos.size();
                    // The ads arrived before the videos, so they are placed now, after the batch.
                    if (allAds[0] != null) {
                        insertAds(allAds[0], videoSize[0]);
                    }
                }
                loading = false;
            }
        });

        // The ad request runs alongside the video request, not after it.
        if (VideoSdk.InstanceHolder.instance.getConfig().adEnabled) {
            loadAds(activity, videoSize, allAds);
        }
    }

    public final void loadAds(Activity activity, final int[] videoSize, final List<AdManager.DrawVideoAd>[] allAds) {
        // An interval of zero or less turns ads off entirely.
        int interval = VideoSdk.InstanceHolder.instance.getConfig().params.getAdInterval();
        if (interval <= 0) {
            return;
        }
        int n;
        if (feeds.size() > 1) {
            // Counts the real items, newest first, since the most recent ad. The count is capped
            // at interval + 1 and at the number of real items.
            for (n = 0; n <= interval && n < feeds.size() - 1; n++) {
                if (feeds.get(feeds.size() - 2 - n).getFeedType() == FeedType.AD) {
                    break;
                }
            }
            // Example with interval 5: the first load gives n = 13, so 2 ads are asked for. A list
            // whose last ad has 2 videos after it gives n = 12, which is also 2 ads.
            n += 10;
        } else {
            n = interval + 10 - 2;
        }
        int count = n / interval;
        if (count <= 0) {
            return;
        }
        String space = VideoSdk.InstanceHolder.instance.getConfig().adSpaceId;
        // Falls back to a fixed space id when the config has none.
        if (null == space) {
            space = "dv99";
        }
        AdManager.getInstance().loadDrawVideoAds(activity, space, count, new AdManager.DrawVideoListener() {
            @Override
            public void onAdClick(String adId) {
            }

            @Override
            public void onAdShow(String adId) {
            }

            @Override
            public void onError(String adId, int code, String error) {
                Logger.error("videosdk", "loadDrawVideoAd error: code=" + code + " message=" + error);
            }

            @Override
            public void onAdLoad(List<AdManager.DrawVideoAd> ads) {
                // The ads are stored for the video callback in case the videos have not arrived
                // yet. They are inserted here only when a batch size is already known.
                allAds[0] = ads;
                if (videoSize[0] > 0) {
                    insertAds(allAds[0], videoSize[0]);
                }
            }

            @Override
            public void onVideoComplete(String adId) {
                if (videoListener != null) {
                    videoListener.onVideoComplete(adId, 2);
                }
            }

            @Override
            public void onVideoPause(String adId) {
                if (videoListener != null) {
                    videoListener.onVideoPause(adId, 2);
                }
                // A pause drops any deferred start or resume, so a later show does not report one
                // for an ad that has stopped.
                pendingStartId = null;
                pendingResumeId = null;
            }

            @Override
            public void onVideoResume(String adId) {
                if (videoListener != null) {
                    // Events for an ad that is not the current page are held back. onVideoShown
                    // delivers them once that ad's page becomes current.
                    if (adId.equals(getCurrentId())) {
                        videoListener.onVideoResume(adId, 2);
                    } else {
                        pendingResumeId = adId;
                    }
                }
            }

            @Override
            public void onVideoStart(String adId) {
                if (videoListener != null) {
                    if (adId.equals(getCurrentId())) {
                        videoListener.onVideoStart(adId, 2);
                    } else {
                        pendingStartId = adId;
                    }
                }
            }
        });
    }

    public final void scheduleRetry() {
        // Retries the whole config and feed load every 10 seconds until one succeeds.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        }, 10000L);
    }

    public final void insertAds(List<AdManager.DrawVideoAd> ads, int videoSize) {
        AdManager.DrawVideoAd ad;
        int temp;
        // Every ad more than 10 items before the new batch is destroyed and its slot emptied.
        // onBindViewHolder then removes such empty slots when they are bound again.
        int lastPosition = feeds.size() - 1 - videoSize - 10;
        for (int i = lastPosition; i >= 0; i--) {
            Feed feed = feeds.get(i);
            if (feed instanceof AdFeed) {
                ad = ((AdFeed) feed).getAd();
                if (ad != null) {
                    ad.destroy();
                    ((AdFeed) feed).setAd(null);
                }
            }
        }
        int interval = VideoSdk.InstanceHolder.instance.getConfig().params.getAdInterval();
        if (interval <= 0) {
            return;
        }
        // Used only for the first batch, when the list holds just the new videos plus the loading
        // item. For example, 10 videos with interval 5 puts ads at 2 and 8.
        int position = 2;
        if (feeds.size() > videoSize + 1) {
            lastPosition = -1;
            // Walks back from the last item before the new batch, looking for an ad within
            // interval + 1 steps. If none is found, position ends up at the first index of the new
            // batch.
            for (temp = 0; temp <= interval; temp++) {
                lastPosition = feeds.size() - 2 - videoSize - temp;
                if (lastPosition < 0 || feeds.get(lastPosition).getFeedType() == FeedType.AD) {
                    break;
                }
            }
            // Example: 20 old items with an ad at index 14, then 10 new videos, giving size 31.
            // The scan stops at 14, so position = 14 + 1 + 5 = 20.
            position = lastPosition + 1 + interval;
        }
        // Inserting from the highest target down keeps the lower targets valid. Targets 25 and
        // then 20 leave ads at 20 and 26, with exactly interval videos between them.
        for (int i = ads.size() - 1; i >= 0; i--) {
            temp = position + (interval * i);
            // Targets past the end are skipped. Any index below size, the loading slot included,
            // still inserts in front of the loading item.
            if (temp < feeds.size()) {
                ad = ads.get(i);
                feeds.add(temp, new AdFeed(ad));
                adapter.notifyItemInserted(temp);
            }
        }
    }

    public final void onVideoShown(BaseHolder holder) {
        // 开始播放
        holder.play();
        // Holders that are neither video nor ad, such as the loading item, are played but send no
        // events.
        if (videoListener != null) {
            int type;
            if (holder instanceof VideoHolder) {
                type = 1;
            } else if (holder instanceof AdHolder) {
                type = 2;
            } else {
                return;
            }
            String id = getCurrentId();
            videoListener.onVideoShow(id, type);
            // Deferred ad events are delivered only when their id matches the page now shown.
            if (2 == type) {
                if (id.equals(pendingStartId)) {
                    videoListener.onVideoStart(pendingStartId, 2);
                    pendingStartId = null;
                }
                if (id.equals(pendingResumeId)) {
                    videoListener.onVideoResume(pendingResumeId, 2);
                    pendingResumeId = null;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            pauseCurrent();
        } else {
            playCurrent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCurrent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts playback only when the host shows this page and it is not hidden. Otherwise a
        // later visibility change starts it.
        if (getUserVisibleHint() && !isHidden() && !hidden) {
            playCurrent();
        }
    }

    public final Feed getCurrentItem() {
        // Guards against -1 and against a position left over after the list has shrunk.
        if (currentPosition < 0 || currentPosition >= feeds.size()) {
            return null;
        }
        return feeds.get(currentPosition);
    }

    public final String getCurrentId() {
        Feed item = getCurrentItem();
        if (null == item) {
            // Listener calls receive an empty id when no page is current.
            return "";
        }
        return item.getId();
    }

    public final void pauseCurrent() {
        if (null == recyclerView) {
            return;
        }
        BaseHolder holder = (BaseHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder != null) {
            holder.pause();
        }
    }

    public final void playCurrent() {
        if (null == recyclerView) {
            return;
        }
        // Posted so that it runs after the pending layout, when the holders exist.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // With no current page yet, position 0 becomes current and is treated as newly
                // shown rather than resumed.
                if (-1 == currentPosition) {
                    BaseHolder holder = (BaseHolder) recyclerView.findViewHolderForAdapterPosition(0);
                    if (holder != null) {
                        currentPosition = 0;
                        onVideoShown(holder);
                    }
                } else {
                    BaseHolder holder = (BaseHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
                    if (holder != null) {
                        holder.resume();
                    }
                }
            }
        });
    }

    public void setProgressListener(VideoSdk.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setControllerViewClass(Class<? extends BaseVideoView> controllerViewClass) {
        this.controllerViewClass = controllerViewClass;
    }

    public void setOnLikeClickListener(VideoSdk.LikeListener listener) {
        this.likeClickListener = listener;
    }

    public void setOnShareClickListener(VideoSdk.ShareListener listener) {
        this.shareClickListener = listener;
    }

    /**
     * Holders read the like, share and progress listeners and the controller class only when they
     * are created. Setters called later reach only holders created after the call.
     */
    public class FeedAdapter extends RecyclerView.Adapter<BaseHolder> {
        @Override
        public int getItemViewType(int position) {
            // The view type is the FeedType ordinal, which onCreateViewHolder turns back into the
            // type through values().
            return feeds.get(position).getFeedType().ordinal();
        }

        @Override
        @NonNull
        public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FeedType type = FeedType.values()[viewType];
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(type.layoutResId, parent, false);
            try {
                // Every holder class must have a public constructor taking a View, the three
                // listeners and a Class. Any reflection failure is rethrown unchecked.
                return (BaseHolder) type.viewHolderClass.getConstructor(View.class
                        , VideoSdk.LikeListener.class
                        , VideoSdk.ShareListener.class
                        , VideoSdk.ProgressListener.class
                        , Class.class).newInstance(root
                        , likeClickListener
                        , shareClickListener
                        , progressListener
                        , controllerViewClass);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
            Feed feed = feeds.get(position);
            // An ad slot emptied by insertAds is removed once the current layout pass ends, since
            // the list cannot change during binding.
            if (feed instanceof AdFeed
                    && ((AdFeed) feed).getAd() == null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        feeds.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                });
                return;
            }
            holder.bind(feed, position);
            // Preload tasks are queued for the bound item and the one after it, both keyed by the
            // bound position.
            for (int i = 0; i < 2; i++) {
                int index = position + i;
                if (index >= feeds.size()) {
                    break;
                }
                feed = feeds.get(index);
                Activity activity = getActivity();
                if (feed instanceof VideoItem && activity != null) {
                    VideoItem video = (VideoItem) feed;
                    PreloadManager.getInstance(activity)
                            .addPreloadTask(video.getContent().getUrl(), position);
                }
            }

            // Once there are more than 10 items, binding any of the last three starts the next
            // load ahead of time.
            if (feeds.size() > 10
                    && position >= feeds.size() - 3) {
                initialize();
            }
        }

        @Override
        public int getItemCount() {
            return feeds.size();
        }
    }
}
