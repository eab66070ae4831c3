package media.feed;

/**
 * One page of the video pager.
 */
public interface Feed {
    /**
     * The id reported to the listeners; never null, "" when there is none.
     */
    String getId();

    FeedType getFeedType();
}
