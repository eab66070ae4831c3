/*
 * Forwards one reward video's vendor callbacks to the app's RewardVideoListener and also ends the
 * manager's load wait: every callback clears manager.loading and removes timeoutTask from
 * manager.handler. When the policy asks for reporting, a reward is first posted to the server's
 * /open/report endpoint, and the app's onAdReward fires only if the reply carries errCode 0. The
 * four flags tie onReward, onAdClose and that HTTP reply together, so a close that arrives while
 * the report is pending is held back and sent later by the reply handler. Other events are
 * reported through ReportManager and passed to the app listener on the UI thread when a listener
 * is set and the activity is alive.
 */
package ad.adapter;

import android.app.Activity;

import com.lordara.adsdk.util.Encoder;

import adsdk.config.model.AdUnit;
import adsdk.http.Call;
import adsdk.http.JsonCallback;
import adsdk.http.Response;
import adsdk.log.AdLog;
import adsdk.model.ApiResponse;
import adsdk.util.ActivityUtils;
import adsdk.util.HttpClient;
import adsdk.vendor.VendorAdapter;
import d.ads.ApiConfig;
import d.ads.ReportManager;

public class RewardVideoAdListener implements VendorAdapter.RewardVideoCallback {
    public final AdManager manager;
    /**
     * Removed from manager.handler by every callback here, so once the vendor has answered it no
     * longer runs from that handler.
     */
    public final Runnable timeoutTask;
    public final String adId;
    public final String slotId;
    public final AdUnit adSource;
    public final AdManager.RewardVideoListener listener;
    public final Activity activity;
    public final int[] clickCounts;
    /**
     * Set by onReward; onAdClose defers the close only when this is true.
     */
    public boolean rewarded;
    /**
     * Set when the HTTP call ends, by its reply or its failure, whatever the outcome.
     */
    public boolean reportFinished;
    /**
     * Set first in onAdClose, so a reply that arrives later knows the video was closed.
     */
    public boolean closed;
    /**
     * Set only after the UI-thread close task has called the listener.
     */
    public boolean closeNotified;

    public RewardVideoAdListener(AdManager manager, Runnable runnable, String adId, String slotId, AdUnit source, AdManager.RewardVideoListener rewardVideoListener, Activity activity, int[] clickCounts) {
        this.manager = manager;
        this.timeoutTask = runnable;
        this.adId = adId;
        this.slotId = slotId;
        this.adSource = source;
        this.listener = rewardVideoListener;
        this.activity = activity;
        this.clickCounts = clickCounts;
        this.rewarded = false;
        this.reportFinished = false;
        this.closed = false;
        this.closeNotified = false;
    }

    @Override // VendorAdapter.RewardVideoCallback
    public void onVideoCached() {
        AdLog.debug("adsdk", "RewardVideoAd onVideoCached");
        // Caching ends the load wait just as a load or an error does, so the timeout task is
        // dropped here too.
        this.manager.loading = false;
        this.manager.handler.removeCallbacks(this.timeoutTask);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    RewardVideoAdListener.this.listener.onVideoCached(RewardVideoAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.RewardVideoCallback
    public void onAdLoad() {
        AdLog.debug("adsdk", "RewardVideoAd onAdLoad");
        this.manager.loading = false;
        this.manager.handler.removeCallbacks(this.timeoutTask);
        ReportManager.getInstance().report(this.adId, "reward_video", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 6, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    RewardVideoAdListener.this.listener.onAdLoad(RewardVideoAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.RewardVideoCallback
    public void onVideoComplete() {
        AdLog.debug("adsdk", "RewardVideoAd onVideoComplete");
        this.manager.loading = false;
        this.manager.handler.removeCallbacks(this.timeoutTask);
        ReportManager.getInstance().report(this.adId, "reward_video", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 5, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    RewardVideoAdListener.this.listener.onVideoComplete(RewardVideoAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.RewardVideoCallback
    public void onReward() {
        this.rewarded = true;
        AdLog.debug("adsdk", "RewardVideoAd onReward");
        this.manager.loading = false;
        this.manager.handler.removeCallbacks(this.timeoutTask);
        ReportManager.getInstance().report(this.adId, "reward_video", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 3, 0, null);
        // Built before the policy check so the direct path and the HTTP reply can share it; it
        // checks the listener and activity again when it runs, which may be well after onReward
        // has returned.
        final Runnable runnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (RewardVideoAdListener.this.listener != null && ActivityUtils.isAlive(RewardVideoAdListener.this.activity)) {
                    RewardVideoAdListener.this.activity.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            RewardVideoAdListener.this.listener.onAdReward(RewardVideoAdListener.this.adId);
                        }
                    });
                }
            }
        };
        // onAdClose reads this flag again to decide whether to hold the close back.
        if (this.manager.policyManager.getPolicy().isReport()) {
            // The reward is only delivered once the server has accepted the report.
            StringBuilder sb = new StringBuilder();
            // Builds a form-style string such as
            // uid=&i=<adId>&t=reward_video&u=<slot>&v=<vendor>&vu=<unit>&e=3 when userId is null;
            // e=3 is the same event code passed to ReportManager above.
            sb.append("uid=");
            String uid = this.manager.config.userId;
            sb.append(uid == null ? "" : uid);
            sb.append("&i=");
            sb.append(this.adId);
            sb.append("&t=");
            sb.append("reward_video");
            sb.append("&u=");
            sb.append(this.slotId);
            sb.append("&v=");
            sb.append(this.adSource.getVendor());
            sb.append("&vu=");
            sb.append(this.adSource.getUnitId());
            sb.append("&e=");
            sb.append(3);
            // The string is run through Encoder.encode and sent as text/plain bytes in the
            // platform's default charset; the JsonCallback is given the activity's main looper.
            HttpClient.getInstance().request(null, ApiConfig.getInstance().getApiHost() + "/open/report", null, null, Encoder.encode(sb.toString()).getBytes(), "text/plain", new JsonCallback<ApiResponse>(this.activity.getMainLooper()) {
                @Override // JsonCallback
                public void onResponse(Call call, Response<ApiResponse> response) {
                    String sb2;
                    // An unsuccessful status, a missing body or a nonzero errCode is logged and
                    // withholds the reward; only errCode 0 runs the reward task.
                    if (!response.isSuccessful()) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("report: code=");
                        sb3.append(response.code());
                        sb2 = sb3.toString();
                        AdLog.error("adsdk", sb2);
                    } else if (response.body() == null) {
                        sb2 = "report: body=null";
                        AdLog.error("adsdk", sb2);
                    } else if (response.body().getErrCode() == 0) {
                        runnable.run();
                    } else {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("report: errCode=");
                        sb4.append(response.body().getErrCode());
                        sb4.append(" errMsg=");
                        sb4.append(response.body().getErrMsg());
                        sb2 = sb4.toString();
                        AdLog.error("adsdk", sb2);
                    }
                    // The call is marked finished in every branch, so a close that comes after
                    // this is no longer held. If the video was already closed and its close not
                    // yet sent, the close goes to the listener straight from here, not through
                    // runOnUiThread.
                    RewardVideoAdListener.this.reportFinished = true;
                    if (RewardVideoAdListener.this.closed && !RewardVideoAdListener.this.closeNotified && RewardVideoAdListener.this.listener != null && ActivityUtils.isAlive(RewardVideoAdListener.this.activity)) {
                        RewardVideoAdListener.this.listener.onAdClose(RewardVideoAdListener.this.adId);
                    }
                }

                @Override // JsonCallback
                public void onFailure(Call call, Throwable th) {
                    // A canceled call is not logged but still counts as finished, so a held close
                    // is still released.
                    if (!call.isCanceled()) {
                        AdLog.error("adsdk", "report: " + th.getMessage());
                    }
                    RewardVideoAdListener.this.reportFinished = true;
                    if (RewardVideoAdListener.this.closed && !RewardVideoAdListener.this.closeNotified && RewardVideoAdListener.this.listener != null && ActivityUtils.isAlive(RewardVideoAdListener.this.activity)) {
                        RewardVideoAdListener.this.listener.onAdClose(RewardVideoAdListener.this.adId);
                    }
                }
            });
            return;
        }
        // With reporting off, the reward goes out at once.
        runnable.run();
    }

    @Override // VendorAdapter.RewardVideoCallback
    public void onAdClose() {
        this.closed = true;
        AdLog.debug("adsdk", "RewardVideoAd onAdClose");
        this.manager.loading = false;
        this.manager.handler.removeCallbacks(this.timeoutTask);
        // While the reward report is pending, the close callback is sent once it finishes.
        if (this.rewarded && this.manager.policyManager.getPolicy().isReport() && !this.reportFinished) {
            // If onReward starts the request and the user closes before the reply, this returns;
            // the reply then sets reportFinished, sees closed without closeNotified and sends
            // onAdClose. If the reply came first, reportFinished is already true and the close
            // goes out below as normal.
            return;
        }
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    RewardVideoAdListener.this.listener.onAdClose(RewardVideoAdListener.this.adId);
                    // Set after the call, on the UI thread; the reply handler's path does not set
                    // it.
                    RewardVideoAdListener.this.closeNotified = true;
                }
            });
        }
    }

    @Override // VendorAdapter.RewardVideoCallback
    public void onAdShow() {
        AdLog.debug("adsdk", "RewardVideoAd onAdShow");
        this.manager.loading = false;
        this.manager.handler.removeCallbacks(this.timeoutTask);
        ReportManager.getInstance().report(this.adId, "reward_video", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 1, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    RewardVideoAdListener.this.listener.onAdShow(RewardVideoAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.RewardVideoCallback
    public void onAdClick() {
        // Same one-element shared counter as in the other formats, and it is not reset in this
        // class.
        final int clickCount = this.clickCounts[0] + 1;
        this.clickCounts[0] = clickCount;
        AdManager.warnOnClick(this.manager, this.activity, clickCount);
        AdLog.debug("adsdk", "RewardVideoAd onAdClick");
        this.manager.loading = false;
        this.manager.handler.removeCallbacks(this.timeoutTask);
        ReportManager.getInstance().report(this.adId, "reward_video", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 2, 0, null);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    RewardVideoAdListener.this.listener.onAdClick(RewardVideoAdListener.this.adId);
                }
            });
        }
    }

    @Override // VendorAdapter.RewardVideoCallback
    public void onError(final int code, String message) {
        // The normalized message goes to the log and the app, while recordLoadResult and the
        // report get the raw message; an error also ends the load wait.
        final String normalizedMessage = AdManager.normalizeAdName(this.manager, message);
        AdLog.debug("adsdk", "RewardVideoAd onError: code=" + code + ", message=" + normalizedMessage);
        AdManager.recordLoadResult(this.manager, this.adSource, code, message);
        this.manager.loading = false;
        this.manager.handler.removeCallbacks(this.timeoutTask);
        ReportManager.getInstance().report(this.adId, "reward_video", this.slotId, this.adSource.getVendor(), this.adSource.getUnitId(), 4, code, message);
        if (this.listener != null && ActivityUtils.isAlive(this.activity)) {
            this.activity.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    RewardVideoAdListener.this.listener.onError(RewardVideoAdListener.this.adId, code, normalizedMessage);
                }
            });
        }
    }
}
