/*
 * Process-wide holder of the SDK config, which init sets and getCdnUrl reads to pick its host: the
 * QA host when testMode is set, the HTTPS one otherwise.
 */
package videosdk;

import android.content.Context;

import lib.sdk.video.SdkConfig;

public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public SdkConfig config;

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, SdkConfig config) {
        this.config = config;
    }

    /**
     * Requires init to have run. testMode picks the plain-http QA host.
     */
    public String getCdnUrl() {
        return config.testMode ? "http://api-qa.videoserver.example" : "https://cdn.videoserver.example";
    }
}
