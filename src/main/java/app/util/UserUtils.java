package app.util;

import lib.util.ContextHolder;
import lib.util.PrefsUtils;

import java.util.UUID;

public class UserUtils {

    /**
     * A random id made on first use and kept in prefs.
     */
    public static String getUserId() {
        String id = PrefsUtils.getString(ContextHolder.getContext(), "user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PrefsUtils.putString(ContextHolder.getContext(), "user_id", id);
        }
        return id;
    }
}
