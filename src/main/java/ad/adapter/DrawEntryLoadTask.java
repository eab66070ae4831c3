/*
 * Selects an ad unit for the "draw_entry" placement on the given page and starts a draw-entry load
 * through that unit's vendor adapter. The DrawEntryCallback it passes carries the slot key, page
 * and unit for reporting and relaying. It does nothing if the activity is no longer alive. On a
 * selection failure it passes the AdException's code and message to the listener directly and
 * stops.
 */
package ad.adapter;

import android.app.Activity;

import adsdk.config.model.AdUnit;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.AdException;

public class DrawEntryLoadTask implements Runnable {

    public final AdManager manager;
    public final Activity activity;

    public final String slotKey;
    public final String pageId;

    public final AdManager.ViewAdListener listener;

    public DrawEntryLoadTask(AdManager manager, Activity activity, String slotKey, String pageId, AdManager.ViewAdListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.slotKey = slotKey;
        this.pageId = pageId;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (ActivityUtils.isAlive(activity)) {
            AdUnit adInfo;
            try {
                adInfo = manager.selectAd(activity, "draw_entry", pageId);
            } catch (AdException e) {
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onError(slotKey, e.getCode(), e.getMessage());
                }
                return;
            }
            VendorAdapter adapter = manager.adapters.get(adInfo.getVendor());
            assert (adapter != null);
            // Unlike the banner and splash tasks, no click counter or timeout is set up for this
            // load.
            adapter.loadDrawEntry(activity, adInfo, new DrawEntryCallback(manager, slotKey, pageId, adInfo, activity, listener));
        }
    }

}
