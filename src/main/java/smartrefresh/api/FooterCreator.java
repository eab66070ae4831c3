/*
 * Lets a caller supply a factory that builds a RefreshFooter from a Context and the RefreshLayout
 * it will belong to.
 */
package smartrefresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 底部创建接口
 */
public interface FooterCreator {
    @NonNull
    RefreshFooter createFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
