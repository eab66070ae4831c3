/*
 * Lets a caller supply a factory that builds a RefreshHeader from a Context and the RefreshLayout
 * it will belong to.
 */
package smartrefresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 头部创建接口
 */
public interface HeaderCreator {
    @NonNull
    RefreshHeader createHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
