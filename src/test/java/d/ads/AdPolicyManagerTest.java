package d.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.lordara.diary.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import ad.adapter.AdConfig;
import ad.adapter.AdManager;
import ad.adapter.AdRulesTest;
import adsdk.config.model.AdUnit;
import adsdk.model.AdPolicy;
import adsdk.util.Prefs;

public class AdPolicyManagerTest extends AppTest {

    static AdManager manager(String appId) {
        AdManager m = new AdManager();
        m.handler = new Handler();
        m.config = new AdConfig();
        m.config.appId = appId;
        return m;
    }

    /** AdManager.init takes the policy from the config server, else from the prefs cache. */
    @Test
    public void policyFromServerElseFromCache() {
        Context app = RuntimeEnvironment.getApplication();
        AdManager served = manager("APP_ID_PLACEHOLDER");
        served.init(app, null);
        AdRulesTest.until(() -> served.initState != 1, 5000);
        assertEquals(10, served.policyManager.getPolicy().getSettings().getClickKill());
        // one adapter per vendor of the policy, registered under its key
        assertEquals(new HashSet<>(asList("t", "g", "k")), served.adapters.keySet());
        assertNotNull(Prefs.getString(app, "AdPolicy-APP_ID_PLACEHOLDER-1.4.4(47)", null));

        // an app id the server doesn't know (errCode 2): the cached policy of that id is used
        Prefs.putString(app, "AdPolicy-OTHER_APP-1.4.4(47)", "{settings:{clickWarn:2,clickKill:7},vendors:{k:{weight:1}},"
                + "units:{c1:{type:splash,vendors:[{vendor:k,unitId:c,weight:1}]}}}");
        List<String> calls = new ArrayList<>();
        AdManager cached = manager("OTHER_APP");
        cached.init(app, AdRulesTest.recorder(AdManager.InitListener.class, calls));
        AdRulesTest.until(() -> !calls.isEmpty(), 5000);
        assertEquals(asList("onSuccess"), calls);
        assertEquals(7, cached.policyManager.getPolicy().getSettings().getClickKill());
        assertEquals(new HashSet<>(asList("k")), cached.adapters.keySet());

        // no cache either: init fails and a later call tries again, also one made from the failure callback
        AdManager none = manager("NO_APP");
        none.init(app, new AdManager.InitListener() {
            public void onSuccess() {
            }

            public void onFailure() {
                calls.add("onFailure");
                none.init(app, AdRulesTest.recorder(AdManager.InitListener.class, calls));
            }
        });
        AdRulesTest.until(() -> calls.size() == 3, 5000);
        assertEquals(asList("onSuccess", "onFailure", "onFailure"), calls);
        assertEquals(0, none.initState);
    }

    static AdUnit unit(AdPolicyManager p, String vendor) {
        for (AdUnit u : p.getVendorsForUnit("u")) {
            if (u.getVendor().equals(vendor)) return u;
        }
        return null;
    }

    static Map<String, Integer> picks(AdPolicyManager p) {
        Map<String, Integer> n = new HashMap<>();
        for (int i = 0; i < 4000; i++) {
            n.merge(p.selectVendor(null, "u").getVendor(), 1, Integer::sum);
        }
        return n;
    }

    @Test
    public void weightedChoiceAndCoolDown() {
        AdManager m = new AdManager();
        AdPolicyManager p = m.policyManager;
        p.policy = new Gson().fromJson("{vendors:{t:{weight:1,coolDown:[{e:[40000],t:5}]},"
                + "g:{weight:1,coolDown:[{e:[5004],t:10}]},k:{weight:1}},"
                + "units:{u:{type:feed,vendors:[{vendor:t,unitId:t1,weight:3},{vendor:g,unitId:g1,weight:1},"
                + "{vendor:k,unitId:k1,weight:0}]}}}", AdPolicy.class);
        Map<String, Integer> n = picks(p);
        assertNull(n.get("k"));
        assertTrue("t:g should be 3:1, got " + n, n.get("t") > 2700 && n.get("t") < 3300);

        // a code t's policy doesn't list: no cool-down
        AdManager.recordLoadResult(m, unit(p, "t"), 12345, "no fill");
        assertTrue(p.vendorCoolDown.isEmpty());
        // a listed code: t is skipped for 5 minutes
        AdManager.recordLoadResult(m, unit(p, "t"), 40000, "limit");
        assertEquals(Collections.singletonMap("g", 4000), picks(p));
        // g's 6000 carries the listed code after the colon; with every weighted vendor cooling down,
        // the one whose cool-down ends first (t) is used
        AdManager.recordLoadResult(m, unit(p, "g"), 6000, "limit\uff1a5004");
        assertEquals(Collections.singletonMap("t", 4000), picks(p));
    }
}
