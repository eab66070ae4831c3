/*
 * Adapts a BaseVideoView into a player control component. It shows a thumbnail, loading bar and
 * play button according to the player's play state, toggles playback on taps, and relays progress
 * to an optional callback. The player delivers state and progress through the IControlComponent
 * methods after attach supplies the ControlWrapper, which onPlayStateChanged and the click handler
 * use to start, stop and toggle playback. The loading and play views are looked up by tag in the
 * container and may be absent, so each use is null-checked.
 */
package app.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

import videosdk.view.BaseVideoView;

public class PlaybackStateComponent implements IControlComponent {

    /**
     * Returned by getView, so this existing view, not a new one, is what the player hosts as the
     * component.
     */
    public BaseVideoView container;
    public ControlWrapper controlWrapper;

    @Nullable
    public ProgressBar loadingBar;

    @Nullable
    public ImageView playButton;

    public ImageView thumbView;

    public int playState;

    public ProgressCallback progressCallback;

    public PlaybackStateComponent(Context context, BaseVideoView container) {
        this.container = container;

        // findViewWithTag returns null when no matching view exists in the container, which is why
        // these two fields are nullable.
        loadingBar = container.findViewWithTag("loading");
        playButton = container.findViewWithTag("btn_play");

        // Adding at index 0 places the thumbnail beneath every existing child, so the loading bar
        // and play button stay drawn on top of it.
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbView.setTag("thumb");
        //--------------------小封面---------------------
        container.addView(thumbView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before attach do nothing, since controlWrapper is still null.
                if (controlWrapper != null) controlWrapper.togglePlay();
            }
        });
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Stored before the switch because the delayed loading-bar task reads this latest value
        // when it runs.
        this.playState = playState;
        switch (playState) {
            case VideoView.STATE_PREPARING:
                if (loadingBar != null) {
                    // A preparation that ends within 200 ms never shows the bar, e.g. preparing
                    // followed by playing after 150 ms leaves the state PLAYING when the task
                    // runs.
                    loadingBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Show the loading bar only if the state has not changed during the delay
                            if (VideoView.STATE_PREPARING == PlaybackStateComponent.this.playState) {
                                loadingBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 200);
                }
                break;
            // The next four states call controlWrapper without a null check, so attach must run
            // before these states arrive.
            case VideoView.STATE_PLAYING:
                controlWrapper.startProgress();
                thumbView.setVisibility(View.GONE);
                if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                if (playButton != null) playButton.setVisibility(View.GONE);
                break;
            case VideoView.STATE_PAUSED:
                controlWrapper.stopProgress();
                thumbView.setVisibility(View.GONE);
                if (playButton != null) playButton.setVisibility(View.VISIBLE);
                break;
            case VideoView.STATE_ERROR:
                controlWrapper.stopProgress();
                if (loadingBar != null) loadingBar.setVisibility(View.GONE);
                Toast.makeText(container.getContext(), "出了点小问题，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            // Idle shows the thumbnail again, while the playing and paused branches hide it.
            case VideoView.STATE_IDLE:
                thumbView.setVisibility(View.VISIBLE);
                if (playButton != null) playButton.setVisibility(View.GONE);
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                controlWrapper.stopProgress();
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        // Reorders the arguments for the callback, so setProgress(60000, 1500) calls
        // onProgress(1500, 60000); without a callback the progress is dropped.
        if (progressCallback != null) {
            progressCallback.onProgress(position, duration);
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    public interface ProgressCallback {
        void onProgress(int progress, int duration);
    }
}
