/*
 * Keeps one process-wide application context; getContext returns null until init has run.
 */
package lib.util;

import android.content.Context;

/**
 * The application context, stored at start-up.
 */
public class ContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        // Storing the application context rather than ctx keeps no activity alive.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
