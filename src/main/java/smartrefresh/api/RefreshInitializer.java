/*
 * Lets a caller supply a hook that receives a Context and a RefreshLayout to set up.
 */
package smartrefresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * SmartRefreshLayout初始化器
 */
public interface RefreshInitializer {
    void initialize(@NonNull Context context, @NonNull RefreshLayout layout);
}
