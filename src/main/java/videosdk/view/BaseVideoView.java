/*
 * Serves as an abstract full-size FrameLayout base for video views, which subclasses complete by
 * handling bind, like, share and progress calls. newInstance builds either a chosen subclass by
 * reflection or a DefaultControllerView.
 */
package videosdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.player.DefaultControllerView;

public abstract class BaseVideoView extends FrameLayout {
    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, @Nullable AttributeSet attrs) {
        // The shorter constructors pass null attributes and a zero default style attribute down to
        // the three-argument one.
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a view through cls's public constructor taking only a Context; a null cls gives a
     * DefaultControllerView. Any reflection failure is rethrown unchecked, wrapping that
     * exception's cause.
     */
    public static BaseVideoView newInstance(Context context, Class<? extends BaseVideoView> cls) {
        BaseVideoView view;
        if (cls == null) {
            view = new DefaultControllerView(context);
        } else {
            try {
                // getConstructor only finds a public constructor taking exactly one Context, so a
                // subclass needs such a constructor to be built here.
                view = cls.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new RuntimeException(e.getCause());
            }
        }
        // The view fills its FrameLayout parent.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public abstract void onBind(String videoId, int position);
    public abstract void onLikeClick(String videoId, int position, boolean like);
    public abstract void onShareClick(String videoId, int position, String title, String description, String imageUrl);
    public abstract void onProgressUpdate(String videoId, int position, int progressSeconds, int totalSeconds);
}
