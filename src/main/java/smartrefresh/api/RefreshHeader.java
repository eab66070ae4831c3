package smartrefresh.api;

import com.scwang.smart.refresh.layout.api.RefreshComponent;

/**
 * 头部接口
 */
@SuppressWarnings("unused")
public interface RefreshHeader extends RefreshComponent {
}
