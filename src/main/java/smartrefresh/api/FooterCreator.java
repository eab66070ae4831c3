package smartrefresh.api;

import android.content.Context;

import androidx.annotation.NonNull;

import smartrefresh.api.i_2;

/**
 * 底部创建接口
 */
public interface FooterCreator {
    /**
     * Must not return null; context and layout are non-null.
     */
    @NonNull
    RefreshFooter createFooter(@NonNull Context context, @NonNull i_2 layout);
}
