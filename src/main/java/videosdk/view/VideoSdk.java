package videosdk.view;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import videosdk.ServerConfig;
import app.http.HttpParams;
import app.log.Logger;
import app.model.VideoParams;
import media.util.Checks;
import app.util.HttpHelper;
import app.util.PrefsUtil;
import lib.sdk.video.SdkConfig;
import com.google.gson.Gson;

/**
 * Process-wide singleton reached through InstanceHolder. The nested holder is only loaded on first
 * access, so the instance is created then.
 */
public class VideoSdk {
    public static class InstanceHolder {
        public static VideoSdk instance = new VideoSdk();
    }

    public interface LoadCallback {
        void onLoaded(VideoParams params);
    }

    public SdkConfig mConfig;
    public int mLoadState = STATE_INIT;

    private static final int STATE_INIT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;

    public List<ConfigListener> mPendingListeners = new ArrayList<>();

    private VideoSdk() {
    }

    /**
     * 开始拉取配置
     */
    public final void requestConfig(Context context, final ConfigListener listener) {
        // Once loaded, callers are answered at once and nothing is queued.
        if (STATE_LOADED == mLoadState) {
            if (null != listener) {
                listener.onSuccess();
            }
            return;
        }

        // Every queued listener is told the same outcome once; the queue is emptied just before.
        if (null != listener) {
            mPendingListeners.add(listener);
        }

        // Only one request runs at a time; later callers just wait in the queue.
        if (STATE_LOADING == mLoadState) {
            return;
        }

        // mConfig must be set before this call, since its appId builds both the loader and the
        // URL.
        mLoadState = STATE_LOADING;
        // This version string must match the appVersion parameter below. It is also part of the
        // cache key for stored params.
        ParamsLoader loader = new ParamsLoader(this, context.getMainLooper(), context, mConfig.appId, "1.0.12(13)", new LoadCallback() {
            @Override
            public void onLoaded(final VideoParams params) {
                // The queue is taken and cleared first, so a listener that asks again from its
                // callback is queued for the next outcome.
                List<ConfigListener> listeners = new ArrayList<>(mPendingListeners);
                mPendingListeners.clear();
                if (params != null) {
                    mConfig.params = params;
                    mLoadState = STATE_LOADED;
                    for (ConfigListener l : listeners) {
                        l.onSuccess();
                    }
                } else {
                    // Failure returns to STATE_INIT, so a later call sends a new request.
                    mLoadState = STATE_INIT;
                    for (ConfigListener l : listeners) {
                        l.onFailure();
                    }
                }
            }
        });
        HttpParams reqParams = new HttpParams();
        reqParams.put("appId", mConfig.appId);
        reqParams.put("appVersion", "1.0.12(13)");
        reqParams.put("configVersion", "0");
        reqParams.put("osType", "android");
        // ParamsLoader looks up this same code in the response map.
        reqParams.put("paramCodes", String.valueOf(610300));
        HttpHelper.getInstance().request(ServerConfig.getInstance().getCdnUrl() + "/config/" + mConfig.appId + "/getConfigs/cache", reqParams, loader);
    }

    /**
     * Reads params stored under "VideoParams-<appId>-<appVersion>". Returns null when nothing is
     * stored or the JSON fails to parse; a parse error is only logged.
     */
    public VideoParams readCachedParams(Context context, String appId, String appVersion) {
        VideoParams params = null;
        String paramJson = PrefsUtil.getString(context, String.format("VideoParams-%s-%s", appId, appVersion), null);
        if (!TextUtils.isEmpty(paramJson)) {
            try {
                params = new Gson().fromJson(paramJson, VideoParams.class);
            } catch (Exception e) {
                Logger.debug("videosdk", "parse json error: " + e.getMessage());
            }
        }
        return params;
    }

    public SdkConfig getConfig() {
        // Callers must have set mConfig before asking for it.
        Checks.checkState(mConfig != null, "VideoSdk is not initialized");
        return mConfig;
    }

    public interface ConfigListener {
        void onSuccess();

        void onFailure();
    }

    public interface VideoEventListener {
        /**
         * 视频在列表中出现时回调
         *
         * @param videoId 视频ID
         * @param type    1 视频，2 广告
         */
        void onVideoShow(String videoId, int type);

        /**
         * 视频正式开始播放回调
         *
         * @param videoId 视频ID
         * @param type    1 视频，2 广告
         */
        void onVideoStart(String videoId, int type);

        /**
         * 视频暂停时回调
         *
         * @param videoId 视频ID
         * @param type    1 视频，2 广告
         */
        void onVideoPause(String videoId, int type);

        /**
         * 视频由暂停状态返回时回调
         *
         * @param videoId 视频ID
         * @param type    1 视频，2 广告
         */
        void onVideoResume(String videoId, int type);

        /**
         * 视频播放完成时回调
         *
         * @param videoId 视频ID
         * @param type    1 视频，2 广告
         */
        void onVideoComplete(String videoId, int type);

        /**
         * 视频绑定回调
         *
         * @param videoId 视频ID
         * @param type    1 视频，2 广告
         */
        void onBind(String videoId, int type);
    }

    public interface LikeListener {
        /**
         * 控制前端点赞是否能修改状态
         *
         * @param videoId 视频ID
         * @param index   当前视频在视频列表里的序号
         * @param like    点赞或取消点赞
         * @return true前端将会修改点赞状态
         */
        boolean onLike(String videoId, int index, boolean like);
    }

    public interface ShareListener {
        /**
         * 控制前端分享是否启动
         *
         * @param videoId     视频ID
         * @param index       当前视频在视频列表里的序号
         * @param title       标题
         * @param description 描述
         * @param url         分享链接
         */
        boolean onShare(String videoId, int index, String title, String description, String url);
    }

    public interface ProgressListener {
        /**
         * 监听播放进度变化
         */
        void onProgress(String videoId, int index, int progressSeconds, int totalSeconds);
    }
}
