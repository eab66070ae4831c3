/*
 * Converts between px and dp and reads the screen size.
 */
package lib.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {

    /**
     * Uses the system resources' metrics, not those of any particular Context.
     */
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int px2dp(Context context, float px) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 3 px at
        // density 2 gives 1.5 + 0.5, which is 2 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
