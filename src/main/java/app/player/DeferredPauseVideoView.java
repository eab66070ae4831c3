/*
 * Extends the player's VideoView so that a pause requested during preparation is held until
 * preparation ends instead of acting at once.
 */
package app.player;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;

public class DeferredPauseVideoView extends VideoView {

    public DeferredPauseVideoView(Context context) {
        super(context);
    }

    @Override
    public void pause() {
        // While preparing, the pause is deferred to the next play state change and applied only if that state is prepared
        if (STATE_PREPARING == mCurrentPlayState) {
            // The one-element array lets the listener pass itself to removeOnStateChangeListener,
            // so it fires only once; each pause call made while preparing adds its own listener.
            final OnStateChangeListener[] listeners = new OnStateChangeListener[1];
            listeners[0] = new OnStateChangeListener() {
                @Override
                public void onPlayerStateChanged(int playerState) {

                }

                @Override
                public void onPlayStateChanged(int playState) {
                    DeferredPauseVideoView.this.removeOnStateChangeListener(listeners[0]);
                    if (STATE_PREPARED == playState) {
                        // Calls the base pause directly, bypassing this override's preparing
                        // check.
                        DeferredPauseVideoView.super.pause();
                    }
                }
            };
            addOnStateChangeListener(listeners[0]);
        } else {
            super.pause();
        }
    }
}
