/*
 * Re-enables the iconView of the given LikeAnimationView when an animation this listener is
 * attached to ends.
 */
package videosdk.view.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lordara.videosdk.widget.LikeAnimationView;

public class LikeAnimatorListener extends AnimatorListenerAdapter {
    public final LikeAnimationView view;

    public LikeAnimatorListener(LikeAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.iconView.setEnabled(true);
    }
}
