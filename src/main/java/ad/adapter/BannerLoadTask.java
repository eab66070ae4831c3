/*
 * Runs one banner load. If the activity is still alive, it asks the manager to pick an ad unit for
 * the "banner" placement on the page. It then looks up the vendor adapter registered for that
 * unit's vendor and hands it the container, size and a BannerAdListener. A failed selection goes
 * straight to the caller's listener and ends the task.
 */
package ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import adsdk.config.model.AdUnit;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.AdException;

public class BannerLoadTask implements Runnable {

    public final AdManager manager;

    public final Activity activity;

    public final String slotKey;
    public final String pageId;
    public final ViewGroup container;

    public final float width;
    public final float height;

    public final AdManager.BannerListener listener;

    public BannerLoadTask(AdManager manager, Activity activity, String slotKey, String pageId, ViewGroup container, float width, float height, AdManager.BannerListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.slotKey = slotKey;
        this.pageId = pageId;
        this.container = container;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A finished activity makes the whole task a no-op, with no callback at all.
        if (ActivityUtils.isAlive(activity)) {
            AdUnit adInfo;
            try {
                adInfo = manager.selectAd(activity, "banner", pageId);
            } catch (AdException e) {
                // Liveness is checked again after selection so no error reaches a finished
                // activity. The error is delivered on whatever thread runs this task, not posted
                // to the UI thread.
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onError(slotKey, e.getCode(), e.getMessage());
                }
                return;
            }
            VendorAdapter adapter = manager.adapters.get(adInfo.getVendor());
            assert (adapter != null);

            // A one-element array lets the listener mutate a click counter for this banner; it
            // starts at zero on every load.
            final int[] clickCount = {0};
            adapter.loadBanner(activity, adInfo, container, width, height, new BannerAdListener(manager, slotKey, pageId, adInfo, activity, listener, clickCount));
        }
    }

}
