/*
 * Deferred-load bridge queued on AdManager.init: success runs the stored load, and failure logs
 * and reports -10000. The failure report is skipped when there is no listener or the context is a
 * finished Activity. codeKey is the interstitial requestId or null for feed and draw loads.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;

import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;

public class InitCallback implements AdManager.InitListener {
	public final Runnable runnable;
	public final AdManager.ErrorListener listener;
	public final Context context;
	public final String codeKey;

	public InitCallback(Runnable runnable, AdManager.ErrorListener listener, Context context, String codeKey) {
		this.runnable = runnable;
		this.listener = listener;
		this.context = context;
		this.codeKey = codeKey;
	}

	@Override
	public void onSuccess() {
		runnable.run();
	}

	@Override
	public void onFailure() {
		AdLog.error("adsdk", "拉取配置失败");
		if (listener == null) return;
		if (context instanceof Activity && !ActivityUtils.isAlive((Activity)context)) return;
		listener.onError(codeKey, -10000, "拉取配置失败");
	}
}
