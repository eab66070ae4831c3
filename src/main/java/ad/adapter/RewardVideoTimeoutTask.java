/*
 * Fires when a reward-video load takes too long: it sets the shared timedOut flag so late vendor
 * callbacks can see it, clears the manager's loading flag, and reports -10006 if a listener exists
 * and the activity is alive. The listener is called on whatever thread runs this task.
 */
package ad.adapter;

import android.app.Activity;

import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;

public class RewardVideoTimeoutTask implements Runnable {
	public final AdManager adManager;
	public final boolean[] timedOut;
	public final AdManager.RewardVideoListener listener;
	public final Activity activity;
	public final String codeKey;

	@Override
	public void run() {
		AdLog.debug("adsdk", "RewardVideoAd timeout");
		this.timedOut[0] = true;
		this.adManager.loading = false;
		if (this.listener == null) return;
		if (!ActivityUtils.isAlive(this.activity)) return;
		this.listener.onError(codeKey, -10006, "加载广告超时");
	}

	public RewardVideoTimeoutTask(AdManager adManager, boolean[] timedOut, AdManager.RewardVideoListener listener, Activity activity, String codeKey) {
		this.adManager = adManager;
		this.timedOut = timedOut;
		this.listener = listener;
		this.activity = activity;
		this.codeKey = codeKey;
	}
}
