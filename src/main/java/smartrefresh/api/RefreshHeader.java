package smartrefresh.api;

import smartrefresh.api.g_2;

/**
 * 头部接口
 */
@SuppressWarnings("unused")
public interface RefreshHeader extends g_2 {
}
