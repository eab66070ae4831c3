/*
 * Sends analytics events to the data-report endpoint through the shared HTTP client. reportInstall
 * sends type "300000" with an installed flag of 1 or 0. report sends type "300008" with the ad's
 * identifiers, event, code and message under short keys. Both build a request with the configured
 * user id and pass it to upload. Upload only logs problems and does not retry.
 */
package d.ads;

import android.content.Context;

import adsdk.http.Call;
import adsdk.http.JsonCallback;
import adsdk.http.Response;
import adsdk.log.AdLog;
import adsdk.model.ApiResponse;
import adsdk.model.ReportRequest;
import adsdk.util.AppInfo;
import adsdk.util.HttpClient;
import ad.adapter.AdConfig;

import java.util.HashMap;

/**
 * setConfig must be called before any report, since each one reads config.userId.
 */
public class ReportManager {

  public static ReportManager getInstance() {
    return ReportManagerHolder.getInstance();
  }

  public AdConfig config;

  public void setConfig(AdConfig adConfig) {
    this.config = adConfig;
  }

  public void reportInstall(Context context) {
    HashMap<String, Object> extra = new HashMap<>();
    extra.put("f", "ad");
    // AppInfo.isInstalled is mapped to 1 or 0.
    extra.put("isInstall", AppInfo.isInstalled(context) ? 1 : 0);

    // Dereferences config, so this throws when setConfig has not been called.
    ReportRequest request = new ReportRequest("300000", config.userId, extra);

    upload(request);
  }

  public void report(String adId, String adType, String slotId, String vendor,
                          String unitId, int event, int code, String message) {

    HashMap<String, Object> extra = new HashMap<>();
    extra.put("i", adId);
    extra.put("t", adType);
    extra.put("u", slotId);
    extra.put("v", vendor);
    extra.put("vu", unitId);
    extra.put("e", event);
    extra.put("c", code);
    extra.put("m", message);

    ReportRequest request = new ReportRequest("300008", config.userId, extra);

    upload(request);
  }

  public final void upload(ReportRequest request) {
    // The host depends on ApiConfig's test flag, so ApiConfig.init must already have run.
    String url = ApiConfig.getInstance().getApiHost() + "/data-report/reportData/upload";
    HttpClient.getInstance().
        request(url, request, new JsonCallback<ApiResponse>(true) {
          @Override
          public void onResponse(Call call, Response<ApiResponse> response) {
            String message;

            // Each non-success case is checked in order and builds one warning. The final branch
            // returns silently when errCode is 0.
            if (!response.isSuccessful()) {
              message = "code=" + response.code();
            } else if (response.body() == null) {
              message = "body=null";
            } else if (response.body().getErrCode() != 0) {
              message = "errCode=" + response.body().getErrCode()
                  + " errMsg=" + response.body().getErrMsg();
            } else {
              return;
            }

            AdLog.warn("adsdk", message);
          }

          @Override
          public void onFailure(Call call, Throwable t) {
            // Canceled calls are ignored; other failures are logged and the report is dropped.
            if (!call.isCanceled()) {
              AdLog.warn("adsdk", t.getMessage());
            }
          }
        });
  }

  public static class ReportManagerHolder {
    public static ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
      return instance;
    }
  }
}
