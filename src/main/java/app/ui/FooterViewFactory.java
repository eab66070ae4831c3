/*
 * Serves as SmartRefreshLayout's default footer creator; each call builds a new pulsing-dots
 * footer from the layout's context.
 */
package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;

import smartrefresh.classics.BallPulseFooter;

/**
 * Creates the default refresh FOOTER: the app's pulsing-dots footer.
 */
public final class FooterViewFactory implements DefaultRefreshFooterCreator {

    /**
     * A single shared instance is enough, because the factory has no state.
     */
    public static final FooterViewFactory INSTANCE = new FooterViewFactory();

    @NonNull
    @Override
    public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
        // A new footer is made for each call, so layouts never share a footer view.
        return new BallPulseFooter(context);
    }
}
