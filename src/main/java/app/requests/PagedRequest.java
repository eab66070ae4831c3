/*
 * Offset-paged request on /news/feed that sends only channel_id, count and offset. For example,
 * channel 3, count 20 and offset 40 append &channel_id=3&count=20&offset=40.
 */
package app.requests;

import app.request.BaseRequest;

public class PagedRequest extends BaseRequest {

    public final String channelId;
    public final int count;
    public final int offset;

    public PagedRequest(String channelId, int count, int offset) {
        this.channelId = channelId;
        this.count = count;
        this.offset = offset;
    }

    @Override
    public String getPath() {
        return "/news/feed";
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "&channel_id=" + channelId + "&count=" + count + "&offset=" + offset;
    }
}
