package adsdk.vendor;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import ad.adapter.AdManager;
import adsdk.config.model.AdUnit;
import adsdk.model.AdPolicy;

/**
 * One ad network. AdManager keeps one instance per vendor letter and sends each request to the
 * adapter of the unit it selected.
 */
public interface VendorAdapter {

    /**
     * True when the adapter is initialized with a vendor config picked by weight among the keys
     * that share its letter; false when only the key equal to its letter is used.
     */
    boolean isWeighted();

    void init(Context context, AdPolicy.Vendor vendor, boolean cached, boolean debugMode);

    void loadSplash(Activity activity, AdUnit unit, ViewGroup container, int timeoutMs, SplashListener listener);

    void loadBanner(Activity activity, AdUnit unit, ViewGroup container, float widthDp, float heightDp, BannerCallback callback);

    void loadInterstitial(Activity activity, AdUnit unit, float widthDp, InterstitialCallback callback);

    void loadRewardVideo(Activity activity, AdUnit unit, boolean soundOn, boolean[] timedOut, RewardVideoCallback callback);

    void loadFeed(Activity activity, AdUnit unit, float widthDp, int count, NativeExpressCallback callback);

    void loadDrawVideo(Activity activity, AdUnit unit, int count, DrawVideoAdListener listener);

    void loadDrawEntry(Activity activity, AdUnit unit, DrawEntryListener listener);

    interface SplashListener {
        void onAdShow();
        void onAdClick();
        void onAdDismiss();
        void onError(int code, String message);
    }

    interface BannerCallback {
        void onAdLoad(AdManager.BannerAd ad);
        void onAdShow();
        void onAdClick();
        void onAdClose();
        void onError(int code, String message);
    }

    interface InterstitialCallback {
        void onAdLoad();
        void onAdShow();
        void onAdClick();
        void onAdClose();
        void onError(int code, String message);
    }

    interface RewardVideoCallback {
        void onAdLoad();
        void onVideoCached();
        void onAdShow();
        void onAdClick();
        void onVideoComplete();
        void onReward();
        void onAdClose();
        void onError(int code, String message);
    }

    /**
     * onError with a null ad id means the whole request failed.
     */
    interface NativeExpressCallback {
        void onAdLoad(List<AdManager.FeedAd> ads);
        void onAdShow(String adId);
        void onAdClick(String adId);
        void onAdClose(String adId);
        void onError(String adId, int code, String message);
    }

    /**
     * onError with a null ad id means the whole request failed.
     */
    interface DrawVideoAdListener {
        void onAdLoad(List<AdManager.DrawVideoAd> ads);
        void onAdShow(String adId);
        void onAdClick(String adId);
        void onError(String adId, int code, String message);
        void onVideoStart(String adId);
        void onVideoPause(String adId);
        void onVideoResume(String adId);
        void onVideoComplete(String adId);
    }

    interface DrawEntryListener {
        void onLoad(AdManager.ViewAd ad);
        void onClick(int pos);
        void onError(int code, String message);
    }

    interface DrawFeedListener {
        void onLoad();
        void onError();
        void onVideoShow(String adId, int pos);
        void onVideoStart(String adId, int pos);
        void onVideoPause(String adId, int pos);
        void onVideoResume(String adId, int pos);
        void onVideoComplete(String adId, int pos);
        void onVideoError(String adId, int pos, int code);
    }
}
