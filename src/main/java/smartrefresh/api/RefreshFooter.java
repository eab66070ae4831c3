/*
 * Extends the component contract with one footer call, setNoMoreData, which takes the no-more-data
 * flag and returns a boolean.
 */
package smartrefresh.api;

import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.api.RefreshComponent;

/**
 * 底部接口
 */
@SuppressWarnings("unused")
public interface RefreshFooter extends RefreshComponent {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNoMoreData(boolean noMoreData);
}
