/*
 * Tells app-link URLs apart from web and inline URLs by their scheme, and opens them with an
 * ACTION_VIEW intent. When an ad model is given, opening also reports the event for that ad.
 */
package base.util;

import android.content.Intent;
import android.net.Uri;

import base.report.AdEventReporter;
import lib.util.ContextHolder;
import news.ad.AdModel;

/**
 * App links (deep-link schemes) met in ad landing pages.
 */
public class LandingUtils {

    /**
     * A scheme other than http(s), intent, about, javascript, data or file.
     */
    public static boolean isSchemeUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        switch (scheme.toLowerCase()) {
            case "http":
            case "https":
            case "intent":
            case "about":
            case "javascript":
            case "data":
            case "file":
                return false;
            default:
                return true;
        }
    }

    public static void openSchemeUrl(AdModel model, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity needs NEW_TASK, and the
            // held context may be such a context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextHolder.getContext().startActivity(intent);
        } catch (Exception e) {
            // A scheme no installed app handles fails here, but the failure is only printed. The
            // deeplink event below is still reported.
            e.printStackTrace();
        }
        if (model != null) {
            AdEventReporter.report(model, "app_deeplink");
        }
    }

    public static boolean isSSs(String url) {
        return false;
    }

    public static void trackSS(AdModel model, String url) {
        AdEventReporter.report(model, "app_scheme");
    }
}
