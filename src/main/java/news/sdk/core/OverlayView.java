/*
 * Abstract FrameLayout whose subclasses bind an arbitrary data object and accept an alpha value
 * together with a position.
 */
package news.sdk.core;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class OverlayView extends FrameLayout {

    public abstract void bind(Object data);

    public abstract void setAlpha(float alpha, int position);

    protected OverlayView(Context context) {
        super(context);
    }
}
