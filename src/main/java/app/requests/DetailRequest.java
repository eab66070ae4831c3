/*
 * Request for one news article at /news/detail; getUrl appends channel_id and the newsId as docid
 * to the base URL, each with an & separator.
 */
package app.requests;

import app.request.BaseRequest;

public class DetailRequest extends BaseRequest {

    public final String channelId;
    public final String newsId;

    public DetailRequest(String channelId, String newsId) {
        this.channelId = channelId;
        this.newsId = newsId;
    }

    @Override
    public String getPath() {
        return "/news/detail";
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "&channel_id=" + channelId + "&docid=" + newsId;
    }
}
