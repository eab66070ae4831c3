package com.lordara.diary;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import ad.adapter.AdManager;
import news.sdk.core.ConfigManager;
import stubserver.StubServer;
import videosdk.view.VideoSdk;

/**
 * Base of the tests that run the app: the stand-in server is up before the first App.onCreate,
 * and each test starts as a new process would, though the SDK singletons live on in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void device() {
        // the device's media player: every video the app plays lasts 10 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** The next test's App.onCreate loads the SDK configs again, as a new process does. */
    @After
    public void endProcess() {
        AdManager ads = AdManager.getInstance();
        ads.initState = 0;
        ads.pendingCallbacks.clear();
        ads.lastLoadTime = 0;
        ads.loading = false;
        ConfigManager.getInstance().loadState = 0;
        ConfigManager.getInstance().callbacks.clear();
        VideoSdk.InstanceHolder.instance.mLoadState = 0;
        VideoSdk.InstanceHolder.instance.mPendingListeners.clear();
    }
}
