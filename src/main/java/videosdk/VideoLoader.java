package videosdk;

import android.app.Activity;

import java.io.IOException;
import java.util.List;

import app.http.HttpParams;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.ResponseHandler;
import app.model.ApiResponse;
import app.util.HttpHelper;
import media.model.VideoItem;
import videosdk.view.VideoSdk;

/**
 * Pages the provider's video list: GET {cdn}/video/{appId}/list?appId=..&amp;page=N, N from 0.
 */
public class VideoLoader {

    public interface VideoCallback {
        /**
         * Called on the main thread: the videos of the next page, or null and the error.
         */
        void onResult(List<VideoItem> videos, Throwable error);
    }

    public int page;
    public HttpRequest request;

    public void loadVideos(Activity activity, final VideoCallback callback) {
        String appId = VideoSdk.InstanceHolder.instance.getConfig().appId;
        HttpParams params = new HttpParams();
        params.put("appId", appId);
        params.put("page", String.valueOf(page));
        request = HttpHelper.getInstance().request(ServerConfig.getInstance().getCdnUrl() + "/video/" + appId + "/list", params,
                new ResponseHandler<ApiResponse<List<VideoItem>>>(activity.getMainLooper()) {
                    @Override
                    public void onSuccess(HttpRequest request, HttpResponse<ApiResponse<List<VideoItem>>> response) {
                        ApiResponse<List<VideoItem>> body = response.body();
                        if (!response.isSuccessful() || body == null) {
                            callback.onResult(null, new IOException("code=" + response.code()));
                        } else if (body.getErrCode() != 0) {
                            callback.onResult(null, new IOException("errCode=" + body.getErrCode() + " errMsg=" + body.getErrMsg()));
                        } else {
                            page++;
                            callback.onResult(body.getData(), null);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, Throwable throwable) {
                        // A request canceled by init fails too, so its videos are never added.
                        callback.onResult(null, throwable);
                    }
                });
    }

    /**
     * Starts again from the first page and drops a request in flight.
     */
    public void init(Activity activity) {
        page = 0;
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
