package videosdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lordara.diary.AppTest;
import com.lordara.diary.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtil;
import lib.sdk.video.SdkConfig;

/** Job 19: the video SDK config (610300) comes from the server, is cached, and the cache answers when the server refuses. */
public class VideoSdkConfigTest extends AppTest {

    private final List<String> outcomes = new ArrayList<>();

    /** Asks the server for appId's config, as a fresh SDK would; returns the params it ended with. */
    private SdkConfig request(VideoSdk sdk, String appId) {
        // a request still in flight (the App's own) would answer this one's listener
        for (int i = 0; i < 20 && sdk.mLoadState == 1; i++) {
            Screens.pump(100);
        }
        SdkConfig config = new SdkConfig();
        config.appId = appId;
        sdk.mConfig = config;
        sdk.mLoadState = 0;
        sdk.mPendingListeners.clear();
        sdk.requestConfig(RuntimeEnvironment.getApplication(), new VideoSdk.ConfigListener() {
            public void onSuccess() { outcomes.add("ok"); }
            public void onFailure() { outcomes.add("failed"); }
        });
        for (int i = 0; i < 40 && outcomes.size() < 1; i++) {
            Screens.pump(100);
        }
        return config;
    }

    @Test
    public void configFromServerWithCacheFallback() {
        Context context = RuntimeEnvironment.getApplication();
        VideoSdk sdk = VideoSdk.InstanceHolder.instance;
        SdkConfig appConfig = sdk.mConfig;
        try {
            // the app's own id: the server's adInterval 4, kept in the cache for next time
            assertEquals(4, request(sdk, "APP_ID_PLACEHOLDER").params.getAdInterval());
            assertEquals(List.of("ok"), outcomes);
            assertEquals(4, sdk.readCachedParams(context, "APP_ID_PLACEHOLDER", "1.0.12(13)").getAdInterval());

            // an id the server doesn't know (errCode 2): the params cached for that id are used
            outcomes.clear();
            PrefsUtil.putString(context, "VideoParams-unknown-app-1.0.12(13)", "{\"adInterval\":6}");
            assertEquals(6, request(sdk, "unknown-app").params.getAdInterval());
            assertEquals(List.of("ok"), outcomes);

            // nothing cached either: the listeners hear the failure and the SDK may ask again
            outcomes.clear();
            assertNull(request(sdk, "other-unknown-app").params);
            assertEquals(List.of("failed"), outcomes);
            assertEquals(0, sdk.mLoadState);

            // a listener that asks again from its failure callback hears the second outcome too
            outcomes.clear();
            sdk.requestConfig(context, new VideoSdk.ConfigListener() {
                public void onSuccess() { outcomes.add("ok"); }
                public void onFailure() {
                    outcomes.add("failed");
                    if (outcomes.size() == 1) sdk.requestConfig(context, this);
                }
            });
            for (int i = 0; i < 40 && outcomes.size() < 2; i++) {
                Screens.pump(100);
            }
            assertEquals(List.of("failed", "failed"), outcomes);
        } finally {
            sdk.mConfig = appConfig;
            sdk.mLoadState = 0;
        }
    }
}
