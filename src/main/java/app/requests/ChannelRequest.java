/*
 * Request for one news channel at /news/channel; getUrl appends channel_id to the base request's
 * URL with an & separator.
 */
package app.requests;

import app.request.BaseRequest;

public class ChannelRequest extends BaseRequest {

    public final String channelId;

    public ChannelRequest(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String getPath() {
        return "/news/channel";
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "&channel_id=" + channelId;
    }
}
