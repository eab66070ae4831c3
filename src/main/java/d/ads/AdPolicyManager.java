/*
 * Keeps the ad policy loaded from the config service and chooses which vendor serves each ad unit.
 * fetchPolicy fills policy from the network, or from a per-app, per-version cache when the request
 * fails, then hands the result to the callback and starts checkGdtHost. selectVendor draws a
 * weighted random vendor for a unit and skips any vendor that startCoolDown has benched after an
 * error. All of these read the shared policy field, so the lookup and cool-down methods need a
 * loaded policy. The host check may later prune vendors from that same policy.
 */
package d.ads;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import adsdk.config.model.AdUnit;
import adsdk.http.Call;
import adsdk.http.HttpBuilder;
import adsdk.http.JsonCallback;
import adsdk.http.Params;
import adsdk.http.Response;
import adsdk.log.AdLog;
import adsdk.model.AdPolicy;
import adsdk.model.ApiResponse;
import adsdk.model.ParamItem;
import adsdk.util.HttpClient;
import adsdk.util.Prefs;
import com.google.gson.Gson;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdPolicyManager {

  /**
   * One generator shared by every manager for vendor draws.
   */
  public static final Random random = new Random();

  public AdPolicy policy;
  /**
   * Maps a vendor key to the epoch millisecond at which its cool-down ends; entries stay after
   * they expire and simply stop matching once that time is not after now.
   */
  public Map<String, Long> vendorCoolDown = new HashMap<>();
  /**
   * Created with the no-argument constructor, so it posts to the looper of the thread that
   * constructs this manager.
   */
  public Handler handler = new Handler();

  public AdPolicy getPolicy() {
    return policy;
  }

  /**
   * Picks a vendor of the unit at random by weight, skipping vendors that are cooling down.
   * If every weighted vendor is cooling down, the one whose cool-down ends first is returned.
   */
  public AdUnit selectVendor(Context context, String unitId) {
    List<AdUnit> list = getVendorsForUnit(unitId);
    AdUnit vendor = null;
    if (list != null && !list.isEmpty()) {
      // The first pass totals the weights of vendors not cooling down, so the draw below covers
      // only those vendors.
      int weightSum = 0;
      int currentWeightSum = 0;
      long currentTime = System.currentTimeMillis();
      for (AdUnit uv : list) {

        if (vendorCoolDown.containsKey(uv.getVendor())
            && vendorCoolDown.get(uv.getVendor()) > currentTime) {
          continue;
        }

        weightSum += uv.getWeight();
      }

      if (weightSum > 0) {
        // For example, with A weight 2, B weight 3 and C cooling down, weightSum is 5; a draw of 0
        // or 1 falls inside A's running total of 2, and 2 to 4 falls inside B's running total of
        // 5.
        int randNumber = random.nextInt(weightSum);
        for (AdUnit uvNode : list) {

          if (vendorCoolDown.containsKey(uvNode.getVendor())
              && vendorCoolDown.get(uvNode.getVendor()) > currentTime) {
            continue;
          }

          // This pass skips the same vendors as the first pass, so the running totals line up with
          // the range of the draw.
          currentWeightSum += uvNode.getWeight();
          if (randNumber < currentWeightSum) {
            vendor = uvNode;
            break;
          }
        }
      } else {
        // When no available weight is left, the vendor with the earliest cool-down end among those
        // with positive weight is picked, so a caller still gets a vendor.
        long minCoolDown = Long.MAX_VALUE;
        for (AdUnit uvNode : list) {
          if (uvNode.getWeight() > 0) {
            long cd = vendorCoolDown.get(uvNode.getVendor());
            if (minCoolDown > cd) {
              minCoolDown = cd;
              vendor = uvNode;
            }
          }
        }
      }
    }
    return vendor;
  }

  public AdPolicy.Unit getUnit(String unitId) {
    // Reads policy directly, so fetchPolicy must have produced a policy before this is called.
    Map<String, AdPolicy.Unit> unitMap = policy.getUnits();
    if (unitMap == null) {
      return null;
    }

    return unitMap.get(unitId);
  }

  public List<AdUnit> getVendorsForUnit(String unitId) {
    AdPolicy.Unit unitInfo = getUnit(unitId);
    if (unitInfo == null) {
      return null;
    }

    List<AdUnit> list = unitInfo.getVendors();
    if (list == null) {
      return null;
    }

    // Drops unit vendors that have no entry in the policy's vendor map. Removal happens on the
    // list that getVendors returned, and that list is the one handed back.
    Iterator<AdUnit> it = list.iterator();

    while (it.hasNext()) {
      AdUnit uv = it.next();
      if (!policy.getVendors().containsKey(uv.getVendor())) {
        it.remove();
      }
    }

    return list;
  }

  public Map<String, AdPolicy.Vendor> getVendors() {
    return policy.getVendors();
  }

  public void startCoolDown(AdUnit uv, int errorCode) {
    AdPolicy.Vendor vendorInfo = getVendors().get(uv.getVendor());
    if (vendorInfo == null) {
      return;
    }

    List<AdPolicy.CoolDown> list = vendorInfo.getCoolDown();
    if (list == null) {
      return;
    }

    // The first cool-down entry listing this error code wins; if none matches, coolDown stays 0 and
    // no cool-down starts.
    int coolDown = 0;
    for (AdPolicy.CoolDown cd : list) {
      if (cd.getE().indexOf(errorCode) >= 0) {
        coolDown = cd.getT();
        break;
      }
    }

    if (coolDown > 0) {
      long now = System.currentTimeMillis();
      // The entry's value is in minutes; for example 5 becomes now + 300000 ms. The long literals
      // keep the multiplication in long arithmetic.
      vendorCoolDown.put(uv.getVendor(), now + coolDown * 60L * 1000L);
      AdLog.debug("adsdk", "cool down " + uv.getVendor() + " " + coolDown);
    }
  }

  /**
   * 加载策略
   */
  public void fetchPolicy(
      final Context context,
      final String appId,
      final String appVersion,
      final PolicyCallback callback) {
    Params params = new Params();
    params.put("appId", appId);
    params.put("appVersion", appVersion);
    params.put("configVersion", "0");
    params.put("osType", "android");
    // The same parameter code is used below as the key for reading the response map.
    params.put("paramCodes", String.valueOf(610200));
    HttpBuilder client = HttpClient.getInstance();
    String url = ApiConfig.getInstance().getCdnHost() + "/config/" + appId + "/getConfigs/cache";
    client.request(
        url,
        params,
        new JsonCallback<ApiResponse<Map<Integer, List<ParamItem<AdPolicy>>>>>(
            context.getMainLooper()) {
          @Override
          public void onResponse(
              Call call,
              Response<ApiResponse<Map<Integer, List<ParamItem<AdPolicy>>>>> response) {
            String message;

            if (!response.isSuccessful()) {
              message = "loadPolicy: code=" + response.code();
              AdLog.warn("adsdk", message);
            } else {
              ApiResponse<Map<Integer, List<ParamItem<AdPolicy>>>> data = response.body();
              if (data == null) {
                message = "loadPolicy: body=null";
                AdLog.warn("adsdk", message);
              } else if (data.getErrCode() != 0) {
                message = "loadPolicy: errCode=" + data.getErrCode()
                    + " errMsg=" + data.getErrMsg();
                AdLog.warn("adsdk", message);
              } else {
                Map<Integer, List<ParamItem<AdPolicy>>> configMap = data.getData();
                if (configMap == null) {
                  message = "loadPolicy: data=null";
                  AdLog.warn("adsdk", message);
                } else {
                  // Only the list under code 610200 is read, and only its first item's value
                  // becomes the policy.
                  List<ParamItem<AdPolicy>> list = configMap.get(610200);
                  if (list == null || list.isEmpty()) {
                    message = "loadPolicy: empty";
                    AdLog.warn("adsdk", message);
                  } else {
                    AdPolicyManager.this.policy = list.get(0).getParamValue();
                  }
                }
              }
            }

            // Any non-null policy is written to the cache, including one kept from an earlier load
            // when this response failed. The cache is read only when no policy is present at all.
            if (AdPolicyManager.this.policy != null) {
              writeCachedPolicy(context, appId, appVersion, AdPolicyManager.this.policy);
            } else {
              AdPolicyManager.this.policy = readCachedPolicy(context, appId, appVersion);
            }

            // The callback may receive null when neither the network nor the cache produced a
            // policy.
            callback.onPolicyLoaded(AdPolicyManager.this.policy);

            // The host check runs after the callback so that it can prune vendors from whatever
            // policy was just set.
            checkGdtHost();
          }

          @Override
          public void onFailure(Call call, Throwable t) {
            // A canceled request returns without invoking the callback at all.
            if (call.isCanceled()) {
              return;
            }

            String message = "loadPolicy: " + t.getMessage();
            AdLog.warn("adsdk", message);

            AdPolicyManager.this.policy = readCachedPolicy(context, appId, appVersion);

            callback.onPolicyLoaded(AdPolicyManager.this.policy);

            checkGdtHost();
          }
        });
  }

  public final AdPolicy readCachedPolicy(Context context, String appId, String appVersion) {
    // The key is scoped to both app and version; for example app "a1" at version "2.0" uses
    // "AdPolicy-a1-2.0".
    String cacheKey = "AdPolicy-" + appId + "-" + appVersion;
    String json = Prefs.getString(context, cacheKey, null);
    if (TextUtils.isEmpty(json)) {
      return null;
    }
    Gson mapper = new Gson();
    AdPolicy adOptions = null;
    try {
      // A stored string that does not parse is logged and gives null, the same result as a missing
      // entry.
      adOptions = mapper.fromJson(json, AdPolicy.class);
    } catch (Exception e) {
      AdLog.error("adsdk", "parse json error: " + e.getMessage());
    }

    return adOptions;
  }

  public final void writeCachedPolicy(
      Context context, String appId, String appVersion, AdPolicy adOptions) {
    String cacheKey = "AdPolicy-" + appId + "-" + appVersion;
    Gson mapper = new Gson();
    String json = mapper.toJson(adOptions);
    Prefs.putString(context, cacheKey, json);
  }

  /**
   * Drops vendors whose key starts with "g" when the ad host does not resolve to a usable address.
   */
  public final void checkGdtHost() {
    // The blocking DNS lookup runs on a new thread, and only the vendor pruning is posted back
    // through the handler.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          InetAddress address = InetAddress.getByName("mi.gdt.qq.com");
          // An empty host address or a loopback result counts as unusable. A lookup that throws is
          // handled by the catch below instead.
          if (TextUtils.isEmpty(address.getHostAddress()) || address.isLoopbackAddress()) {
            Log.e("adsdk", "mi.gdt.qq.com : " + address.getHostAddress());
            handler.post(new Runnable() {
              @Override
              public void run() {
                // Runs on the handler's thread so the vendor map is not changed from the lookup
                // thread. With no policy loaded there are no vendors to drop.
                if (policy == null) {
                  return;
                }
                Map<String, AdPolicy.Vendor> vendors = getVendors();
                Iterator<Map.Entry<String, AdPolicy.Vendor>> iterator =
                    vendors.entrySet().iterator();
                while (iterator.hasNext()) {
                  Map.Entry<String, AdPolicy.Vendor> entry = iterator.next();
                  if (entry.getKey().startsWith("g")) {
                    iterator.remove();
                  }
                }
              }
            });
          }
        } catch (Exception e) {
          // A failed lookup is only logged, and the vendor map is left unchanged.
          AdLog.warn("adsdk", "checkGdtHost error: " + e.getMessage());
        }
      }
    }).start();
  }

  public interface PolicyCallback {
    void onPolicyLoaded(AdPolicy policy);
  }
}
