package videosdk;

import android.content.Context;

import lib.sdk.video.SdkConfig;

/**
 * Keeps the config and the app context. No video report endpoint exists, so start sends nothing.
 */
public class VideoReporter {
    private static final VideoReporter INSTANCE = new VideoReporter();

    public SdkConfig config;
    public Context context;

    public static VideoReporter getInstance() {
        return INSTANCE;
    }

    public void setConfig(SdkConfig config) {
        this.config = config;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
    }
}
