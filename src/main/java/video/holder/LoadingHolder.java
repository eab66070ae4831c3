/*
 * Fills the page slot after the last feed item: it passes its listeners and controller view class
 * to BaseHolder and leaves every lifecycle call empty, so it never touches the shared player.
 */
package video.holder;

import android.view.View;

import media.feed.Feed;
import videosdk.view.VideoSdk;

/**
 * The loading page at the end of the list; it plays nothing.
 */
public class LoadingHolder extends BaseHolder {
    public LoadingHolder(View itemView, VideoSdk.LikeListener likeListener, VideoSdk.ShareListener shareListener,
                         VideoSdk.ProgressListener progressListener, Class controllerViewClass) {
        super(itemView, likeListener, shareListener, progressListener, controllerViewClass);
    }

    /**
     * Nothing is bound, so the feed and position given here are ignored.
     */
    @Override
    public void bind(Feed feed, int position) {
    }

    @Override
    public void play() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void release() {
    }

    @Override
    public void destroy() {
    }
}
