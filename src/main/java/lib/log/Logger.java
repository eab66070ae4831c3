package lib.log;

import android.util.Log;

/**
 * News SDK log: writes to android.util.Log when the priority is at least the level set.
 */
public class Logger {

    public static int level = Log.VERBOSE;

    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (level <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
