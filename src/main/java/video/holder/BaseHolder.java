/*
 * Common base of the pager's pages. It keeps the like, share and progress listeners and the
 * controller view class given by the fragment, and declares the bind and playback lifecycle that
 * each page kind implements.
 */
package video.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import media.feed.Feed;
import videosdk.view.BaseVideoView;
import videosdk.view.VideoSdk;

/**
 * A page of the video pager. DrawVideoFragment creates every holder through this constructor.
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public final VideoSdk.LikeListener likeListener;
    public final VideoSdk.ShareListener shareListener;
    public final VideoSdk.ProgressListener progressListener;
    /**
     * The controller view type is passed through to every holder; AdHolder does not use it.
     */
    public final Class<? extends BaseVideoView> controllerViewClass;

    public BaseHolder(View itemView, VideoSdk.LikeListener likeListener, VideoSdk.ShareListener shareListener,
                      VideoSdk.ProgressListener progressListener, Class controllerViewClass) {
        super(itemView);
        this.likeListener = likeListener;
        this.shareListener = shareListener;
        this.progressListener = progressListener;
        this.controllerViewClass = controllerViewClass;
    }

    /**
     * Fills the page for the feed at position; holders are recycled, so bind may run several times
     * on one holder.
     */
    public abstract void bind(Feed feed, int position);

    /**
     * Playback hooks; an implementation may alias them, as AdHolder makes resume call play and
     * release call pause.
     */
    public abstract void play();

    public abstract void pause();

    public abstract void resume();

    public abstract void release();

    public abstract void destroy();
}
