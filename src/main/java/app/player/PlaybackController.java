/*
 * Pushes playback progress from the wrapped player to every attached control component on a 500 ms
 * timer that stops itself once the player is no longer playing.
 */
package app.player;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

import java.util.Map;

public class PlaybackController extends BaseVideoController {

    public PlaybackController(Context context) {
        this(context, null);
    }

    public PlaybackController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Refreshes the progress every 500 ms while playing
        mShowProgress = new Runnable() {
            @Override
            public void run() {
                setProgress();
                if (mControlWrapper.isPlaying()) {
                    postDelayed(this, 500);
                } else {
                    stopProgress();
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public final int setProgress() {
        // Both values are narrowed to int, so a duration above Integer.MAX_VALUE would wrap.
        int position = (int) mControlWrapper.getCurrentPosition();
        long duration = mControlWrapper.getDuration();
        handleSetProgress((int) duration, position);
        return position;
    }

    /**
     * Takes duration before position, and notifies each component before the controller's own
     * setProgress.
     */
    public final void handleSetProgress(int duration, int position) {
        for (Map.Entry<IControlComponent, Boolean> next : mControlComponents.entrySet()) {
            next.getKey().setProgress(duration, position);
        }
        setProgress(duration, position);
    }
}
