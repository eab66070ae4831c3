/*
 * Receives a vendor's draw-feed events for one ad unit. Load success and failure are only logged
 * and reported to ReportManager under the "draw_feed" type. Failure uses code -1, as that callback
 * carries no code. Neither reaches the VideoListener. The per-video events carry an ad id and
 * position and go straight to the listener when it is set and the activity is alive, without any
 * report.
 */
package ad.adapter;

import android.app.Activity;

import adsdk.config.model.AdUnit;
import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.ReportManager;

public class DrawVideoFragmentCallback implements VendorAdapter.DrawFeedListener {

    public final String slotKey;
    public final AdUnit adInfo;

    /**
     * May be null; every forwarding method checks it before use.
     */
    public final AdManager.VideoListener listener;

    public final Activity activity;

    public DrawVideoFragmentCallback(String slotKey, AdUnit adInfo, AdManager.VideoListener listener, Activity activity) {
        this.slotKey = slotKey;
        this.adInfo = adInfo;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onError() {
        // No listener call follows, so a caller learns of a failed feed load only through the
        // report.
        AdLog.debug("adsdk", "DrawVideoFragment onError");
        ReportManager.getInstance().report(
                null, "draw_feed", slotKey,
                adInfo.getVendor(), adInfo.getUnitId(),
                4, -1, null
        );
    }

    @Override
    public void onLoad() {
        AdLog.debug("adsdk", "DrawVideoFragment onLoad");
        ReportManager.getInstance().report(
                null, "draw_feed", slotKey,
                adInfo.getVendor(), adInfo.getUnitId(),
                6, 0, null
        );
    }

    @Override
    public void onVideoComplete(final String adId, final int pos) {
        AdLog.debug("adsdk", "DrawVideoFragment onVideoComplete");
        if (listener != null && ActivityUtils.isAlive(activity)) {
            // Called directly on the vendor's calling thread rather than posted to the UI thread,
            // unlike the other callbacks in this package.
            listener.onVideoComplete(adId, pos);
        }
    }

    @Override
    public void onVideoError(final String adId, final int pos, final int code) {
        AdLog.debug("adsdk", "DrawVideoFragment onVideoError: code=" + code);
        if (listener != null && ActivityUtils.isAlive(activity)) {
            // The vendor's video error code is forwarded as is and is not normalized or reported.
            listener.onVideoError(adId, pos, code);
        }
    }

    @Override
    public void onVideoPause(final String adId, final int pos) {
        AdLog.debug("adsdk", "DrawVideoFragment onVideoPause");
        if (listener != null && ActivityUtils.isAlive(activity)) {
            listener.onVideoPause(adId, pos);
        }
    }

    @Override
    public void onVideoResume(final String adId, final int pos) {
        AdLog.debug("adsdk", "DrawVideoFragment onVideoResume");
        if (listener != null && ActivityUtils.isAlive(activity)) {
            listener.onVideoResume(adId, pos);
        }
    }

    @Override
    public void onVideoShow(final String adId, final int pos) {
        AdLog.debug("adsdk", "DrawVideoFragment onVideoShow");
        if (listener != null && ActivityUtils.isAlive(activity)) {
            listener.onVideoShow(adId, pos);
        }
    }

    @Override
    public void onVideoStart(final String adId, final int pos) {
        AdLog.debug("adsdk", "DrawVideoFragment onVideoStart");
        if (listener != null && ActivityUtils.isAlive(activity)) {
            listener.onVideoStart(adId, pos);
        }
    }

}
