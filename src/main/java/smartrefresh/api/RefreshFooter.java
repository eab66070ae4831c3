package smartrefresh.api;

import androidx.annotation.RestrictTo;

import smartrefresh.api.g_2;

/**
 * 底部接口
 */
@SuppressWarnings("unused")
public interface RefreshFooter extends g_2 {
    /**
     * Restricted to library and subclass use; lint flags calls from elsewhere.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean a(boolean success);
}
