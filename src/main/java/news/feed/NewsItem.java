/*
 * A feed document, filled by NewsParser, whose list item type depends on ctype and images.
 */
package news.feed;

import java.util.List;

import app.listitem.ListItem;

/**
 * One news document of the feed.
 */
public class NewsItem implements ListItem {

    public String docId;
    public String title;
    public String url;
    public String source;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public String publishTime;
    public List<String> images;
    public String ctype;

    @Override
    public int getType() {
        // Video takes precedence: ctype "video" gives 3; otherwise at least one image gives 2, and
        // no images or null gives 1.
        if ("video".equals(ctype)) {
            return 3;
        }
        return images != null && !images.isEmpty() ? 2 : 1;
    }
}
