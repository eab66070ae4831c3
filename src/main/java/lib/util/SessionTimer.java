package lib.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * Uptime of the last user activity in the news screens.
 */
public class SessionTimer {

    public static long lastTouch;

    public static void start(Context context) {
        lastTouch = SystemClock.uptimeMillis();
    }

    public static void touch() {
        lastTouch = SystemClock.uptimeMillis();
    }
}
