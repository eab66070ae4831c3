/*
 * Unit tests of AdManager rules on managers built from lenient JSON policies, not on the app's
 * singleton. They cover the slot errors from selectAd, how drainPairs takes ads, and the
 * destruction of merged ads once the activity is gone. They also cover click warnings and the
 * kill, the server check before a reward, and the splash and reward video timeouts. manager,
 * recorder and until are the shared helpers, and AdJobsTest reuses recorder and until.
 */
package ad.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.Gson;
import com.lordara.diary.AppTest;
import com.lordara.diary.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import adsdk.config.model.AdUnit;
import adsdk.model.AdPolicy;
import adsdk.vendor.VendorAdapter;
import d.ads.AdException;

/** Rules of AdManager and its tasks and listeners, each on its own manager (the app's singleton is left alone). */
public class AdRulesTest extends AppTest {

    /** A manager holding the given policy (lenient JSON), as AdManager.init leaves it. */
    static AdManager manager(String policy) {
        // A bare manager on the main looper's handler with a default AdConfig. Its policy is
        // parsed straight into the policy manager and init is never called.
        AdManager m = new AdManager();
        m.handler = new Handler(Looper.getMainLooper());
        m.config = new AdConfig();
        m.policyManager.policy = new Gson().fromJson(policy, AdPolicy.class);
        return m;
    }

    /** An implementation of type that notes each call ("onError <code>" for errors) and does nothing else. */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, List<String> calls) {
        // A dynamic proxy, so any listener or ad interface can be recorded without writing a
        // class.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // For onError the code is the second-to-last argument: onError(null, 40000, "no fill")
            // is noted as onError 40000.
            calls.add(m.getName().equals("onError") ? "onError " + a[a.length - 2] : m.getName());
            // Methods that return boolean answer false, and every other method returns null.
            return m.getReturnType() == boolean.class ? false : null;
        });
    }

    public static void until(BooleanSupplier done, long ms) {
        // The condition is checked before each 100 ms pump, and the loop stops at the first true
        // or once ms has passed: 5000 allows at most 50 pumps.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) {
            Screens.pump(100);
        }
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns 0 when selectAd returns normally, otherwise the AdException's code.
     */
    static int selectError(AdManager m, String type, String slot) {
        try {
            m.selectAd(RuntimeEnvironment.getApplication(), type, slot);
            return 0;
        } catch (AdException e) {
            return e.getCode();
        }
    }

    @Test
    public void selectAdErrors() throws Exception {
        AdManager m = manager("{vendors:{t:{weight:1}},units:{"
                + "s1:{type:splash,vendors:[{vendor:t,unitId:u1,weight:1}]},"
                + "b1:{type:banner,vendors:[{vendor:x,unitId:u2,weight:1}]}}}");
        // An unknown slot gives -10011, and asking for a banner from the splash slot s1 gives
        // -10012.
        assertEquals(-10011, selectError(m, "splash", "nope"));
        assertEquals(-10012, selectError(m, "banner", "s1"));
        // b1's only vendor is not in the policy's vendors: nothing to show
        assertEquals(-10013, selectError(m, "banner", "b1"));
        // Slot s1's only vendor, t, is in the vendors map, so its unit u1 is chosen.
        assertEquals("u1", m.selectAd(RuntimeEnvironment.getApplication(), "splash", "s1").getUnitId());
    }

    @Test
    public void drainPairsTakesOnePerPairInOrder() {
        Map<String, List<String>> pools = new HashMap<>();
        pools.put("A", new ArrayList<>(asList("a1", "a2", "a3")));
        pools.put("B", new ArrayList<>(asList("b1")));
        pools.put("C", new ArrayList<>());
        // the second B finds its pool empty, C has none: both are skipped
        assertEquals(asList("a1", "b1", "a2"), AdManager.drainPairs(null, asList("A", "B", "A", "C", "B"), pools));
        // The map ends empty, unused a3 included, so drainPairs leaves no pool behind.
        assertTrue(pools.isEmpty());
    }

    /** The last pair fails after the activity died: what the other pairs loaded is destroyed, feed and draw video alike. */
    @Test
    public void mergedAdsDestroyedWhenTheActivityDied() {
        AdManager m = manager("{vendors:{t:{weight:1}}}");
        AdUnit unit = new Gson().fromJson("{vendor:t,unitId:u1,weight:1}", AdUnit.class);
        Pair<String, AdUnit> a = Pair.create("a", unit), b = Pair.create("b", unit);
        Map<Pair<String, AdUnit>, Integer> expected = new HashMap<>();
        // Both pairs expect one result, and the two callbacks of each kind share this map and one
        // result map.
        expected.put(a, 1);
        expected.put(b, 1);
        Activity act = activity();
        // The activity is finished before any result arrives, so the merge finds it gone.
        act.finish();
        List<String> calls = new ArrayList<>();
        Map<Pair<String, AdUnit>, List<AdManager.DrawVideoAd>> draws = new HashMap<>();
        AdManager.DrawVideoListener drawListener = recorder(AdManager.DrawVideoListener.class, calls);
        // Pair a loads one recorded draw video ad, and pair b, the last to answer, then fails.
        new DrawVideoAdCallback(m, a, "k", draws, expected, asList(a, b), act, drawListener, new HashMap<>())
                .onAdLoad(new ArrayList<>(asList(recorder(AdManager.DrawVideoAd.class, calls))));
        new DrawVideoAdCallback(m, b, "k", draws, expected, asList(a, b), act, drawListener, new HashMap<>())
                .onError(null, 40000, "no fill");
        // The only call noted is the ad's destroy, so the draw listener gets neither ads nor an
        // error.
        assertEquals(asList("destroy"), calls);

        Map<Pair<String, AdUnit>, List<AdManager.FeedAd>> feeds = new HashMap<>();
        AdManager.FeedListener feedListener = recorder(AdManager.FeedListener.class, calls);
        new NativeExpressAdListener(m, a, "k", feeds, expected, asList(a, b), act, feedListener, new HashMap<>())
                .onAdLoad(new ArrayList<>(asList(recorder(AdManager.FeedAd.class, calls))));
        new NativeExpressAdListener(m, b, "k", feeds, expected, asList(a, b), act, feedListener, new HashMap<>())
                .onError(null, 40000, "no fill");
        // The feed path behaves the same way and adds a second destroy.
        assertEquals(asList("destroy", "destroy"), calls);
    }

    @Test
    public void clickWarnAndKill() {
        AdManager m = manager("{settings:{clickWarn:3,clickKill:5}}");
        Activity act = activity();
        // Two clicks are under clickWarn 3, so no toast appears.
        AdManager.warnOnClick(m, act, 2);
        assertNull(ShadowToast.getLatestToast());
        // Reaching clickWarn shows the warning toast, and reaching clickKill throws
        // IllegalStateException instead.
        AdManager.warnOnClick(m, act, 3);
        assertEquals("请不要频繁点击广告！", ShadowToast.getTextOfLatestToast());
        try {
            AdManager.warnOnClick(m, act, 5);
            fail("no kill at clickKill");
        } catch (IllegalStateException e) {
            assertEquals("风险操作", e.getMessage());
        }
    }

    static RewardVideoAdListener rewardListener(boolean isReport, List<String> calls) {
        AdManager m = manager("{isReport:" + isReport + "}");
        AdUnit unit = new Gson().fromJson("{vendor:t,unitId:'945000003',weight:1}", AdUnit.class);
        // isReport in the policy decides whether a reward waits for the server check; the unit
        // belongs to vendor t.
        return new RewardVideoAdListener(m, () -> { }, "r1", "rv1", unit,
                recorder(AdManager.RewardVideoListener.class, calls), activity(), new int[1]);
    }

    @Test
    public void rewardOnlyAfterServerCheckAndCloseWaitsForIt() throws Exception {
        // the policy asks for no check: reward and close at once
        List<String> calls = new ArrayList<>();
        RewardVideoAdListener l = rewardListener(false, calls);
        l.onVideoCached();
        l.onReward();
        l.onAdClose();
        // Without the check, each event goes to the listener at once and in order.
        assertEquals(asList("onVideoCached", "onAdReward", "onAdClose"), calls);

        // checked: nothing until /open/report answers errCode 0
        List<String> checked = new ArrayList<>();
        l = rewardListener(true, checked);
        l.onReward();
        l.onAdClose();
        // Close is held back as well, so the listener later sees the reward before the close.
        assertEquals(Collections.emptyList(), checked);
        until(() -> checked.size() == 2, 5000);
        assertEquals(asList("onAdReward", "onAdClose"), checked);

        // checked, but the server can't be reached (its certificate is not trusted): no reward, close still comes
        KeyStore none = KeyStore.getInstance("PKCS12");
        none.load(null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(none);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        // The JVM-wide default factory is saved and restored in finally, since it affects every
        // later HTTPS connection.
        SSLSocketFactory saved = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            List<String> failed = new ArrayList<>();
            l = rewardListener(true, failed);
            l.onReward();
            l.onAdClose();
            until(() -> !failed.isEmpty(), 5000);
            // An extra 300 ms shows that no late reward follows the close.
            Screens.pump(300);
            assertEquals(asList("onAdClose"), failed);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(saved);
        }
    }

    @Test
    public void splashAndRewardTimeouts() {
        AdManager m = manager("{vendors:{t:{weight:1}},units:{"
                + "s1:{type:splash,vendors:[{vendor:t,unitId:u1,weight:1}]},"
                + "rv1:{type:reward_video,vendors:[{vendor:t,unitId:u2,weight:1}]}}}");
        // a network that never answers
        m.adapters.put("t", recorder(VendorAdapter.class, new ArrayList<>()));
        Activity act = activity();
        List<String> calls = new ArrayList<>();
        AdManager.SplashCallback splash = recorder(AdManager.SplashCallback.class, calls);

        // the 5 s budget was spent before the task ran
        new SplashLoadTask(m, 5000, System.currentTimeMillis() - 5000, splash, act, "k", "s1", null).run();
        assertEquals(asList("onError -10001"), calls);

        // 1 s budget: the timeout comes 200 ms after it
        new SplashLoadTask(m, 1000, System.currentTimeMillis(), splash, act, "k", "s1", null).run();
        // At 1000 ms only the earlier error is there; by 1300 ms -10005 has come.
        Screens.pump(1000);
        assertEquals(1, calls.size());
        Screens.pump(300);
        assertEquals(asList("onError -10001", "onError -10005"), calls);

        // reward video: 10 s, then -10006 and the loading flag is cleared
        calls.clear();
        // Set by hand so the test can check that the timeout clears it.
        m.loading = true;
        new RewardVideoLoadTask(m, act, "k", "rv1", false, recorder(AdManager.RewardVideoListener.class, calls)).run();
        // The main looper's clock runs to 9800 ms with no callback and the flag still set; 300 ms
        // more passes the 10 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9800));
        assertTrue(calls.isEmpty() && m.loading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(asList("onError -10006"), calls);
        assertFalse(m.loading);
    }
}
