/*
 * Central singleton that loads the remote ad policy once, creates one vendor adapter per first
 * letter of the vendor keys, and routes ad-load requests to them. init fetches the policy,
 * initializes adapters and settles queued InitListeners. Each load method wraps its work in
 * runAfterInit, so the work runs only after a successful init. Inside, selectAd picks a vendor
 * unit and the matching adapter gets a callback object that reports back through the caller's
 * listener. Shared state is initState, pendingCallbacks, the adapters map and policyManager, whose
 * cooldowns recordLoadResult updates after errors; config must be set before any load.
 */
package ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lordara.adsdk.AdHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import adsdk.config.model.AdUnit;
import adsdk.log.AdLog;
import adsdk.model.AdPolicy;
import adsdk.util.ActivityUtils;
import adsdk.vendor.VendorAdapter;
import d.ads.AdException;
import d.ads.AdPolicyManager;
import sdk.adapter.BaiduAdapter;
import sdk.adapter.CsjAdapter;
import sdk.adapter.FlatAdapter;
import sdk.adapter.GdtAdapter;
import sdk.adapter.KsAdapter;
import sdk.adapter.ThAdapter;
import sdk.util.IdGenerator;
import sdk.util.StateChecks;

public class AdManager {

	/**
	 * The nested holder builds the instance the first time getInstance touches Holder, and JVM
	 * class initialization makes that happen once.
	 */
	public static class Holder {
		public static AdManager sInstance = new AdManager();
	}
	public static AdManager getInstance() {
		return Holder.sInstance;
	}

	public interface InitListener {
		void onSuccess();
		void onFailure();
	}

	/**
	 * Takes three values: 0 before init or after a failed fetch, 1 while the policy fetch is in
	 * flight, and 2 once adapters have been set up.
	 */
	public int initState = 0;
	public AdPolicyManager policyManager = new AdPolicyManager();
	/**
	 * Listeners waiting on the fetch in flight; onPolicyLoaded copies and clears this list before
	 * calling them.
	 */
	public List<InitListener> pendingCallbacks = new ArrayList<InitListener>();
	public long lastLoadTime = 0;
	public boolean loading = false;
	public Handler handler;
	/**
	 * Keyed by the full vendor key chosen at init, such as a sub-key like g1 for a weighted
	 * adapter; the load methods look adapters up by ad.getVendor().
	 */
	public Map<String, VendorAdapter> adapters = new HashMap<String, VendorAdapter>();
	public boolean initialized;
	/**
	 * Never assigned here; runAfterInit checks it is non-null, and init reads appId, cached and
	 * debugMode from it.
	 */
	public AdConfig config;

	/**
	 * Replaces three fixed vendor-name strings in the message with generic labels before it
	 * reaches logs or callers; a null message is returned unchanged.
	 */
	public static String normalizeAdName(AdManager manager, String message) {
		if (message != null) {
			message = message.replaceAll("穿山甲", "Ad").replaceAll("网盟", "Ad").replaceAll("广点通", "AD");
		}
		return message;
	}

	/**
	 * Base of the splash, reward, banner, feed, interstitial, draw-video and view listeners;
	 * adName carries whatever id the load method passes, which may be null.
	 */
	public interface ErrorListener {
		void onError(String adName, int code, String message);
	}

	public interface SplashCallback extends ErrorListener {
		void onAdClick(String adName);
		void onAdShow(String adName);
		void onAdDismiss(String adName);
	}

	public interface RewardVideoListener extends ErrorListener {
		void onAdLoad(String adName);
		void onAdShow(String adName);
		void onAdClick(String adName);
		void onAdClose(String adName);
		void onAdReward(String adName);
		void onVideoCached(String adName);
		void onVideoComplete(String adName);
	}

	public interface BannerAd {
		void destroy();
		void setRefreshInterval(int seconds);
	}

	public interface BannerListener extends ErrorListener {
		void onAdShow(String adName);
		void onAdLoad(String adName, BannerAd ad);
		void onAdClick(String adName);
		void onAdClose(String adName);
	}

	public interface FeedAd {
		void destroy();
		void render(ViewGroup container);
		String getId();
	}

	public interface FeedListener extends ErrorListener {
		void onAdLoad(List<FeedAd> ads);
		void onAdShow(String adName);
		void onAdClick(String adName);
		void onAdClose(String adName);
	}

	public interface InterstitialListener extends ErrorListener {
		void onAdLoad(String adName);
		void onAdShow(String adName);
		void onAdClick(String adName);
		void onAdClose(String adName);
	}


	public interface DrawVideoAd {
		void render(ViewGroup container);
		String getId();
		void destroy();
		void resumeVideo();
		void pauseVideo();
	}

	public interface DrawVideoListener extends ErrorListener {
		void onAdLoad(List<DrawVideoAd> ads);
		void onAdShow(String adName);
		void onAdClick(String adName);

		void onVideoStart(String adName);
		void onVideoPause(String adName);
		void onVideoResume(String adName);
		void onVideoComplete(String adName);
	}


	public interface VideoListener {
		void onVideoShow(String adId, int pos);
		void onVideoStart(String adId, int pos);
		void onVideoPause(String adId, int pos);
		void onVideoResume(String adId, int pos);
		void onVideoComplete(String adId, int pos);
		void onVideoError(String adId, int pos, int code);
	}

	public interface ViewAdListener extends ErrorListener {
		void onLoad(String adName, ViewAd ad);
		void onClick(String adName, int pos);
	}

	public interface ViewAd {
		void render(ViewGroup container);
		String getId();
	}

	/**
	 * Weighted draw over the keys starting with prefix. With t1 weight 3 and t2 weight 1, the
	 * total is 4 and p is 0 to 3; p of 0, 1 or 2 falls under t1's running sum of 3, and p of 3
	 * reaches t2 at 4. Both loops walk the same entryList, so the order is consistent.
	 */
	private static Map.Entry<String, AdPolicy.Vendor> selectAdConfigRandomly(Map<String, AdPolicy.Vendor> map, String prefix) {
		List<Map.Entry<String, AdPolicy.Vendor>> entryList = new ArrayList<Map.Entry<String, AdPolicy.Vendor>>(map.size());
		int totalWeight = 0;
		for (Map.Entry<String, AdPolicy.Vendor> entry : map.entrySet()) {
			if (entry.getKey().startsWith(prefix)) {
				entryList.add(entry);
				totalWeight += entry.getValue().getWeight();
			}
		}
		// When no key has the prefix or all weights are zero, nextInt would throw on a
		// non-positive bound, so null is returned and init skips this adapter.
		if (totalWeight <= 0) return null;
		Random random =new Random();
		int p = random.nextInt(totalWeight);
		int wi = 0;
		for (Map.Entry<String, AdPolicy.Vendor> entry : entryList) {
			wi += entry.getValue().getWeight();
			if (p < wi) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Starts a cooldown on the unit for the error code. For a vendor starting with g that reports
	 * 6000, it also parses the digits after the full-width colon in the message and starts a
	 * second cooldown with them, so "fail：5004" adds one for 5004. A message without that colon or
	 * with non-numeric text adds nothing.
	 */
	public static void recordLoadResult(AdManager manager, AdUnit ad, int code, String message) {
		manager.policyManager.startCoolDown(ad, code);
		if (ad.getVendor().startsWith("g") && 6000 == code) {
			int pos = message.indexOf('：');
			if (pos < 0) return;
			pos ++;
			try {
				int detailCode = Integer.parseInt(message.substring(pos));
				manager.policyManager.startCoolDown(ad, detailCode);
			} catch (Throwable e) {}
		}
	}


	/**
	 * Takes one ad per entry of lastAds, in order, from that key's list. With lastAds [A, B, A]
	 * and adMap A→[a1, a2], B→[b1], the result is [a1, b1, a2]; a key whose list is empty or
	 * missing is skipped, so the result can be shorter than lastAds.
	 */
	public static <P, A> List<A> drainPairs(AdManager manager, final List<P> lastAds, Map<P, List<A>> // 抽干
			adMap) {
		List<A> ads = new ArrayList<A>(lastAds.size());
		for (P p : lastAds) {
			List<A> curAds = adMap.get(p);
			if (curAds != null && ! curAds.isEmpty()) {
				ads.add(curAds.remove(0));  // 从广告池中，移走一个
			}
		}
		// Ads left over in any list, and keys never named in lastAds, are dropped from the map
		// here.
		adMap.clear();
		return ads;
	}


	public AdManager() {
	}

	/**
	 * With state 2 the listener is answered at once. Otherwise it is queued, and a new fetch
	 * starts only from state 0, so concurrent callers during a fetch share one result.
	 */
	public final void init(final Context context, final InitListener listener) {
		if (2 == initState) { // 只能是初始化完成
			if (listener != null)
				listener.onSuccess();
			return;
		}
		if (listener != null) {
			pendingCallbacks.add(listener); // 待触发的回调列表
		}
		if (1 == initState) {
			return;  // 正在初始化
		}
		this.initState = 1;
		
		// Passes the configured appId and a fixed version string; all adapter setup happens in the
		// callback.
		this.policyManager.fetchPolicy(context, config.appId, "1.4.4(47)", new AdPolicyManager.PolicyCallback() {
			@Override
			public void onPolicyLoaded(AdPolicy ads) {
				// The listeners of this load; one that calls init from its callback waits for the next load.
				List<InitListener> listeners = new ArrayList<InitListener>(pendingCallbacks);
				pendingCallbacks.clear();
				if (ads != null) {
					Map<String, AdPolicy.Vendor> adMap = policyManager.getVendors();
					Map<String, VendorAdapter> adapterMap = new HashMap<String, VendorAdapter>();
					// ----- 初始化广告平台，只初始化一步
					for (String vendor : adMap.keySet()) {
						// One adapter per first letter: keys g1 and g2 both map to slot g and
						// create a single adapter, and keys with any other first letter are
						// ignored.
						String adAdName;
						VendorAdapter adapter;
						if (vendor.startsWith("b")) {
							adAdName = "b";
							if (adapterMap.containsKey(adAdName)) continue;
							adapter = new BaiduAdapter();
						} else if (vendor.startsWith("g")) {
							adAdName = "g";
							if (adapterMap.containsKey(adAdName)) continue;
							adapter = new GdtAdapter();
						} else if (vendor.startsWith("t")) {
							adAdName = "t";
							if (adapterMap.containsKey(adAdName)) continue;
							adapter = new CsjAdapter();
						} else if (vendor.startsWith("k")) {
							adAdName = "k";
							if (adapterMap.containsKey(adAdName)) continue;
							adapter = new KsAdapter();
						} else if (vendor.startsWith("m")) {
							adAdName = "m";
							if (adapterMap.containsKey(adAdName)) continue;
							adapter = new ThAdapter();
						} else if (vendor.startsWith("f")) {
							adAdName = "f";
							if (adapterMap.containsKey(adAdName)) continue;
							adapter = new FlatAdapter();
						} else {
							continue;
						}
						adapterMap.put(adAdName, adapter);
					}
					for (Map.Entry<String, VendorAdapter> entry : adapterMap.entrySet()) {
						boolean weighted = false;
						try {
							// A failure inside isWeighted is caught and treated as unweighted.
							if (entry.getValue().isWeighted()) {
								weighted = true;
							}
						} catch (Throwable e) {
							weighted = false;
						}
						// A weighted adapter draws one prefix-matching key by weight. An
						// unweighted one needs a key exactly equal to its letter, such as g, and
						// is never initialized if none exists.
						Map.Entry<String, AdPolicy.Vendor> first = null;
						if (weighted) {
							// 根据权重随机选择子广告位初始化
							first = selectAdConfigRandomly(adMap, entry.getKey());
						} else {
							// 否则只使用键完全相同的配置
							for (Map.Entry<String, AdPolicy.Vendor> adCfg : adMap.entrySet()) {
								if (adCfg.getKey().equals(entry.getKey())) {
									first = adCfg;
									break;
								}
							}
						}
						if (first != null) {
							String vendor = first.getKey();
							AdPolicy.Vendor adConfig = first.getValue();
							if (weighted) {
								AdHelper.updateInfo(entry.getKey(), adConfig);
							}
							try {
								AdLog.debug("adsdk", "init begin: " + vendor);
								final VendorAdapter adapter = entry.getValue();
								// If init throws, the error is logged and the adapter is not
								// registered, so its keys are pruned below.
								adapter.init(context, adConfig, config.cached, config.debugMode);
								AdLog.debug("adsdk", "init end: " + vendor);
								// Registered under the chosen full key, not the letter.
								adapters.put(vendor, entry.getValue());
							} catch (Throwable e) {
								AdLog.exception("adsdk", "init error:", e);
							}
						}
					}
					// Removes from the map returned by getVendors each key without a registered
					// adapter. That covers failed adapters and, for weighted ones, every sibling
					// key not drawn; with g1 and g2 and g1 drawn, g2 is removed.
					for (Iterator<Map.Entry<String, AdPolicy.Vendor>> it = adMap.entrySet().iterator(); it.hasNext(); ) {
						Map.Entry<String, AdPolicy.Vendor> entry = it.next();
						if (!adapters.containsKey(entry.getKey())) {
							it.remove();
						}
					}
					// The state is set before listeners run, so an init call made inside onSuccess
					// is answered at once. On failure the state is reset to 0 first, so an init
					// from onFailure starts a new fetch.
					initState = 2;
					for (InitListener li : listeners) {
						li.onSuccess();
					}
				} else {
					initState = 0;
					for (InitListener li : listeners) {
						li.onFailure();
					}
				}
			}
		});
	}

	/**
	 * codeKey is only passed to InitCallback as the id for a failure report.
	 */
	public final void runAfterInit(Context context, String codeKey, ErrorListener listener, Runnable runnable) {
		StateChecks.check(this.config != null, "AdSdk is not initialized");
		// init gets the application context, while InitCallback keeps the original one to check
		// that an Activity is still alive before reporting failure.
		this.init(context.getApplicationContext(), new InitCallback(runnable, listener, context, codeKey));
	}


	/**
	 * With clickWarn 3 and clickKill 5, counts 3 and 4 only show the toast, while count 5 shows it
	 * and hands a false condition to StateChecks.check.
	 */
	public static void warnOnClick(AdManager manager, Context context, int clickCount) {
		// 检查广告的点击量，并告警
		if (clickCount >= manager.policyManager.getPolicy().getSettings().getClickWarn()) {
			Toast.makeText(context, "请不要频繁点击广告！", Toast.LENGTH_SHORT).show();
		}

		// 点击数量是否超标
		StateChecks.check(clickCount < manager.policyManager.getPolicy().getSettings().getClickKill(), "风险操作");
	}

	/**
	 * A fresh requestId stands in for codeKey in every error this request reports, including a
	 * failed init.
	 */
	public void loadInterstitial(Activity activity, final String codeKey, final float widthDp, final InterstitialListener listener) {
		final String requestId = IdGenerator.next();
		runAfterInit(activity, requestId, listener, new Runnable() {
			@Override
			public void run() {
				// The activity may have finished while the policy was being fetched; the request
				// then ends with no callback.
				if (!ActivityUtils.isAlive(activity)) return;
				final AdUnit ad;
				try {
					ad = selectAd(activity, "inter", codeKey);
				} catch (AdException e) {
					if (listener != null && ActivityUtils.isAlive(activity)) {
						listener.onError(requestId, e.getCode(), e.getMessage());
					}
					return;
				}
				VendorAdapter adapter = adapters.get(ad.getVendor());
				assert adapter != null;

				// A one-element array acts as a mutable click counter that the callback can
				// increment.
				final int[] clickCount = new int[] {0};

				adapter.loadInterstitial(activity, ad, widthDp, new InterstitialAdListener(AdManager.this, requestId, codeKey, ad, listener, activity, clickCount));
			}
		});
	}

	/**
	 * Returns at once on a null listener. Otherwise it selects a vendor unit count times, groups
	 * equal selections, and issues one adapter load per group.
	 */
	public void loadDrawVideoAds(
			Activity activity,
			final String codeKey,
			int count,
			final DrawVideoListener listener) {
		if (listener == null) return;
		runAfterInit(activity, null, listener, new Runnable() {
			@Override
			public void run() {
				if (!ActivityUtils.isAlive(activity)) return;
				// ----- 为每一个请求，从“各家广告”中随机选择一家，并且保证了均匀插入
				final Map<Pair<String, AdUnit>, Integer> vendorMap = new HashMap<Pair<String, AdUnit>, Integer>();
				final List<Pair<String, AdUnit>> lastAds = new ArrayList<Pair<String, AdUnit>>();
				for (int i = 0; i < count; ++i) {
					final AdUnit ad;
					try {
						ad = selectAd(activity, "draw_video", codeKey);
					} catch (AdException e) {
						if (ActivityUtils.isAlive(activity)) {
							listener.onError(null, e.getCode(), e.getMessage());
						}
						// Any selection failure aborts the whole request before a single load is
						// issued, even if earlier selections succeeded; a count of 0 issues no
						// loads and no callback.
						return;
					}
					Pair<String, AdUnit> vendorPair = Pair.create(ad.getVendor(), ad);
					lastAds.add(vendorPair);
					Integer cnt = vendorMap.get(vendorPair);
					cnt = (cnt == null) ? 1 : (1 + cnt);
					vendorMap.put(vendorPair, cnt);
				}
				// Shared by every group's callback together with vendorMap and lastAds; it has the
				// key-to-list shape that drainPairs consumes.
				final Map<Pair<String, AdUnit>, List<DrawVideoAd>> adMap = new HashMap<Pair<String, AdUnit>, List<DrawVideoAd>>(vendorMap.size());
				for (Map.Entry<Pair<String, AdUnit>, Integer> entry : vendorMap.entrySet()) {
					final Pair<String, AdUnit> pair = entry.getKey();
					final Integer v = entry.getValue();
					final VendorAdapter adapter = adapters.get(pair.first);
					assert adapter != null;

					// Each group gets its own click-count map.
					final Map<String, Integer> clickCounts = new HashMap<String, Integer>();

					adapter.loadDrawVideo(activity, pair.second, v, new DrawVideoAdCallback(AdManager.this, pair, codeKey, adMap, vendorMap, lastAds, activity, listener, clickCounts));
				}
			}
		});
	}



	/**
	 * Same grouping as loadDrawVideoAds, using the "feed" slot type and passing widthDp.
	 */
	public void loadFeedAds(Activity activity, final String codeKey, final float widthDp, final int count, final FeedListener listener) {
		// A null listener means nothing is loaded.
		if (listener == null) return;
		runAfterInit(activity, null, listener, new Runnable() {
			@Override
			public void run() {
				if (!ActivityUtils.isAlive(activity)) return;
				// ----- 为每一个请求，从“各家广告”中随机选择一家，并且保证了均匀插入
				final Map<Pair<String, AdUnit>, Integer> vendorMap = new HashMap<Pair<String, AdUnit>, Integer>();
				final List<Pair<String, AdUnit>> lastAds = new ArrayList<Pair<String, AdUnit>>();
				for (int i = 0; i < count; ++i) {
					final AdUnit ad;
					try {
						ad = selectAd(activity, "feed", codeKey);
					} catch (AdException e) {
						if (ActivityUtils.isAlive(activity)) {
							listener.onError(null, e.getCode(), e.getMessage());
						}
						return;
					}
					Pair<String, AdUnit> vendorPair = Pair.create(ad.getVendor(), ad);
					lastAds.add(vendorPair);
					Integer cnt = vendorMap.get(vendorPair);
					cnt = (cnt == null) ? 1 : (1 + cnt);
					vendorMap.put(vendorPair, cnt);
				}
				final Map<Pair<String, AdUnit>, List<FeedAd>> adMap = new HashMap<Pair<String, AdUnit>, List<FeedAd>>(vendorMap.size());
				for (Map.Entry<Pair<String, AdUnit>, Integer> entry : vendorMap.entrySet()) {
					final Pair<String, AdUnit> pair = entry.getKey();
					final Integer v = entry.getValue();
					final VendorAdapter adapter = adapters.get(pair.first);
					assert adapter != null;
					
					final Map<String, Integer> clickCounts = new HashMap<String, Integer>();

					adapter.loadFeed(activity, pair.second, widthDp, v, new NativeExpressAdListener(AdManager.this, pair, codeKey, adMap, vendorMap, lastAds, activity, listener, clickCounts));
				}
			}
		});
	}

	/**
	 * The checks run in order and each throws with its own code: -10011 when the slot is missing,
	 * -10012 when its type differs from the requested one, and -10013 when the policy manager
	 * yields no vendor unit.
	 */
	public final AdUnit selectAd(Context context, String type, String codeKey) throws AdException {
		AdPolicy.Unit adCfg = this.policyManager.getUnit(codeKey);
		if (adCfg == null) {
			AdLog.error("adsdk", "广告位不存在");
			throw new AdException(-10011, "广告位不存在");
		}

		if (!type.equals(adCfg.getType())) {
			AdLog.error("adsdk", "广告类型不匹配");
			throw new AdException(-10012, "广告类型不匹配");
		}

		AdUnit ad = this.policyManager.selectVendor(context, codeKey);
		if (ad == null) {
			AdLog.error("adsdk", "暂无广告");
			throw new AdException(-10013, "暂无广告");
		}

		AdLog.debug("adsdk", "select " + ad.getVendor() + ":" + ad.getUnitId());

		return ad;
	}


}
