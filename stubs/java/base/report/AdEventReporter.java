// Stand-in for the ad networks' download / deep-link event tracking of the news SDK (the ad
// networks can't be had here): events are only logged.
package base.report;

import android.util.Log;

import news.ad.AdModel;

public class AdEventReporter {

    public static void report(AdModel model, String event) {
        Log.d("newssdk", "ad event: " + event + (model != null ? " " + model.getPackageName() : ""));
    }
}
