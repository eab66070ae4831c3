package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;

/**
 * Default initializer of every SmartRefreshLayout; the layouts keep the library defaults.
 */
public final class RefreshLayoutInitializer implements DefaultRefreshInitializer {

    public static final RefreshLayoutInitializer INSTANCE = new RefreshLayoutInitializer();

    @Override
    public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
    }
}
