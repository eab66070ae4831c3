// Stand-in for the device location lookup of the news SDK: this host has no location, so
// province and city stay null (sent as "null" in the config query).
package lib.util;

public class LocationHelper {

    private static final LocationHelper INSTANCE = new LocationHelper();

    public String province;
    public String city;

    public static LocationHelper getInstance() {
        return INSTANCE;
    }
}
