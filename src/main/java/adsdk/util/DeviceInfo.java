package adsdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfo {

    /**
     * ANDROID_ID; without one, a random id made once and kept in the SDK's preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = Prefs.getString(context, "deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                Prefs.putString(context, "deviceId", id);
            }
        }
        return id;
    }
}
