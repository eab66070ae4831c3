/*
 * Starts a splash ad load within a time budget measured from startTime. It first computes how much
 * of timeoutMs is left. With none left it reports a config-fetch timeout. Otherwise it selects an
 * ad unit for the "splash" placement, schedules a SplashTimeoutTask and starts the vendor load
 * with the remaining time. The timeout task and the SplashAdListener share one timedOut flag.
 */
package ad.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import adsdk.config.model.AdUnit;
import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.AdException;

public class SplashLoadTask implements Runnable {

    public final AdManager manager;
    public final Activity activity;

    public final int timeoutMs;
    public final long startTime;

    public final String slotKey;
    public final String pageId;
    public final ViewGroup container;

    public final AdManager.SplashCallback listener;

    public SplashLoadTask(AdManager manager, int timeoutMs, long startTime, AdManager.SplashCallback listener, Activity activity, String slotKey, String pageId, ViewGroup container) {
        this.manager = manager;
        this.timeoutMs = timeoutMs;
        this.startTime = startTime;
        this.listener = listener;
        this.activity = activity;
        this.slotKey = slotKey;
        this.pageId = pageId;
        this.container = container;
    }

    @Override
    public void run() {
        // 剩余时间用尽则直接回调超时
        final int countdown = timeoutMs - (int) (System.currentTimeMillis() - startTime);
        // Example: timeoutMs 3000 with 1200 ms elapsed since startTime leaves 1800. At 3000 ms or
        // more elapsed the budget is gone and no ad is selected.
        if (countdown <= 0) {
            AdLog.error("adsdk", "拉取配置超时");
            if (listener != null && ActivityUtils.isAlive(activity)) {
                // Error code -10001 carries the config-fetch timeout message.
                listener.onError(slotKey, -10001, "拉取配置超时");
            }
        } else {
            if (ActivityUtils.isAlive(activity)) {
                AdUnit adInfo;
                try {
                    adInfo = manager.selectAd(activity, "splash", pageId);
                } catch (AdException e) {
                    if (listener != null && ActivityUtils.isAlive(activity)) {
                        listener.onError(slotKey, e.getCode(), e.getMessage());
                    }
                    return;
                }
                final boolean[] timedOut = {false};
                SplashTimeoutTask timeoutTask = new SplashTimeoutTask(timedOut, listener, activity, slotKey);
                // The timeout fires 200 ms after the budget the vendor receives, e.g. 2000 ms for
                // a countdown of 1800.
                manager.handler.postDelayed(timeoutTask, countdown + 200L);
                VendorAdapter adapter = manager.adapters.get(adInfo.getVendor());
                assert (adapter != null);

                final int[] clickCount = {0};
                // The vendor gets countdown rather than timeoutMs, so time spent before this task
                // ran is taken out of its budget.
                adapter.loadSplash(activity, adInfo, container, countdown, new SplashAdListener(manager, slotKey, pageId, adInfo, timedOut, timeoutTask, listener, activity, clickCount));
            }
        }
    }

}
