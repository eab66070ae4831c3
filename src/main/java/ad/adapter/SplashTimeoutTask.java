/*
 * Fires when a splash load takes too long: it sets the shared flag so SplashAdListener stops
 * forwarding events, then reports -10005 if a listener exists and the activity is alive; unlike
 * the reward timeout, it leaves manager.loading alone.
 */
package ad.adapter;

import android.app.Activity;

import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;

public class SplashTimeoutTask implements Runnable {
	public final boolean[] timedOut;
	public final AdManager.SplashCallback listener;
	public final Activity activity;
	public final String codeKey;

	public SplashTimeoutTask(boolean[] timedOut, AdManager.SplashCallback listener, Activity activity, String codeKey) {
		this.timedOut = timedOut;
		this.listener = listener;
		this.activity = activity;
		this.codeKey = codeKey;
	}

	@Override
	public void run() {
		AdLog.debug("adsdk", "SplashAd timeout");
		this.timedOut[0] = true;
		if (this.listener == null) return;
		if (!ActivityUtils.isAlive(this.activity)) return;
		this.listener.onError(codeKey, -10005, "加载广告超时");
	}
}
