package media.model;

import media.feed.Feed;
import media.feed.FeedType;

/**
 * One video of the provider's list: {"id":"v1","content":{"url":"..."}}.
 */
public class VideoItem implements Feed {
    private String id;
    private Content content;
    /**
     * Liked on this device; not part of the list's JSON.
     */
    public transient boolean liked;

    @Override
    public String getId() {
        return id != null ? id : "";
    }

    public Content getContent() {
        return content;
    }

    @Override
    public FeedType getFeedType() {
        return FeedType.VIDEO;
    }

    public static class Content {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
