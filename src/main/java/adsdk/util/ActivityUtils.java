package adsdk.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * True while the activity can still take callbacks: not null, not finishing, not destroyed.
     */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
