package smartrefresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

import smartrefresh.api.i_2;

/**
 * 头部创建接口
 */
public interface HeaderCreator {
    /**
     * Must not return null; context and layout are non-null.
     */
    @NonNull
    RefreshHeader createHeader(@NonNull Context context, @NonNull i_2 layout);
}
