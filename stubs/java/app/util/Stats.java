// Stand-in for the news SDK's usage-statistics service (not available here): events are only
// logged.
package app.util;

import android.content.Context;
import android.util.Log;

public class Stats {

    public static void init(Context context) {
    }

    public static void onEvent(String event) {
        Log.d("newssdk", "stats: " + event);
    }
}
