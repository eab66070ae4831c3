package app.request;

import java.util.Map;

/**
 * 请求
 */
public interface RequestInfo {

    /**
     * May return null; BaseRequest returns null for both headers and body.
     */
    Map<String, String> getHeaders();
    String getBody();

    /**
     * 组装 URL
     * @return 新闻 URL
     */
    String getUrl();
}
