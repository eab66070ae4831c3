package adsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfo {

    /**
     * The host app's package info, or null when it cannot be read.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The application's manifest meta-data, or null when there is none or it cannot be read.
     */
    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True on the first run after the app was installed (its data is new), false afterwards.
     */
    public static boolean isInstalled(Context context) {
        boolean firstRun = Prefs.getString(context, "installed", null) == null;
        if (firstRun) {
            Prefs.putString(context, "installed", "1");
        }
        return firstRun;
    }
}
