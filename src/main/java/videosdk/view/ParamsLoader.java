/*
 * Handles the response to the video parameter request. It checks the response, then the body, the
 * error code and the data map, takes the first parameter entry under code 610300, and on success
 * stores it as JSON in preferences under a key built from appId and appVersion. Any missing step,
 * and any failed request that was not canceled, falls back to VideoSdk.readCachedParams. The
 * result, which may be null, goes to the callback.
 */
package videosdk.view;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.ResponseHandler;
import app.log.Logger;
import app.model.ApiResponse;
import app.model.ConfigParam;
import app.model.VideoParams;
import app.util.PrefsUtil;
import com.google.gson.Gson;

public class ParamsLoader extends ResponseHandler<ApiResponse<Map<Integer, List<ConfigParam<VideoParams>>>>> {

    /**
     * 参数拉取回调
     */
    public final VideoSdk.LoadCallback callback;

    public final Context context;
    public final String appId;
    public final String appVersion;
    public final VideoSdk videoSdk;

    public ParamsLoader(VideoSdk videoSdk, Looper looper, Context context, String appId, String appVersion, VideoSdk.LoadCallback callback) {
        super(looper);
        this.videoSdk = videoSdk;
        this.context = context;
        this.appId = appId;
        this.appVersion = appVersion;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpRequest request, HttpResponse<ApiResponse<Map<Integer, List<ConfigParam<VideoParams>>>>> response) {
        VideoParams params;
        if (!response.isSuccessful()) {
            Logger.warn("videosdk", "loadParams: code=" + response.code());
            params = null;
        } else {
            ApiResponse<Map<Integer, List<ConfigParam<VideoParams>>>> body = response.body();
            if (body == null) {
                Logger.warn("videosdk", "loadParams: body=null");
                params = null;
            } else if (body.getErrCode() != 0) {
                Logger.warn("videosdk", "loadParams: errCode=" + body.getErrCode() + " errMsg=" + body.getErrMsg());
                params = null;
            } else {
                Map<Integer, List<ConfigParam<VideoParams>>> groupList = body.getData();
                if (groupList == null) {
                    Logger.warn("videosdk", "loadParams: data=null");
                    params = null;
                } else {
                    // 610300 is the same code VideoSdk sends as paramCodes, so the data map is
                    // looked up by that group.
                    List<ConfigParam<VideoParams>> list = groupList.get(610300);
                    if (null == list || list.isEmpty()) {
                        Logger.warn("videosdk", "loadParams: empty");
                        params = null;
                    } else {
                        // Only the first entry of the group is used; any further entries are
                        // ignored.
                        params = list.get(0).getParamValue();
                    }
                }
            }
        }

        // 服务端异常，则解析缓存数据
        if (params != null) {
            // The key has the form VideoParams-appId-appVersion, the same one readCachedParams
            // reads, so a later failed load can return this value.
            PrefsUtil.putString(context, String.format("VideoParams-%s-%s", appId, appVersion), new Gson().toJson(params));
        } else {
            params = videoSdk.readCachedParams(context, appId, appVersion);
        }
        callback.onLoaded(params);
    }

    @Override
    public void onFailure(HttpRequest request, Throwable throwable) {
        // A canceled request triggers no callback at all, so the caller receives neither
        // parameters nor null.
        if (!request.isCanceled()) {
            Logger.warn("videosdk", "loadParams: " + throwable.getMessage());
            VideoParams params = videoSdk.readCachedParams(context, appId, appVersion);
            callback.onLoaded(params);
        }
    }
}
