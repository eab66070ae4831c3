/*
 * Handles one vendor/unit pair's part of a draw-video request. Results are gathered in the
 * loadedAds map, keyed by vendor/unit pair, and compared by size with the expectedAds map. This
 * callback writes only its own pair's entry: a list on load, or null on a whole-load failure. The
 * callback whose write makes the sizes equal drains the combined ads through AdManager.drainPairs
 * and delivers them. Per-ad events are forwarded to the listener on the UI thread while the
 * activity is alive, and most are also reported.
 */
package ad.adapter;

import android.app.Activity;
import android.util.Pair;

import java.util.List;
import java.util.Map;

import adsdk.config.model.AdUnit;
import adsdk.log.AdLog;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.ReportManager;

public class DrawVideoAdCallback implements VendorAdapter.DrawVideoAdListener {

    public final AdManager manager;
    /**
     * Click totals keyed by ad id; a missing entry counts as zero.
     */
    public final Map<String, Integer> clickCounts;

    public final Activity activity;

    /**
     * A null value marks a pair whose load failed; the map's size counts pairs that have answered,
     * whatever their result.
     */
    public final Map<Pair<String, AdUnit>, List<AdManager.DrawVideoAd>> loadedAds;
    /**
     * Only its size is used here, as the number of pairs that must answer before anything is
     * delivered.
     */
    public final Map<Pair<String, AdUnit>, Integer> expectedAds;
    /**
     * Passed to drainPairs together with loadedAds to build the combined list.
     */
    public final List<Pair<String, AdUnit>> adSpecs;

    public final String slotKey;
    public final Pair<String, AdUnit> vendorPair;

    public final AdManager.DrawVideoListener listener;

    public DrawVideoAdCallback(AdManager manager, Pair<String, AdUnit> vendorPair, String slotKey, Map<Pair<String, AdUnit>, List<AdManager.DrawVideoAd>> loadedAds, Map<Pair<String, AdUnit>, Integer> expectedAds, List<Pair<String, AdUnit>> adSpecs, Activity activity, AdManager.DrawVideoListener listener, Map<String, Integer> clickCounts) {
        this.manager = manager;
        this.vendorPair = vendorPair;
        this.slotKey = slotKey;
        this.loadedAds = loadedAds;
        this.expectedAds = expectedAds;
        this.adSpecs = adSpecs;
        this.activity = activity;
        this.listener = listener;
        this.clickCounts = clickCounts;
    }

    @Override
    public void onAdClick(final String adId) {
        // 记录每个广告的点击次数
        int clickCount = (clickCounts.get(adId) != null) ? clickCounts.get(adId) + 1 : 1;
        // Example: the first click on ad "x" finds no entry and stores 1, a second click stores 2;
        // the updated total is what warnOnClick receives.
        clickCounts.put(adId, clickCount);
        AdManager.warnOnClick(manager, activity, clickCounts.get(adId));
        AdLog.debug("adsdk", "DrawVideoAd onAdClick");
        ReportManager.getInstance().report(
                adId, "draw_video", slotKey,
                vendorPair.first, vendorPair.second.getUnitId(),
                2, 0, null
        );
        if (ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdClick(adId);
                        }
                    }
            );
        }
    }

    @Override
    public void onAdLoad(final List<AdManager.DrawVideoAd> ads) {
        AdLog.debug("adsdk", "DrawVideoAd onAdLoad: " + vendorPair.first + " " + ads.size());
        ReportManager.getInstance().report(
                null, "draw_video", slotKey,
                vendorPair.first, vendorPair.second.getUnitId(),
                6, 0, null
        );

        // Stored before the size check so this pair counts toward completion. A repeated onAdLoad
        // from the same pair overwrites its entry and does not advance the count.
        loadedAds.put(vendorPair, ads);

        // Example: with three expected pairs, the first two answers only store results; the third
        // makes both sizes 3 and triggers the drain and delivery.
        if (loadedAds.size() == expectedAds.size()) {
            final List<AdManager.DrawVideoAd> resultAds = AdManager.drainPairs(manager, adSpecs, loadedAds);
            if (ActivityUtils.isAlive(activity)) {
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdLoad(resultAds);
                            }
                        }
                );
            } else {
                // With the activity gone nobody receives the ads, so each drained ad is destroyed
                // instead of delivered.
                for (AdManager.DrawVideoAd resultAd : resultAds) {
                    resultAd.destroy();
                }
            }
        }
    }

    @Override
    public void onAdShow(final String adId) {
        AdLog.debug("adsdk", "DrawVideoAd onAdShow");
        ReportManager.getInstance().report(
                adId, "draw_video", slotKey,
                vendorPair.first, vendorPair.second.getUnitId(),
                1, 0, null
        );
        if (ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdShow(adId);
                        }
                    }
            );
        }
    }

    @Override
    public void onError(final String adId, final int code, final String msg) {
        final String normalMsg = AdManager.normalizeAdName(manager, msg);
        AdLog.debug("adsdk", "DrawVideoAd onError: " + vendorPair.first + " code=" + code + ", message=" + normalMsg);
        // The load result is recorded against the unit with the raw code and message, before the
        // report and any relaying.
        AdManager.recordLoadResult(manager, vendorPair.second, code, msg);
        ReportManager.getInstance().report(
                adId, "draw_video", slotKey,
                vendorPair.first, vendorPair.second.getUnitId(),
                4, code, msg
        );
        // 加载失败：记为空结果，所有请求都返回后若仍无广告才回调错误
        if (adId == null) {
            // A null adId is treated as a failure of this pair's whole load. Storing null keeps
            // the pair counted as answered, so a failing vendor does not hold back the others.
            loadedAds.put(vendorPair, null);
            if (loadedAds.size() != expectedAds.size()) {
                return;
            }
            final List<AdManager.DrawVideoAd> ads = AdManager.drainPairs(manager, adSpecs, loadedAds);
            if (ActivityUtils.isAlive(activity)) {
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // If other pairs supplied ads, this failure is hidden and those
                                // ads are delivered. Only an empty drain surfaces this pair's code
                                // and normalized message, with a null ad id.
                                if (!ads.isEmpty()) {
                                    listener.onAdLoad(ads);
                                } else {
                                    listener.onError(null, code, normalMsg);
                                }
                            }
                        }
                );
            } else {
                for (AdManager.DrawVideoAd resultAd : ads) {
                    resultAd.destroy();
                }
            }
        } else {
            // With an adId the error belongs to a single ad, so loadedAds is untouched and the
            // error is forwarded without affecting completion.
            if (ActivityUtils.isAlive(activity)) {
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(adId, code, normalMsg);
                            }
                        }
                );
            }
        }
    }

    @Override
    public void onVideoComplete(final String adId) {
        AdLog.debug("adsdk", "DrawVideoAd onVideoComplete");
        ReportManager.getInstance().report(
                adId, "draw_video", slotKey,
                vendorPair.first, vendorPair.second.getUnitId(),
                5, 0, null
        );
        if (ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideoComplete(adId);
                        }
                    }
            );
        }
    }

    @Override
    public void onVideoPause(final String adId) {
        // Pause, resume and start are only logged and forwarded, not reported.
        AdLog.debug("adsdk", "DrawVideoAd onVideoPause");
        if (ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideoPause(adId);
                        }
                    }
            );
        }
    }

    @Override
    public void onVideoResume(final String adId) {
        AdLog.debug("adsdk", "DrawVideoAd onVideoResume");
        if (ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideoResume(adId);
                        }
                    }
            );
        }
    }

    @Override
    public void onVideoStart(final String adId) {
        AdLog.debug("adsdk", "DrawVideoAd onVideoStart");
        if (ActivityUtils.isAlive(activity)) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideoStart(adId);
                        }
                    }
            );
        }
    }

}
