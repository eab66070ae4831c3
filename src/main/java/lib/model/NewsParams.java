package lib.model;

/**
 * News SDK options from the config server (param code 610100), cached as JSON in prefs.
 */
public class NewsParams {

    public String host;
    public String appId;
    public String appKey;
    public int adInterval;
    public int adStartPos;
    public int drawEntryPos;
    public String feedPid;
    public String interPid;
    public AdConfig adConfig;

    public String getHost() {
        return host;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getAdInterval() {
        return adInterval;
    }

    public int getAdStartPos() {
        return adStartPos;
    }

    public int getDrawEntryPos() {
        return drawEntryPos;
    }
}
