/*
 * Selects an ad unit for the "reward_video" placement and starts a vendor reward-video load
 * guarded by a timeout task. The timeout task and the adapter share a one-element timedOut flag.
 * The RewardVideoAdListener also receives the timeout task. On a selection failure the listener
 * gets the exception's code and message and the manager's loading flag is cleared; this task does
 * not clear it on the other paths.
 */
package ad.adapter;

import android.app.Activity;

import adsdk.config.model.AdUnit;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.AdException;

public class RewardVideoLoadTask implements Runnable {

    public final AdManager manager;

    public final Activity activity;

    public final String slotKey;
    public final String pageId;
    public final boolean soundOn;

    public final AdManager.RewardVideoListener listener;

    public RewardVideoLoadTask(AdManager manager, Activity activity, String slotKey, String pageId, boolean soundOn, AdManager.RewardVideoListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.slotKey = slotKey;
        this.pageId = pageId;
        this.soundOn = soundOn;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (ActivityUtils.isAlive(activity)) {
            AdUnit adInfo;
            try {
                adInfo = manager.selectAd(activity, "reward_video", pageId);
            } catch (AdException e) {
                if (listener != null && ActivityUtils.isAlive(activity)) {
                    listener.onError(slotKey, e.getCode(), e.getMessage());
                }
                // No adapter load or timeout task has been started at this point, so this is where
                // the attempt ends and the flag must be reset.
                manager.loading = false;
                return;
            }
            // Starts false and is a one-element array so the timeout task's write is visible to
            // every holder of the same array.
            final boolean[] timedOut = {false};
            RewardVideoTimeoutTask rewardVideoTimeoutTask = new RewardVideoTimeoutTask(manager, timedOut, listener, activity, slotKey);
            // A fixed 10 s timeout, unlike splash, which uses the remaining budget. The adapter
            // gets the same timedOut array as the timeout task.
            manager.handler.postDelayed(rewardVideoTimeoutTask, 10000L);
            VendorAdapter adapter = manager.adapters.get(adInfo.getVendor());
            assert (adapter != null);
            // Per-load click counter starting at zero, mutated through the listener.
            final int[] clickCount = {0};
            adapter.loadRewardVideo(activity, adInfo, soundOn, timedOut, new RewardVideoAdListener(manager, rewardVideoTimeoutTask, slotKey, pageId, adInfo, listener, activity, clickCount));
        }
    }

}
