package lib.sdk.video;

import app.model.VideoParams;

/**
 * Video SDK settings: set by the host app before the SDK starts; params holds the server config
 * (param code 610300) once it has loaded.
 */
public class SdkConfig {
    public String appId;
    public Object extra;
    public VideoParams params;
    public boolean playOnMobileNetwork;
    public boolean logEnabled;
    public boolean testMode;
    public boolean adEnabled;
    public String adSpaceId;
}
