/*
 * Supplies a device id that stays the same across calls.
 */
package newscore.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import lib.util.PrefsUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * ANDROID_ID, or a random id kept in prefs when there is none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or missing ANDROID_ID falls back to a UUID that is created once and stored
        // under "device_id", so later calls return the same id.
        if (TextUtils.isEmpty(id)) {
            id = PrefsUtils.getString(context, "device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply writes to disk asynchronously, but the prefs in memory already hold the id
                // for the next call.
                PrefsUtils.putString(context, "device_id", id);
            }
        }
        return id;
    }
}
