package news.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lordara.diary.AppTest;
import com.lordara.diary.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Job 20: the news config 610100 from the server, else the cached one; the start report. */
public class NewsConfigTest extends AppTest {

    @BeforeClass
    public static void clearReports() {
        StubServer.start().clearReports();
    }

    /** Loads the config for appId into a new NewsConfig; returns "success" or "failure". */
    private static String load(ConfigManager manager, String appId) {
        manager.config = new NewsConfig();
        manager.config.appId = appId;
        manager.loadState = 0;
        manager.callbacks.clear();
        String[] answer = new String[1];
        manager.loadConfig(RuntimeEnvironment.getApplication(), new ConfigManager.ConfigCallback() {
            @Override
            public void onSuccess() {
                answer[0] = "success";
            }

            @Override
            public void onFailure() {
                answer[0] = "failure";
            }
        });
        for (int i = 0; i < 40 && answer[0] == null; i++) {
            Screens.pump(100);
        }
        return answer[0];
    }

    @Test
    public void configFromServerElseCacheAndStartReport() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigManager manager = ConfigManager.getInstance();
        // the load App.onCreate started answers first, so it can't answer one of ours
        for (int i = 0; i < 40 && manager.loadState == 1; i++) {
            Screens.pump(100);
        }
        try {
            assertEquals("success", load(manager, "APP_ID_PLACEHOLDER"));
            assertEquals(4, manager.config.options.getAdInterval());
            assertEquals("http://api-qa.provider.example", manager.config.options.getHost());
            assertEquals("f2", manager.config.feedPid);

            // the server answers errCode 2 for an unknown app id: the cached config is used
            context.getSharedPreferences("newssdk", Context.MODE_PRIVATE).edit()
                    .putString("NewsParams-OTHER_APP-1.3.1(28)", "{\"adInterval\":7,\"adStartPos\":1,\"feedPid\":\"f9\"}")
                    .commit();
            assertEquals("success", load(manager, "OTHER_APP"));
            assertEquals(7, manager.config.options.getAdInterval());
            assertEquals("f9", manager.config.feedPid);
            // and with nothing cached the callers hear of the failure
            assertEquals("failure", load(manager, "NO_CACHE_APP"));
        } finally {
            manager.loadState = 0;
        }

        // App start sent event 300000 to the report upload
        boolean started = false;
        for (int i = 0; i < 20 && !started; i++) {
            for (StubServer.Received r : StubServer.start().reports()) {
                started |= r.path.equals("/data-report/reportData/upload") && r.body.contains("\"eventId\":\"300000\"")
                        && r.body.contains("\"f\":\"news\"");
            }
            Screens.pump(100);
        }
        assertTrue(StubServer.start().reports().toString(), started);
    }
}
