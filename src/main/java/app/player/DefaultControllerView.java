/*
 * Supplies a video controller view whose share and like callbacks drive Android UI: a share click
 * either opens the system share chooser or shows an item dialog, and a like click replays a burst
 * animation on the inflated LikeAnimationView before marking it selected. The constructor must
 * inflate the layout first, because onLikeClick reads likeView and its icon, circle and dots
 * children. The animation reuses the view's animatorSet field across clicks, so a new like can
 * cancel the previous one.
 */
package app.player;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lordara.videosdk.R;
import com.lordara.videosdk.widget.LikeAnimationView;

import app.ui.DialogUtils;
import videosdk.view.BaseVideoView;
import videosdk.view.like.LikeAnimatorListener;

public class DefaultControllerView extends BaseVideoView {

    /**
     * Set once in the constructor from the inflated layout; onLikeClick dereferences it without a
     * null check, so the layout must contain iv_like.
     */
    public LikeAnimationView likeView;

    public DefaultControllerView(@NonNull Context context) {
        super(context);

        // Inflating with this as root attaches the layout's views to this controller, so root is
        // this view itself.
        View root = View.inflate(context, R.layout.bv_view_default_controller, this);
        likeView = root.findViewById(R.id.iv_like);
    }

    @Override
    public void onBind(String videoId, int position) {

    }

    @Override
    public void onProgressUpdate(String videoId, int position, int progressSeconds, int totalSeconds) {

    }

    @Override
    public void onShareClick(String targetShareId, int targetType, String targetUrl, String targetTitle, String targetContent) {
        // Type 1 sends plain text built as the content, a space, then the URL, e.g. content "Clip"
        // and URL "u" give "Clip u"; type 2 shows a one-item dialog with no click handler, and any
        // other type does nothing.
        if (1 == targetType) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, targetContent + " " + targetUrl);
            getContext().startActivity(Intent.createChooser(intent, "分享"));
        } else if (2 == targetType) {
            String[] items = new String[]{"取消"};
            DialogUtils.showItems(getContext(), items, null);
        }
    }

    @Override
    public void onLikeClick(String videoId, int position, boolean like) {
        if (like) {
            LikeAnimationView animationView = likeView;
            // Stops a like animation still running; its end listener re-enables the icon, so this
            // comes before the icon is disabled below.
            if (animationView.animatorSet != null) {
                animationView.animatorSet.cancel();
            }
            // Reset the icon, circle and dots before replaying the like animation
            animationView.iconView.setImageResource(R.drawable.bv_like_selector);
            animationView.iconView.setEnabled(false);
            animationView.iconView.animate().cancel();
            animationView.iconView.setScaleX(0.0F);
            animationView.iconView.setScaleY(0.0F);
            animationView.circleView.setInnerCircleRadiusProgress(0.0F);
            animationView.circleView.setOuterCircleRadiusProgress(0.0F);
            animationView.dotsView.setCurrentProgress(0.0F);

            // A fresh set is made on each like, and the stored reference is what the next like
            // click checks and cancels.
            animationView.animatorSet = new AnimatorSet();

            ObjectAnimator outerCircleAnimator = ObjectAnimator.ofFloat(animationView.circleView,
                    "outerCircleRadiusProgress", 0.0F, 1.0F);
            outerCircleAnimator.setDuration(550L);
            outerCircleAnimator.setStartDelay(0L);
            outerCircleAnimator.setInterpolator(LikeAnimationView.CIRCLE_INTERPOLATOR);

            ObjectAnimator innerCircleAnimator = ObjectAnimator.ofFloat(animationView.circleView,
                    "innerCircleRadiusProgress", 0.0F, 1.0F);
            innerCircleAnimator.setDuration(650L);
            innerCircleAnimator.setStartDelay(0L);
            innerCircleAnimator.setInterpolator(LikeAnimationView.CIRCLE_INTERPOLATOR);

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(animationView.iconView, ImageView.SCALE_Y, 0.2F, 1.0F);
            scaleYAnimator.setDuration(550L);
            scaleYAnimator.setStartDelay(0L);
            scaleYAnimator.setInterpolator(LikeAnimationView.SCALE_INTERPOLATOR);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(animationView.iconView, ImageView.SCALE_X, 0.2F, 1.0F);
            scaleXAnimator.setDuration(550L);
            scaleXAnimator.setStartDelay(0L);
            scaleXAnimator.setInterpolator(LikeAnimationView.SCALE_INTERPOLATOR);

            ObjectAnimator dotsAnimator = ObjectAnimator.ofFloat(animationView.dotsView, "currentProgress", 0.0F, 1.0F);
            dotsAnimator.setDuration(850L);
            // Dots start 100 ms in and run 850 ms, so the set lasts 950 ms, longer than the
            // circles (550 and 650 ms) and the icon scale (550 ms).
            dotsAnimator.setStartDelay(100L);
            dotsAnimator.setInterpolator(LikeAnimationView.DOTS_INTERPOLATOR);

            animationView.animatorSet.playTogether(outerCircleAnimator, innerCircleAnimator, scaleYAnimator,
                    scaleXAnimator, dotsAnimator);
            animationView.animatorSet.addListener(new LikeAnimatorListener(animationView));
            animationView.animatorSet.start();
        }
        // Runs for both values, so an unlike only clears the selected state without any animation.
        likeView.setSelected(like);
    }
}
