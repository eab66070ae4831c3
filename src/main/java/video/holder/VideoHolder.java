/*
 * Shows one feed video page over a single player that every page shares through a static field.
 * init creates that player, and the constructor builds this page's overlay and a
 * PlaybackController whose state component reports progress to the overlay and to the progress
 * listener. bind stores the item's id, url and position and refreshes the like state. play moves
 * the shared player into this page beneath the overlay and starts the item's url through the
 * preload proxy, while pause, resume, release and destroy act only while this page holds the
 * player. The like and share clicks read the fields bind sets, so bind must run before any click.
 */
package video.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordara.videosdk.R;

import app.player.DeferredPauseVideoView;
import app.player.PlaybackController;
import app.player.PlaybackStateComponent;
import app.preload.PreloadManager;
import media.feed.Feed;
import media.model.VideoItem;
import videosdk.view.BaseVideoView;
import videosdk.view.VideoSdk;

/**
 * A video page. All pages share one player, which play() moves into this page; the page keeps its
 * own controller overlay (like, share, thumb, play state).
 */
public class VideoHolder extends BaseHolder {
    /**
     * Static, so every page and every init call see one instance; a page holds it only while it is
     * a child of that page's itemView.
     */
    public static DeferredPauseVideoView player;

    public final BaseVideoView overlay;
    public final PlaybackController controller;
    public final View likeView;
    public VideoItem item;
    public String id;
    public String url;
    public int position;

    /**
     * Replaces the shared player with a new one for this context; the feed videos loop.
     */
    public static void init(Context context) {
        // An older player is released and taken out of whichever page holds it, so no page keeps a
        // view that is no longer the shared one.
        if (player != null) {
            player.release();
            ViewGroup parent = (ViewGroup) player.getParent();
            if (parent != null) {
                parent.removeView(player);
            }
        }
        player = new DeferredPauseVideoView(context);
        player.setLooping(true);
    }

    public VideoHolder(View itemView, VideoSdk.LikeListener likeListener, VideoSdk.ShareListener shareListener,
                       VideoSdk.ProgressListener progressListener, Class controllerViewClass) {
        super(itemView, likeListener, shareListener, progressListener, controllerViewClass);
        Context context = itemView.getContext();
        overlay = BaseVideoView.newInstance(context, controllerViewClass);
        ((ViewGroup) itemView).addView(overlay);
        PlaybackStateComponent stateComponent = new PlaybackStateComponent(context, overlay);
        stateComponent.setProgressCallback(new PlaybackStateComponent.ProgressCallback() {
            @Override
            public void onProgress(int progress, int duration) {
                // Milliseconds are truncated to whole seconds: 65400 ms gives 65.
                int progressSeconds = progress / 1000;
                int totalSeconds = duration / 1000;
                overlay.onProgressUpdate(id, position, progressSeconds, totalSeconds);
                if (VideoHolder.this.progressListener != null) {
                    VideoHolder.this.progressListener.onProgress(id, position, progressSeconds, totalSeconds);
                }
            }
        });
        controller = new PlaybackController(context);
        // Dissociated: the component's view is the overlay, which stays in this page.
        controller.addControlComponent(stateComponent, true);

        likeView = overlay.findViewById(R.id.iv_like);
        if (likeView != null) {
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the bound item's flag. A listener that returns false vetoes the
                    // change and leaves the flag and overlay as they were; with no listener the
                    // change always goes through.
                    boolean like = !item.liked;
                    if (VideoHolder.this.likeListener == null || VideoHolder.this.likeListener.onLike(id, position, like)) {
                        item.liked = like;
                        overlay.onLikeClick(id, position, like);
                    }
                }
            });
        }
        View shareView = overlay.findViewById(R.id.tv_share);
        if (shareView != null) {
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list gives no title or description; type 1 opens the system chooser.
                    if (VideoHolder.this.shareListener == null || VideoHolder.this.shareListener.onShare(id, position, "", "", url)) {
                        overlay.onShareClick(id, 1, url, "", "");
                    }
                }
            });
        }
    }

    @Override
    public void bind(Feed feed, int position) {
        item = (VideoItem) feed;
        this.id = item.getId();
        this.url = item.getContent().getUrl();
        this.position = position;
        if (likeView != null) {
            likeView.setSelected(item.liked);
        }
        overlay.onBind(id, position);
    }

    @Override
    public void play() {
        // The player is moved only when another page, or no page, holds it. Index 0 puts it before
        // the overlay that the constructor added, so the overlay draws on top.
        ViewGroup parent = (ViewGroup) player.getParent();
        if (parent != itemView) {
            if (parent != null) {
                parent.removeView(player);
            }
            ((ViewGroup) itemView).addView(player, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The player is released before the new url is set, whether it came from another page or
        // was already in this one.
        player.release();
        player.setUrl(PreloadManager.getInstance(itemView.getContext()).getProxyUrl(url));
        // The controller is set on every play because the one player moves between pages, each
        // with its own controller.
        player.setVideoController(controller);
        player.start();
    }

    @Override
    public void pause() {
        // This guard stops a page that has lost the player from pausing or releasing the video
        // that another page is now playing.
        if (ownsPlayer()) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        if (ownsPlayer()) {
            player.resume();
        }
    }

    @Override
    public void release() {
        if (ownsPlayer()) {
            player.release();
        }
    }

    @Override
    public void destroy() {
        if (ownsPlayer()) {
            player.release();
            ((ViewGroup) itemView).removeView(player);
        }
    }

    private boolean ownsPlayer() {
        // True only while the shared player exists and is a direct child of this page's itemView.
        return player != null && player.getParent() == itemView;
    }
}
