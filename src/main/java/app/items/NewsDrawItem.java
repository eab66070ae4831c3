/*
 * Wraps one draw entry ad as a news list row and reports row type 201, the draw-entry type.
 */
package app.items;

import ad.adapter.AdManager;
import app.listitem.ListItem;

public class NewsDrawItem implements ListItem {

    public final AdManager.ViewAd ad;

    public NewsDrawItem(AdManager.ViewAd ad) {
        this.ad = ad;
    }

    public AdManager.ViewAd getAd() {
        return ad;
    }

    @Override
    public int getType() {
        return 201;
    }
}
