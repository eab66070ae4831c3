/*
 * Holds process-wide static identity values for two vendors, keyed "t" and "k", and refreshes them
 * from the AdPolicy.Vendor passed to updateInfo.
 */
package com.lordara.adsdk;

import android.text.TextUtils;

import adsdk.model.AdPolicy;

import java.util.Locale;

public class AdHelper {

    public static int tVersionCode = 0;
    public static String tVersionName = null;
    public static String tPackageName = null;
    public static String tAppName = null;
    public static String tSha1 = null;

    public static int kVersionCode = 0;
    public static String kVersionName = null;
    public static String kPackageName = null;

    /**
     * Ids other than "t" and "k" change nothing. An empty or null field keeps whatever an earlier
     * call stored.
     */
    public static void updateInfo(String id, AdPolicy.Vendor data) {
        if ("t".equals(id)) {
            if (!TextUtils.isEmpty(data.getPackageName())) {
                tPackageName = data.getPackageName();
                // The version code comes from the package name's hash. An absolute hash that
                // leaves 46 modulo 99 gives code 47, which the next line formats as "1.4.7". Code
                // 5 gives "1.0.5".
                tVersionCode = Math.abs(tPackageName.hashCode()) % 99 + 1;
                tVersionName = String.format(Locale.getDefault(), "1.%d.%d", tVersionCode / 10, tVersionCode % 10);
            }
            if (!TextUtils.isEmpty(data.getAppName())) {
                tAppName = data.getAppName();
            }
            if (!TextUtils.isEmpty(data.getSha1())) {
                tSha1 = data.getSha1();
            }
        } else if ("k".equals(id)) {
            if (!TextUtils.isEmpty(data.getPackageName())) {
                kPackageName = data.getPackageName();
                kVersionCode = Math.abs(kPackageName.hashCode()) % 99 + 1;
                kVersionName = String.format(Locale.getDefault(), "1.%d.%d", kVersionCode / 10, kVersionCode % 10);
            }
        }
    }
}
