/*
 * Wraps one loaded feed ad as a news list row and reports row type 200, the feed-ad type.
 */
package app.items;

import ad.adapter.AdManager;
import app.listitem.ListItem;

public class NewsAdItem implements ListItem {

    public final AdManager.FeedAd ad;

    public NewsAdItem(AdManager.FeedAd ad) {
        this.ad = ad;
    }

    public AdManager.FeedAd getAd() {
        return ad;
    }

    @Override
    public int getType() {
        return 200;
    }
}
