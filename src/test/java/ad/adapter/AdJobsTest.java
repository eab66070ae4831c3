/*
 * Robolectric tests that run the app's screens against the AdManager singleton and check which ads
 * they show. The cases are the splash ad before the main screen, the home banner and how it hides
 * when the slot has no ad, and the editor's interstitial and an unknown slot's error. A last case
 * checks the reports and the reward check that a stub server receives for a reward video. The
 * @Before method repeats init until the manager is ready. showsAd finds an ad by walking a view
 * tree for a TextView that reads AD, and the tests move time forward with Screens.pump and
 * AdRulesTest.until.
 */
package ad.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.happy.notebook.R;
import com.lordara.diary.AppTest;
import com.lordara.diary.HomeFragment;
import com.lordara.diary.MainActivity;
import com.lordara.diary.Screens;
import com.lordara.diary.SearchActivity;
import com.lordara.diary.WriteNoteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adsdk.model.AdPolicy;
import sdk.adapter.StandInAdapter;
import stubserver.StubServer;

/** The app's ads as its screens load them. */
public class AdJobsTest extends AppTest {

    /** The app's AdManager has its policy (a load an earlier test's looper dropped is made again). */
    @Before
    public void adSdkReady() {
        // Up to 60 rounds of init followed by a 100 ms pump, about 6 s in all, stopping as soon as
        // initState is 2.
        AdManager m = AdManager.getInstance();
        for (int i = 0; i < 60 && m.initState != 2; i++) {
            // Halfway through, the state and the queued callbacks are reset, so a stuck init left
            // by an earlier test no longer blocks a new one.
            if (i == 30) {
                m.initState = 0;
                m.pendingCallbacks.clear();
            }
            m.init(RuntimeEnvironment.getApplication(), null);
            Screens.pump(100);
        }
    }

    static boolean showsAd(View view) {
        // contentEquals compares the characters, so a text that is not a String still matches.
        if (view instanceof TextView && "AD".contentEquals(((TextView) view).getText())) return true;
        // The search goes depth first through every child, and the first match ends it.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsAd(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    static HomeFragment home(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        // Null when the activity has no HomeFragment attached.
        return null;
    }

    @Test
    public void splashAdThenMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The consent flag and the permissions are stored before launch, so the splash starts with
        // them already in place.
        app.getSharedPreferences("sp", 0).edit().putBoolean("agree_user_privacy_policy", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Screens.launch().get();
        Screens.pump(500);
        // After 500 ms the splash container already holds the ad.
        assertTrue(showsAd(splash.findViewById(R.id.container)));
        // Waits up to 8 s for the splash to finish, then checks that it started MainActivity.
        AdRulesTest.until(splash::isFinishing, 8000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeBannerWithRefreshHiddenOnError() {
        HomeFragment home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        Screens.pump(500);
        View container = home.requireView().findViewById(R.id.container);
        assertTrue(container.getVisibility() == View.VISIBLE && showsAd(container));
        // The banner is the adapter's placeholder type, whose refresh interval comes through as 30
        // s.
        assertEquals(30, ((StandInAdapter.PlaceholderBanner) home.getBannerAd()).refreshSeconds);

        // the network has no ad for the slot: the container goes
        AdPolicy.Unit b1 = AdManager.getInstance().policyManager.getUnit("b1");
        // Lenient JSON: one banner vendor whose unitId is empty.
        AdPolicy.Unit empty = new Gson().fromJson("{type:banner,vendors:[{vendor:t,unitId:'',weight:1}]}", AdPolicy.Unit.class);
        // The empty unit is swapped into the singleton's policy, and finally puts the old unit
        // back so later tests keep the original.
        AdManager.getInstance().policyManager.getPolicy().getUnits().put("b1", empty);
        try {
            home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
            Screens.pump(500);
            assertEquals(View.GONE, home.requireView().findViewById(R.id.container).getVisibility());
        } finally {
            AdManager.getInstance().policyManager.getPolicy().getUnits().put("b1", b1);
        }
    }

    @Test
    public void interstitialWhenEditorOpens() {
        Activity editor = Robolectric.buildActivity(WriteNoteActivity.class).setup().get();
        Screens.pump(500);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && showsAd(ad.getWindow().getDecorView()));

        // a slot the policy doesn't have
        List<String> calls = new ArrayList<>();
        AdManager.getInstance().loadInterstitial(editor, "i404", 280f,
                AdRulesTest.recorder(AdManager.InterstitialListener.class, calls));
        Screens.pump(200);
        // Only the error is recorded, with code -10011, the same code AdRulesTest expects for an
        // unknown slot.
        assertEquals(asList("onError -10011"), calls);
    }

    /** Events (field e) the server received for reward videos of slot rv1. */
    static Set<Integer> rewardEvents(StubServer server) {
        Set<Integer> events = new HashSet<>();
        for (StubServer.Received r : server.reports()) {
            // Only uploads to the data-report path count; every other received request is skipped.
            if (!r.path.equals("/data-report/reportData/upload")) continue;
            JsonObject report = JsonParser.parseString(r.body).getAsJsonObject();
            JsonObject extra = report.getAsJsonObject("extra");
            // Reports are filtered by eventId and by the extra's t and u fields, and the set keeps
            // each event code once.
            if (report.get("eventId").getAsString().equals("300008") && extra.get("t").getAsString().equals("reward_video")
                    && extra.get("u").getAsString().equals("rv1")) {
                events.add(extra.get("e").getAsInt());
            }
        }
        return events;
    }

    @Test
    public void eventReportsAndRewardCheckReachServer() {
        StubServer server = StubServer.start();
        // The stub server's earlier reports are cleared so that only this test's requests count.
        server.clearReports();
        // The singleton's last load time and loading flag are reset before MainActivity is built.
        AdManager.getInstance().lastLoadTime = 0;
        AdManager.getInstance().loading = false;
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.pump(500);
        // The search icon opens a dialog, and confirming it starts the reward video that comes
        // before search.
        main.findViewById(R.id.iv_search).performClick();
        Screens.pump(200);
        Screens.dialog((FragmentActivity) main).requireView().findViewById(R.id.tv_sure).performClick();

        // the video plays 5 s, the reward is checked with the server, then the close opens search
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. Polling stops at an
        // intent that has a component, or after 10 s.
        AdRulesTest.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null, 10000);
        assertEquals(SearchActivity.class.getName(), next[0].getComponent().getClassName());
        String check = null;
        for (StubServer.Received r : server.reports()) {
            // If several check bodies arrived, the last one wins.
            if (r.path.equals("/open/report")) check = r.body;
        }
        // The body must have an empty uid, a non-empty i, slot rv1, v of t or k, a numeric vu and
        // e=3. On failure the assertion message shows the body.
        assertTrue(check, check.matches("uid=&i=[^&]+&t=reward_video&u=rv1&v=[tk]&vu=\\d+&e=3"));
        // loaded, shown, video complete, rewarded
        AdRulesTest.until(() -> rewardEvents(server).size() == 4, 3000);
        // A set comparison, so the order and repeats of events do not matter.
        assertEquals(new HashSet<>(asList(6, 1, 5, 3)), rewardEvents(server));
    }
}
