package media.feed;

/**
 * The loading page kept at the end of the list.
 */
public class LoadingFeed implements Feed {
    @Override
    public String getId() {
        return "";
    }

    @Override
    public FeedType getFeedType() {
        return FeedType.LOADING;
    }
}
