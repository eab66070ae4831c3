/*
 * Handles one feed ad source among several loaded together for a slot. Each source's listener
 * stores its result in the shared loadedAds map under its adPair. The source that answers last, by
 * success or by a source-wide error, has AdManager.drainPairs build one list from adSources and
 * loadedAds and delivers it. Per-ad show, click, close and error events carry the ad id and go
 * straight to the app listener on the UI thread while the activity is alive. The listener is
 * called with no null check, so it must be set.
 */
package ad.adapter;

import android.app.Activity;
import android.util.Pair;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import adsdk.config.model.AdUnit;
import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.ReportManager;

/**
 * Listener for one feed source, identified by adPair (vendor string first, AdUnit second).
 * Several instances share loadedAds, so results from all sources are gathered in one map before
 * the app listener gets a single onAdLoad.
 */
public class NativeExpressAdListener implements VendorAdapter.NativeExpressCallback {
    public final AdManager manager;
    public final Pair<String, AdUnit> adPair;
    public final String slotId;
    /**
     * Keyed by adPair; the value is the source's ad list, or null when the whole source failed.
     */
    public final Map loadedAds;
    /**
     * Only its size is read here, as the number of sources that must answer before delivery.
     */
    public final Map expectedAds;
    public final List adSources;
    public final Activity activity;
    public final AdManager.FeedListener listener;
    /**
     * Passed in by the creator and keyed by ad id.
     */
    public final Map<String, Integer> clickCounts;

    public NativeExpressAdListener(AdManager manager, Pair<String, AdUnit> pair, String slotId, Map loadedAds, Map expectedAds, List adSources, Activity activity, AdManager.FeedListener feedListener, Map<String, Integer> clickCounts) {
        this.manager = manager;
        this.adPair = pair;
        this.slotId = slotId;
        this.loadedAds = loadedAds;
        this.expectedAds = expectedAds;
        this.adSources = adSources;
        this.activity = activity;
        this.listener = feedListener;
        this.clickCounts = clickCounts;
    }

    @Override // VendorAdapter.NativeExpressCallback
    public void onAdShow(final String adId) {
        AdLog.debug("adsdk", "NativeExpressAd onAdShow");
        ReportManager.getInstance().report(adId, "feed", this.slotId, this.adPair.first, this.adPair.second.getUnitId(), 1, 0, null);
        if (ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    NativeExpressAdListener.this.listener.onAdShow(adId);
                }
            });
        }
    }

    @Override // VendorAdapter.NativeExpressCallback
    public void onAdLoad(List<AdManager.FeedAd> list) {
        AdLog.debug("adsdk", "NativeExpressAd onAdLoad: " + this.adPair.first + " " + list.size());
        // The ad id is null because a load answers for a batch of ads, not for one.
        ReportManager.getInstance().report(null, "feed", this.slotId, this.adPair.first, this.adPair.second.getUnitId(), 6, 0, null);
        // Putting by adPair means a repeat answer from the same source replaces its entry and does
        // not raise the count. With three expected sources, loads from A and B make the size 2 and
        // nothing is sent; C's answer makes it 3 and triggers delivery.
        this.loadedAds.put(this.adPair, list);
        // Deliver only after every source has answered.
        if (this.loadedAds.size() == this.expectedAds.size()) {
            final List feedAds = AdManager.drainPairs(this.manager, this.adSources, this.loadedAds);
            // If the activity is gone, nothing will take the merged ads, so each one is destroyed.
            if (!ActivityUtils.isAlive(this.activity)) {
                Iterator it = feedAds.iterator();
                while (it.hasNext()) {
                    ((AdManager.FeedAd) it.next()).destroy();
                }
                return;
            }
            // Here onAdLoad is sent even if the merged list is empty, unlike the error path below.
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    NativeExpressAdListener.this.listener.onAdLoad(feedAds);
                }
            });
        }
    }

    @Override // VendorAdapter.NativeExpressCallback
    public void onAdClose(final String adId) {
        AdLog.debug("adsdk", "NativeExpressAd onAdClose");
        if (ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    NativeExpressAdListener.this.listener.onAdClose(adId);
                }
            });
        }
    }

    @Override // VendorAdapter.NativeExpressCallback
    public void onError(final String adId, final int code, String message) {
        final String normalizedMessage = AdManager.normalizeAdName(this.manager, message);
        AdLog.debug("adsdk", "NativeExpressAd onError: " + this.adPair.first + " code=" + code + ", message=" + normalizedMessage);
        AdManager.recordLoadResult(this.manager, this.adPair.second, code, message);
        ReportManager.getInstance().report(adId, "feed", this.slotId, this.adPair.first, this.adPair.second.getUnitId(), 4, code, message);
        // A null ad id marks a failure of the whole source, which counts as that source's answer
        // with a null entry.
        if (adId == null) {
            this.loadedAds.put(this.adPair, null);
            if (this.loadedAds.size() == this.expectedAds.size()) {
                final List feedAds = AdManager.drainPairs(this.manager, this.adSources, this.loadedAds);
                if (!ActivityUtils.isAlive(this.activity)) {
                    Iterator it = feedAds.iterator();
                    while (it.hasNext()) {
                        ((AdManager.FeedAd) it.next()).destroy();
                    }
                    return;
                }
                this.activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // Ads from other sources win over this failure. If A loaded 2 ads and B
                        // fails last, onAdLoad gets those 2 ads. Only when the merged list is
                        // empty does the app get onError, with a null id and this last failing
                        // source's code and message.
                        if (!feedAds.isEmpty()) {
                            NativeExpressAdListener.this.listener.onAdLoad(feedAds);
                        } else {
                            NativeExpressAdListener.this.listener.onError(null, code, normalizedMessage);
                        }
                    }
                });
                return;
            }
            return;
        }
        // An error with an ad id concerns a single ad, so it leaves loadedAds alone and is only
        // forwarded.
        if (!ActivityUtils.isAlive(this.activity)) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                NativeExpressAdListener.this.listener.onError(adId, code, normalizedMessage);
            }
        });
    }

    @Override // VendorAdapter.NativeExpressCallback
    public void onAdClick(final String adId) {
        // A missing entry counts as zero, so the first click on an id stores 1 and the next stores
        // 2; each id is counted on its own.
        this.clickCounts.put(adId, this.clickCounts.get(adId) != null ? this.clickCounts.get(adId) + 1 : 1);
        // The count is read back from the map after the update, so warnOnClick gets a count that
        // includes this click.
        AdManager.warnOnClick(this.manager, this.activity, this.clickCounts.get(adId));
        AdLog.debug("adsdk", "NativeExpressAd onAdClick");
        ReportManager.getInstance().report(adId, "feed", this.slotId, this.adPair.first, this.adPair.second.getUnitId(), 2, 0, null);
        if (ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    NativeExpressAdListener.this.listener.onAdClick(adId);
                }
            });
        }
    }
}
