/*
 * Receives a vendor's draw-entry load, click and error events for one selected ad unit. Each event
 * is first reported to the ReportManager singleton with slot, page, vendor and unit id. It is then
 * relayed to the caller's ViewAdListener on the UI thread. Relaying is skipped when the listener
 * is null or the activity is no longer alive, but the report is sent in every case.
 */
package ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import adsdk.config.model.AdUnit;
import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.ReportManager;

public class DrawEntryCallback implements VendorAdapter.DrawEntryListener {

    public final AdManager manager;
    public final Activity activity;

    public final String slotKey;
    public final String pageId;
    public final AdUnit adInfo;

    public final AdManager.ViewAdListener listener;

    public DrawEntryCallback(AdManager manager, String slotKey, String pageId, AdUnit adInfo, Activity activity, AdManager.ViewAdListener listener) {
        this.manager = manager;
        this.slotKey = slotKey;
        this.pageId = pageId;
        this.adInfo = adInfo;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(final int pos) {
        AdLog.debug("adsdk", "DrawVideoEntry onClick: pos=" + pos);
        // Reported with event code 2 and no error; the click position only appears in the log and
        // in the listener call, not in the report.
        ReportManager.getInstance().report(
                slotKey, "draw_entry", pageId,
                adInfo.getVendor(), adInfo.getUnitId(),
                2, 0, null
        );
        // Liveness is checked before posting, so the activity can still finish before the posted
        // Runnable runs.
        if (listener != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onClick(slotKey, pos);
                        }
                    }
            );
        }
    }

    @Override
    public void onLoad(final AdManager.ViewAd ad) {
        AdLog.debug("adsdk", "DrawVideoEntry onLoad");
        // Reported with event code 6 before the ad is handed on, whether or not anyone receives
        // it.
        ReportManager.getInstance().report(
                slotKey, "draw_entry", pageId,
                adInfo.getVendor(), adInfo.getUnitId(),
                6, 0, null
        );
        if (ActivityUtils.isAlive(activity) && listener != null) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoad(
                                    slotKey,
                                    new AdManager.ViewAd() {

                                        @Override
                                        public String getId() {
                                            return slotKey;
                                        }

                                        @Override
                                        public void render(ViewGroup container) {
                                            ad.render(container);
                                        }

                                    }
                            );
                        }
                    }
            );
        }
    }

    @Override
    public void onError(final int code, final String msg) {
        // The normalized message goes to the log and the listener, while the report below receives
        // the raw vendor message and code with event code 4.
        final String normalMsg = AdManager.normalizeAdName(manager, msg);
        AdLog.debug("adsdk", "DrawVideoEntry onError: code=" + code + ", message=" + normalMsg);
        ReportManager.getInstance().report(
                slotKey, "draw_entry", pageId,
                adInfo.getVendor(), adInfo.getUnitId(),
                4, code, msg
        );
        if (listener != null && ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(slotKey, code, normalMsg);
                        }
                    }
            );
        }
    }

}
