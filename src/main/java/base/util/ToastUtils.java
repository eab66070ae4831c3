/*
 * Shows a string-resource toast on the context held by ContextHolder, long or short depending on
 * the flag.
 */
package base.util;

import android.widget.Toast;

import lib.util.ContextHolder;

public class ToastUtils {

    public static void show(int resId, boolean isLong) {
        Toast.makeText(ContextHolder.getContext(), resId, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
