/*
 * Reads and writes strings in the app-private SharedPreferences file "adsdk"; putString saves with
 * apply, so the disk write happens later while reads already see the value.
 */
package adsdk.util;

import android.content.Context;

/**
 * The SDK's own preferences file "adsdk".
 */
public class Prefs {

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("adsdk", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("adsdk", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
