/*
 * Holds the fixed parameters of one news feed page; getUrl appends all six of them to the base
 * request URL.
 */
package app.requests;

import app.request.BaseRequest;

/**
 * A page of the news feed: "refresh" gives the newest, "page_down" the ones older than cursor.
 */
public class FeedRequest extends BaseRequest {

    public final String type;
    public final String channelId;
    public final int pageSize;
    public final String newsId;
    public final int offset;
    public final long timestamp;

    public FeedRequest(String type, String channelId, int pageSize, String newsId, int offset, long timestamp) {
        this.type = type;
        this.channelId = channelId;
        this.pageSize = pageSize;
        this.newsId = newsId;
        this.offset = offset;
        this.timestamp = timestamp;
    }

    @Override
    public String getPath() {
        return "/news/feed";
    }

    @Override
    public String getUrl() {
        // Values are appended as given, with & separators; pageSize is sent as count and timestamp
        // as cursor. For example, refresh, channel 7, size 10, newsId abc, offset 0 and timestamp
        // 1700 give &type=refresh&channel_id=7&count=10&news_id=abc&offset=0&cursor=1700. A null
        // newsId is sent as the text null.
        return super.getUrl()
                + "&type=" + type
                + "&channel_id=" + channelId
                + "&count=" + pageSize
                + "&news_id=" + newsId
                + "&offset=" + offset
                + "&cursor=" + timestamp;
    }
}
