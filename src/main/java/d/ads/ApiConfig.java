/*
 * Holds the shared ad configuration and turns its test flag into API and CDN base URLs. init must
 * run first: it stores the config and registers common request parameters on the shared HTTP
 * client. These are the app id, device id, SDK and OS identifiers, and the host app's version when
 * the package info can be read. commit(false) then applies them. One instance is created eagerly
 * by the holder class and returned by getInstance.
 */
package d.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import adsdk.http.HttpBuilder;
import adsdk.util.AppInfo;
import adsdk.util.DeviceInfo;
import adsdk.util.HttpClient;
import ad.adapter.AdConfig;

public class ApiConfig {

  public ApiConfig() {}

  public static ApiConfig getInstance() {
    return ApiConfigHolder.getInstance();
  }

  public AdConfig config;

  /**
   * Requires init to have run, since config is null before that. When testMode is true, both hosts
   * use the same plain-http QA address.
   */
  public String getApiHost() {
    return config.testMode ? "http://api-qa.adserver.example" : "https://api.adserver.example";
  }

  public String getCdnHost() {
    return config.testMode ? "http://api-qa.adserver.example" : "https://cdn.adserver.example";
  }

  public void init(Context context, AdConfig adConfig) {
    this.config = adConfig;

    HttpBuilder httpBuilder = HttpClient.getInstance();
    httpBuilder.put("appId", adConfig.appId);
    httpBuilder.put("deviceId", DeviceInfo.getDeviceId(context));
    httpBuilder.put("appVersion", "1.4.4(47)");
    httpBuilder.put("osType", "android");
    httpBuilder.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));

    PackageInfo packageInfo = AppInfo.getPackageInfo(context);
    if (packageInfo != null) {
      // Written as versionName followed by versionCode in parentheses, and skipped entirely when
      // the package info is null.
      httpBuilder.put(
          "hostVersion", packageInfo.versionName + "(" + packageInfo.versionCode + ")");
    }

    httpBuilder.commit(false);
  }

  public static class ApiConfigHolder {
    /**
     * Built when the holder class is first loaded, so every getInstance call returns this same
     * object.
     */
    public static ApiConfig instance = new ApiConfig();

    public static ApiConfig getInstance() {
      return instance;
    }
  }
}
