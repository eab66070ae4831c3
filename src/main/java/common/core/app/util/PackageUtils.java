/*
 * Reads facts about installed packages through PackageManager. A missing package ends in false or
 * null instead of an exception. isInstall keeps a preference marker so it can tell the first run
 * from later ones.
 */
package common.core.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import lib.util.ContextHolder;
import lib.util.PrefsUtils;

public class PackageUtils {

    public static boolean isInstalled(String packageName) {
        // A null name is answered false without asking PackageManager.
        if (packageName == null) {
            return false;
        }
        try {
            ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the application declares no meta-data.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True on the first call after install, false from then on.
     */
    public static boolean isInstall(Context context) {
        // Any stored marker means this is not the first call; clearing the app's data brings the
        // first-call answer back.
        if (PrefsUtils.getString(context, "installed", null) != null) {
            return false;
        }
        // The marker is written before returning true, so a second call already returns false.
        PrefsUtils.putString(context, "installed", "1");
        return true;
    }
}
