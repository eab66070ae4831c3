/*
 * Forwards one banner ad's vendor callbacks to the app's BannerListener. Each event is logged, and
 * every event but close is reported through ReportManager with the ad id, slot, vendor and unit
 * id. The event is then passed to the app listener on the UI thread, but only when a listener is
 * set and the activity is still alive. The shared clickCounts slot is reset on each show and
 * raised on each click, so AdManager.warnOnClick sees the number of clicks since the latest show.
 */
package ad.adapter;

import android.app.Activity;

import adsdk.config.model.AdUnit;
import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.ReportManager;

public class BannerAdListener implements VendorAdapter.BannerCallback {
    public final AdManager manager;
    public final String adId;
    public final String slotId;
    public final AdUnit adSource;
    public final Activity activity;
    public final AdManager.BannerListener listener;
    /**
     * One-element array passed in by the creator, so the count in slot 0 is shared with it and
     * survives between callbacks.
     */
    public final int[] clickCounts;

    public BannerAdListener(AdManager manager, String adId, String slotId, AdUnit source, Activity activity, AdManager.BannerListener bannerListener, int[] clickCounts) {
        this.manager = manager;
        this.adId = adId;
        this.slotId = slotId;
        this.adSource = source;
        this.activity = activity;
        this.listener = bannerListener;
        this.clickCounts = clickCounts;
    }

    @Override // VendorAdapter.BannerCallback
    public void onAdLoad(final AdManager.BannerAd ad) {
        AdLog.debug("adsdk", "BannerAd onAdLoad");
        // The load is reported before the activity check, so it is counted even when the ad is
        // destroyed right after.
        ReportManager.getInstance().report(this.adId, "banner", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 6, 0, null);
        // A dead activity can't show the banner, so the ad is destroyed; with a live activity but
        // no listener the method returns and leaves the ad as it is.
        if (ActivityUtils.isAlive(this.activity)) {
            if (this.listener != null) {
                // runOnUiThread runs the task at once when already on the UI thread and posts it
                // otherwise, so the app listener always runs on the UI thread.
                this.activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        BannerAdListener.this.listener.onAdLoad(BannerAdListener.this.adId, ad);
                    }
                });
                return;
            }
            return;
        }
        ad.destroy();
    }

    @Override // VendorAdapter.BannerCallback
    public void onAdShow() {
        // The count is reset before anything else: show, click, click gives warnOnClick 1 then 2,
        // and after the next show the following click gives 1 again.
        this.clickCounts[0] = 0;
        AdLog.debug("adsdk", "BannerAd onAdShow");
        ReportManager.getInstance().report(this.adId, "banner", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 1, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BannerAdListener.this.listener.onAdShow(BannerAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.BannerCallback
    public void onAdClick() {
        // The new count is stored before warnOnClick, so the count it gets includes this click.
        final int clickCount = this.clickCounts[0] + 1;
        this.clickCounts[0] = clickCount;
        AdManager.warnOnClick(this.manager, this.activity, clickCount);
        AdLog.debug("adsdk", "BannerAd onAdClick");
        ReportManager.getInstance().report(this.adId, "banner", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 2, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BannerAdListener.this.listener.onAdClick(BannerAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.BannerCallback
    public void onAdClose() {
        // Close is only logged and forwarded, not reported.
        AdLog.debug("adsdk", "BannerAd onAdClose");
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BannerAdListener.this.listener.onAdClose(BannerAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.BannerCallback
    public void onError(final int code, String message) {
        // The normalized message goes to the log and the app listener, while recordLoadResult and
        // the report get the vendor's raw message.
        final String normalizedMessage = AdManager.normalizeAdName(this.manager, message);
        AdLog.debug("adsdk", "BannerAd onError: code=" + code + ", message=" + normalizedMessage);
        AdManager.recordLoadResult(this.manager, this.adSource, code, message);
        ReportManager.getInstance().report(this.adId, "banner", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 4, code, message);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    BannerAdListener.this.listener.onError(BannerAdListener.this.adId, code, normalizedMessage);
                }
            });
        }
    }
}
