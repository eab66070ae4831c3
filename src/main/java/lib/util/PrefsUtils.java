package lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The news SDK's prefs file "newssdk".
 */
public class PrefsUtils {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("newssdk", Context.MODE_PRIVATE);
    }

    /**
     * Opens the file early, so its first read does not wait for the disk.
     */
    public static void init(Context context) {
        prefs(context);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
