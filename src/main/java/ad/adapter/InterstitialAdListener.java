/*
 * Forwards one interstitial ad's vendor callbacks to the app's InterstitialListener. Load, show,
 * click and error are reported through ReportManager under the "inter" type. Each event is then
 * passed to the app listener on the UI thread when a listener is set and the activity is still
 * alive, and is dropped otherwise. Errors are also recorded against the source through
 * AdManager.recordLoadResult.
 */
package ad.adapter;

import android.app.Activity;

import adsdk.config.model.AdUnit;
import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.ReportManager;

public class InterstitialAdListener implements VendorAdapter.InterstitialCallback {
    public final AdManager manager;
    public final String adId;
    public final String slotId;
    public final AdUnit adSource;
    public final AdManager.InterstitialListener listener;
    public final Activity activity;
    /**
     * One-element array shared with the creator; slot 0 holds the click count, which this class
     * never resets, so it keeps growing across shows for as long as the array is used.
     */
    public final int[] clickCounts;

    public InterstitialAdListener(AdManager manager, String adId, String slotId, AdUnit source, AdManager.InterstitialListener interstitialListener, Activity activity, int[] clickCounts) {
        this.manager = manager;
        this.adId = adId;
        this.slotId = slotId;
        this.adSource = source;
        this.listener = interstitialListener;
        this.activity = activity;
        this.clickCounts = clickCounts;
    }

    @Override // VendorAdapter.InterstitialCallback
    public void onAdLoad() {
        AdLog.debug("adsdk", "InterstitialAd onAdLoad");
        ReportManager.getInstance().report(this.adId, "inter", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 6, 0, null);
        // The load callback carries no ad object, so unlike the banner path nothing is destroyed
        // when the activity is gone; after being reported, the event is simply dropped.
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            // runOnUiThread calls the listener at once when already on the UI thread and posts it
            // otherwise.
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    InterstitialAdListener.this.listener.onAdLoad(InterstitialAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.InterstitialCallback
    public void onAdShow() {
        AdLog.debug("adsdk", "InterstitialAd onAdShow");
        ReportManager.getInstance().report(this.adId, "inter", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 1, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    InterstitialAdListener.this.listener.onAdShow(InterstitialAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.InterstitialCallback
    public void onAdClick() {
        // The count is incremented and stored before warnOnClick; a third click counted in this
        // array passes 3.
        final int clickCount = this.clickCounts[0] + 1;
        this.clickCounts[0] = clickCount;
        AdManager.warnOnClick(this.manager, this.activity, clickCount);
        AdLog.debug("adsdk", "InterstitialAd onAdClick");
        ReportManager.getInstance().report(this.adId, "inter", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 2, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    InterstitialAdListener.this.listener.onAdClick(InterstitialAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.InterstitialCallback
    public void onAdClose() {
        // Close is logged and forwarded but not reported.
        AdLog.debug("adsdk", "InterstitialAd onAdClose");
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    InterstitialAdListener.this.listener.onAdClose(InterstitialAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.InterstitialCallback
    public void onError(final int code, String message) {
        // The normalized text is what the log and the app listener see; recordLoadResult and the
        // report get the vendor's raw message and code.
        final String normalizedMessage = AdManager.normalizeAdName(this.manager, message);
        AdLog.debug("adsdk", "InterstitialAd onError: code=" + code + ", message=" + normalizedMessage);
        AdManager.recordLoadResult(this.manager, this.adSource, code, message);
        ReportManager.getInstance().report(this.adId, "inter", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 4, code, message);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // code and normalizedMessage are final, so the posted task can still read them
                    // after onError has returned.
                    InterstitialAdListener.this.listener.onError(InterstitialAdListener.this.adId, code, normalizedMessage);
                }
            });
        }
    }
}
