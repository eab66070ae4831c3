/*
 * Base for requests whose URL is the configured host plus a subclass path. The URL ends in a
 * signed query of app id, timestamp, nonce, signature, user id, network type and fixed version,
 * platform and cv values. Body and headers default to null, and subclasses override them when they
 * need them.
 */
package app.request;

import lib.util.ContextHolder;
import app.util.HashUtils;
import app.util.NetworkUtils;
import app.util.TimeUtils;
import app.util.UserUtils;

import news.sdk.core.ConfigManager;

import java.util.Map;

public abstract class BaseRequest implements RequestInfo {


    @Override
    public String getBody() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * 组装 URL
     *
     * @return 新闻 URL
     */
    @Override
    public String getUrl() {
        final String HOST = getHost();
        final String PATH = getPath();

        // The same timestamp and nonce go into both the query and sign, so the signature always
        // matches the values sent.
        long timestamp = TimeUtils.toTimestamp(System.currentTimeMillis()) / 1000;

        final String nonce = "nTKhmm9ON";
        StringBuilder sb = new StringBuilder();
        sb.append(HOST).append(PATH)
                .append("?appid=").append(ConfigManager.Holder.instance.getConfig().options.getAppId())
                .append("&timestamp=").append(timestamp)
                .append("&nonce=").append(nonce)
                .append("&secretkey=").append(this.sign(timestamp, nonce))
                .append("&3rd_userid=").append(UserUtils.getUserId())
                .append("&version=010000")
                .append("&net=").append(NetworkUtils.getNetworkType(ContextHolder.getContext()))
                .append("&platform=android")
                .append("&cv=1.3.1");
        return sb.toString();
    }


    /**
     * 接口访问域名
     */
    public String getHost() {
        return ConfigManager.Holder.instance.getConfig().options.getHost();
    }

    /**
     * 接口访问路径
     */
    public abstract String getPath();


    /**
     * Concatenates HashUtils.encode of the configured app key, the nonce and the timestamp in that
     * order, then returns HashUtils.digest of the result; changing any part or the order changes
     * the signature.
     */
    public String sign(long timestamp, String nonce) {
        final String APP_KEY = ConfigManager.Holder.instance.getConfig().options.getAppKey();

        StringBuilder sb = new StringBuilder();
        sb.append(HashUtils.encode(APP_KEY)).append(nonce).append(timestamp);
        return HashUtils.digest(sb.toString());
    }

}
