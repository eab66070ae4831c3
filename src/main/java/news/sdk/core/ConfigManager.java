/*
 * Loads the news parameter set from a remote config endpoint and hands it to NewsConfig, falling
 * back to a copy cached in preferences. Callers go through the singleton's init or loadConfig.
 * While loadState is 1, requests queue in callbacks, and one fetch in loadParams answers them all.
 * ParamsLoadCallback turns the HTTP result into a NewsParams or null, caches a good result, reads
 * the cache otherwise, and passes the outcome to the listener that sets loadState and notifies the
 * queue.
 */
package news.sdk.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import lib.http.HttpCall;
import lib.http.HttpCallback;
import lib.http.HttpResponse;
import lib.http.RequestParams;
import com.google.gson.Gson;
import lib.log.Logger;
import lib.model.ApiResult;
import lib.model.ConfigParam;
import lib.model.NewsParams;
import lib.util.Checks;
import lib.util.HttpClient;
import lib.util.LocationHelper;
import lib.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConfigManager {

    public Context context;
    /**
     * Must be non-null before init or loadConfig run: init checks it, and loadConfig reads appId
     * from it and stores the fetched params into it.
     */
    public NewsConfig config;
    // 0: idle, 1: loading, 2: loaded
    public int loadState = 0;
    /**
     * Callbacks waiting on the fetch in flight; the load listener notifies every entry and then
     * clears the list, so each callback fires once.
     */
    public List<ConfigCallback> callbacks = new ArrayList<>();

    public interface ConfigCallback {

        void onSuccess();

        void onFailure();
    }

    /**
     * Returns the cached params for this app id and version, or null when nothing is stored or the
     * stored JSON fails to parse. The key matches cacheConfig's, e.g. appId abc with version
     * 1.3.1(28) reads NewsParams-abc-1.3.1(28).
     */
    public static NewsParams loadCachedConfig(ConfigManager manager, Context context, String appId, String appVersion) {
        NewsParams config = null;
        String key = "NewsParams-" + appId + "-" + appVersion;
        String value = PrefsUtils.getString(context, key, null);
        if (!TextUtils.isEmpty(value)) {
            Gson converter = new Gson();
            try {
                config = converter.fromJson(value, NewsParams.class);
            } catch (Exception e) {
                Logger.e("newssdk", "parse json error: " + e.getMessage());
            }
        }
        return config;
    }

    /**
     * Turns the config response into one NewsParams or null and reports it to the listener; the
     * main looper chosen by loadParams goes to the HttpCallback base.
     */
    private static class ParamsLoadCallback extends HttpCallback<ApiResult<Map<Integer, List<ConfigParam<NewsParams>>>>> {

        private ConfigManager manager;
        private Context context;
        private String appId;
        private String appVersion;
        private ConfigListener listener;

        ParamsLoadCallback(ConfigManager manager,
                           Looper looper,
                           Context context,
                           String appId,
                           String appVersion,
                           ConfigListener listener) {
            super(looper);
            this.manager = manager;
            this.context = context;
            this.appId = appId;
            this.appVersion = appVersion;
            this.listener = listener;
        }

        @Override
        public void onResponse(HttpCall call,
                               HttpResponse<ApiResult<Map<Integer, List<ConfigParam<NewsParams>>>>> response) {
            // Stays null on every failure branch below, which routes to the cache fallback after
            // the checks.
            NewsParams config = null;
            if (!response.isSuccessful()) {
                Logger.d("newssdk", "loadParams: code=" + response.code());
            } else {
                ApiResult<Map<Integer, List<ConfigParam<NewsParams>>>> result = response.body();
                if (result == null) {
                    Logger.d("newssdk", "loadParams: body=null");
                } else if (result.getErrCode() != 0) {
                    Logger.d("newssdk", "loadParams: errCode=" + result.getErrCode() + " errMsg=" + result.getErrMsg());
                } else {
                    Map<Integer, List<ConfigParam<NewsParams>>> data = result.getData();
                    if (data == null) {
                        Logger.d("newssdk", "loadParams: data=null");
                    } else {
                        // Only the list under code 610100, the same code sent as paramCodes in
                        // loadParams, is read, and only its first entry is used.
                        List<ConfigParam<NewsParams>> list = data.get(610100);
                        if (list == null || list.isEmpty()) {
                            Logger.d("newssdk", "loadParams: empty");
                        } else {
                            config = list.get(0).getParamValue();
                        }
                    }
                }
            }

            // A fresh result overwrites the cache; otherwise the last cached copy, which may also
            // be null, is what the listener receives.
            if (config != null) {
                manager.cacheConfig(context, appId, appVersion, config);
            } else {
                config = ConfigManager.loadCachedConfig(manager, context, appId, appVersion);
            }
            listener.onConfig(config);
        }

        @Override
        public void onFailure(HttpCall call, Throwable throwable) {
            // A canceled call neither logs nor reaches the listener; other failures fall back to
            // the cache.
            if (!call.isCanceled()) {
                Logger.d("newssdk", "loadParams: " + throwable.getMessage());
                NewsParams config = ConfigManager.loadCachedConfig(manager, context, appId, appVersion);
                listener.onConfig(config);
            }
        }
    }

    /**
     * Adapts a Runnable so init's caller runs the same action after success or failure; a null
     * runnable does nothing beyond the failure log.
     */
    private static class RunnableCallback implements ConfigCallback {

        private final Runnable runnable;

        private RunnableCallback(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onSuccess() {
            if (null != runnable) {
                runnable.run();
            }
        }

        @Override
        public void onFailure() {
            Logger.e("newssdk", "拉取配置失败");
            if (null != runnable) {
                runnable.run();
            }
        }
    }

    /**
     * Lazy-holder singleton: the instance is created when Holder is first loaded.
     */
    public static class Holder {

        public static ConfigManager instance = new ConfigManager();
    }

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return ConfigManager.Holder.instance;
    }

    /**
     * Requires config to be set, then starts or joins the load using the application context
     * rather than the caller's.
     */
    public void init(Context context, Runnable runnable) {
        Checks.checkArgument(config != null, "NewsSdk is not initialized");
        loadConfig(context.getApplicationContext(), new RunnableCallback(runnable));
    }

    /**
     * Runs the load state machine: when loaded it answers the callback at once, when loading it
     * only queues it, and when idle it queues it and starts one fetch. A null result sets
     * loadState back to 0, so a later call fetches again.
     */
    public final void loadConfig(final Context context, final ConfigCallback callback) {
        if (2 == loadState) {
            if (null != callback) {
                callback.onSuccess();
            }
            return;
        }

        // Queued before the loading check so a call made during a fetch is notified when that
        // fetch ends.
        if (callback != null) {
            callbacks.add(callback);
        }

        if (1 == loadState) {
            return;
        }
        loadState = 1;

        final String appId = config.appId;
        // A fixed version string, used both in the request and in the cache key.
        final String appVersion = "1.3.1(28)";
        loadParams(context, appId, appVersion, new ConfigListener() {
            @Override
            public void onConfig(NewsParams config) {
                // Success stores the params, sets state 2 and sends onSuccess to each queued
                // callback; null sets state 0 and sends onFailure to each.
                if (config != null) {
                    ConfigManager.this.config.setParams(config);
                    loadState = 2;
                    for (ConfigCallback item : callbacks) {
                        item.onSuccess();
                    }
                } else {
                    loadState = 0;
                    for (ConfigCallback item : callbacks) {
                        item.onFailure();
                    }
                }
                callbacks.clear();
            }
        });
    }

    public interface ConfigListener {

        void onConfig(NewsParams config);
    }

    /**
     * Builds the config request and sends it with HttpClient; SdkConfig's reportConfig must be
     * assigned first because its testMode picks the host.
     */
    private void loadParams(final Context context,
                            final String appId,
                            final String appVersion,
                            final ConfigListener listener) {

        String baseUrl = SdkConfig.getInstance().reportConfig.testMode ?
                "http://api-qa.provider.example" : "https://cdn.provider.example";

        String url = baseUrl + "/config/" + appId + "/getConfigs/cache";
        RequestParams params = new RequestParams();
        params.put("appId", appId);
        params.put("appVersion", appVersion);
        params.put("configVersion", "0");
        params.put("osType", "android");
        params.put("paramCodes", String.valueOf(610100));
        params.put("province", String.valueOf(LocationHelper.getInstance().province));
        params.put("city", String.valueOf(LocationHelper.getInstance().city));

        HttpClient.getInstance().get(url, params, new ParamsLoadCallback(
                ConfigManager.this, context.getMainLooper(), context, appId, appVersion, listener));
    }

    /**
     * Writes the params as JSON under the key loadCachedConfig reads, replacing any earlier value
     * for the same app id and version.
     */
    private void cacheConfig(Context context, String appId, String appVersion, NewsParams config) {
        String key = "NewsParams-" + appId + "-" + appVersion;
        String value = new Gson().toJson(config);
        PrefsUtils.putString(context, key, value);
    }

    /**
     * Calls init with a null callback before returning config, so it also requires config to be
     * set and starts a load if none has finished.
     */
    public NewsConfig getConfig() {
        init(context, null);
        return config;
    }
}
