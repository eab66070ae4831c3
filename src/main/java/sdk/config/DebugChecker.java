/*
 * Non-instantiable helper that reports whether the app was built debuggable, read from its
 * application info flags.
 */
package sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugChecker {

    private DebugChecker() {
    }

    /**
     * True for a debuggable build (android:debuggable).
     */
    public static boolean isDebug(Context context) {
        // Masks out the FLAG_DEBUGGABLE bit only; other flags do not matter.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
