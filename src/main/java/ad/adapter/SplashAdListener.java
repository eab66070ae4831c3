/*
 * Relays vendor splash events to the caller's SplashCallback on the UI thread and reports them to
 * ReportManager. It shares the timedOut flag with the timeout task. Once the timeout has fired,
 * events are still logged and reported but no longer forwarded. Before that, each event removes
 * the timeout task from manager.handler so it cannot fire later, then forwards only if a listener
 * exists and the activity is alive.
 */
package ad.adapter;

import android.app.Activity;

import adsdk.config.model.AdUnit;
import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.ReportManager;

public class SplashAdListener implements VendorAdapter.SplashListener {
	public final AdManager manager;
	public final String codeKey;
	public final String slotId;
	public final AdUnit ad;
	public final boolean[] timedOut;
	public final Runnable timeoutTask;
	public final AdManager.SplashCallback listener;
	public final Activity activity;
	public final int[] clickCount;

	public SplashAdListener(AdManager manager, String codeKey, String slotId, AdUnit ad, boolean[] timedOut, Runnable timeoutTask, AdManager.SplashCallback listener, Activity activity, int[] clickCount) {
		this.manager = manager;
		this.codeKey = codeKey;
		this.slotId = slotId;
		this.ad = ad;
		this.timedOut = timedOut;
		this.timeoutTask = timeoutTask;
		this.listener = listener;
		this.activity = activity;
		this.clickCount = clickCount;
	}

	@Override
	public void onAdShow() {
		AdLog.debug("adsdk", "SplashAd onAdShow");
		// Show is reported with event code 1, before the timeout check.
		ReportManager.getInstance().report(this.codeKey, "splash", this.slotId, this.ad.getVendor(), this.ad.getUnitId(), 1, 0, null);
		if (this.timedOut[0]) return;
		this.manager.handler.removeCallbacks(this.timeoutTask);
		if (this.listener == null) return;
		if (!ActivityUtils.isAlive(this.activity)) return;
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onAdShow(codeKey);
			}
		});
	}

	@Override
	public void onAdClick() {
		// The counter is incremented before warnOnClick and before the timeout check, so the first
		// click passes 1 and clicks after a timeout still count.
		AdManager.warnOnClick(this.manager, this.activity, ++ this.clickCount[0]);

		AdLog.debug("adsdk", "SplashAd onAdClick");
		ReportManager.getInstance().report(this.codeKey, "splash", this.slotId, this.ad.getVendor(), this.ad.getUnitId(), 2, 0, null);
		if (this.timedOut[0]) return;
		this.manager.handler.removeCallbacks(this.timeoutTask);
		if (this.listener == null) return;
		if (!ActivityUtils.isAlive(this.activity)) return;
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onAdClick(codeKey);
			}
		});
	}

	@Override
	public void onAdDismiss() {
		// Dismiss is not reported to ReportManager, unlike show, click and error.
		AdLog.debug("adsdk", "SplashAd onAdDismiss");
		if (this.timedOut[0]) return;
		this.manager.handler.removeCallbacks(this.timeoutTask);
		if (this.listener == null) return;
		if (!ActivityUtils.isAlive(this.activity)) return;
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onAdDismiss(codeKey);
			}
		});
	}

	@Override
	public void onError(int code, String message) {
		// The normalized text goes to the log and the caller. The raw message goes to
		// recordLoadResult, which parses a detail code from it, and to the report.
		final String normalizedMessage = AdManager.normalizeAdName(this.manager, message);
		AdLog.debug("adsdk", "SplashAd onError: code=" + code + ", message=" + normalizedMessage);
		AdManager.recordLoadResult(this.manager, this.ad, code, message);
		ReportManager.getInstance().report(this.codeKey, "splash", this.slotId, this.ad.getVendor(), this.ad.getUnitId(), 4, code, message);
		if (this.timedOut[0]) return;
		this.manager.handler.removeCallbacks(this.timeoutTask);
		if (this.listener == null) return;
		if (!ActivityUtils.isAlive(this.activity)) return;
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onError(codeKey, code, normalizedMessage);
			}
		});
	}
}
