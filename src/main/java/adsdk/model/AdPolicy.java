package adsdk.model;

import java.util.List;
import java.util.Map;

import adsdk.config.model.AdUnit;

/**
 * The ad policy (config 610200): vendors by key, slots by key, click limits and whether rewards
 * are checked with the server. The maps and lists are live, so callers prune them in place.
 */
public class AdPolicy {
    public boolean isReport;
    public Settings settings = new Settings();
    public Map<String, Vendor> vendors;
    public Map<String, Unit> units;

    public boolean isReport() {
        return isReport;
    }

    public Settings getSettings() {
        return settings;
    }

    public Map<String, Vendor> getVendors() {
        return vendors;
    }

    public Map<String, Unit> getUnits() {
        return units;
    }

    /**
     * An ad slot: its type (splash, banner, inter, reward_video, feed, draw_video, draw_entry) and
     * the vendor units that can serve it.
     */
    public static class Unit {
        public String type;
        public List<AdUnit> vendors;

        public String getType() {
            return type;
        }

        public List<AdUnit> getVendors() {
            return vendors;
        }
    }

    public static class Vendor {
        public int weight;
        public String packageName;
        public String appName;
        public String sha1;
        public List<CoolDown> coolDown;

        public int getWeight() {
            return weight;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppName() {
            return appName;
        }

        public String getSha1() {
            return sha1;
        }

        public List<CoolDown> getCoolDown() {
            return coolDown;
        }
    }

    /**
     * e lists vendor error codes; after one of them the vendor is skipped for t minutes.
     */
    public static class CoolDown {
        public List<Integer> e;
        public int t;

        public List<Integer> getE() {
            return e;
        }

        public int getT() {
            return t;
        }
    }

    /**
     * Click limits per ad; without server values they never trigger.
     */
    public static class Settings {
        public int clickWarn = Integer.MAX_VALUE;
        public int clickKill = Integer.MAX_VALUE;

        public int getClickWarn() {
            return clickWarn;
        }

        public int getClickKill() {
            return clickKill;
        }
    }
}
