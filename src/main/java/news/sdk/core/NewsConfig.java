package news.sdk.core;

import lib.model.AdConfig;
import lib.model.NewsParams;

import java.util.Map;

/**
 * The news SDK settings, one object shared by ConfigManager, SdkConfig and DataReporter. The
 * server options arrive through setParams and are read as options.
 */
public class NewsConfig {

    public String appId;
    public String channel;
    public Map extra;
    public NewsParams params;
    public NewsParams options;
    public boolean debugMode;
    public boolean testMode;
    public boolean adEnabled;
    public String feedPid;
    public String interPid;
    public AdConfig adConfig = new AdConfig();

    public void setParams(NewsParams params) {
        this.params = params;
        this.options = params;
        this.feedPid = params.feedPid;
        this.interPid = params.interPid;
        if (params.adConfig != null) {
            this.adConfig = params.adConfig;
        }
    }
}
