/*
 * Static factory in which the overload picks the concrete BaseRequest: a channel id alone, a
 * channel id plus a news id, or the full feed parameters each map to a different class.
 * createSimple builds a PagedRequest with fixed values 10 and 0.
 */
package app.request;

import app.requests.ChannelRequest;
import app.requests.DetailRequest;
import app.requests.FeedRequest;
import app.requests.PagedRequest;

public class RequestFactory {

    public static BaseRequest create(String channelId) {
        return new ChannelRequest(channelId);
    }

    public static BaseRequest create(String channelId, String newsId) {
        return new DetailRequest(channelId, newsId);
    }


    public static BaseRequest create(String requestType, String channelId, int pageSize, String newsId, int offset, long timestamp) {
        return new FeedRequest(requestType, channelId, pageSize, newsId, offset, timestamp);
    }

    public static BaseRequest createSimple(String channelId) {
        return new PagedRequest(channelId, 10, 0);
    }
}
