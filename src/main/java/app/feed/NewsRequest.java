package app.feed;

import app.adrequest.AdRequest;

/**
 * One page request of the news list and the number of feed ads to load with it.
 */
public class NewsRequest implements AdRequest {

    /**
     * "refresh" or "page_down".
     */
    public String type;
    public String channelId;
    public int pageSize;
    public int adCount;
    public String newsId;
    public int offset;
    /**
     * Cursor, epoch seconds.
     */
    public long timestamp;

    public NewsRequest(String type, String channelId, int pageSize, int adCount, String newsId, int offset, long timestamp) {
        this.type = type;
        this.channelId = channelId;
        this.pageSize = pageSize;
        this.adCount = adCount;
        this.newsId = newsId;
        this.offset = offset;
        this.timestamp = timestamp;
    }
}
