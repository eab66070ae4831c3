/*
 * Wraps a draw-video ad as a pager page of type AD; setAd can swap the ad later.
 */
package media.feed;

import ad.adapter.AdManager;

public class AdFeed implements Feed {
    private AdManager.DrawVideoAd ad;

    public AdFeed(AdManager.DrawVideoAd ad) {
        this.ad = ad;
    }

    public AdManager.DrawVideoAd getAd() {
        return ad;
    }

    public void setAd(AdManager.DrawVideoAd ad) {
        this.ad = ad;
    }

    @Override
    public String getId() {
        // Falls back to "" when there is no ad, so getId keeps Feed's non-null rule.
        return ad != null ? ad.getId() : "";
    }

    @Override
    public FeedType getFeedType() {
        return FeedType.AD;
    }
}
