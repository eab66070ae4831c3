/*
 * Pager page for a draw-video ad: bind renders the ad into the item view, and the playback
 * lifecycle calls go to the ad's own video.
 */
package video.holder;

import android.view.View;
import android.view.ViewGroup;

import ad.adapter.AdManager;
import media.feed.AdFeed;
import media.feed.Feed;
import videosdk.view.VideoSdk;

/**
 * A draw-video ad page. The ad plays its own video; DrawVideoFragment destroys the ads.
 */
public class AdHolder extends BaseHolder {
    public AdManager.DrawVideoAd ad;

    public AdHolder(View itemView, VideoSdk.LikeListener likeListener, VideoSdk.ShareListener shareListener,
                    VideoSdk.ProgressListener progressListener, Class controllerViewClass) {
        super(itemView, likeListener, shareListener, progressListener, controllerViewClass);
    }

    @Override
    public void bind(Feed feed, int position) {
        // The feed must be an AdFeed that holds an ad; any other feed fails the cast, and a null
        // ad fails at render.
        ad = ((AdFeed) feed).getAd();
        ViewGroup container = (ViewGroup) itemView;
        // Holders are recycled, so views left by a previously bound ad are removed first.
        container.removeAllViews();
        ad.render(container);
    }

    @Override
    public void play() {
        // ad is null before the first bind, so lifecycle calls made earlier do nothing.
        if (ad != null) {
            ad.resumeVideo();
        }
    }

    @Override
    public void pause() {
        if (ad != null) {
            ad.pauseVideo();
        }
    }

    @Override
    public void resume() {
        play();
    }

    @Override
    public void release() {
        // Release only pauses, so the same ad can resume if this page becomes current again.
        pause();
    }

    @Override
    public void destroy() {
    }
}
