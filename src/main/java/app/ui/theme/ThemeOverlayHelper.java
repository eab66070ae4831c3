/*
 * Wraps a context in the theme overlay named by materialThemeOverlay, which is read from the
 * attribute set, default style attribute or default style resource. It then reapplies the set's
 * own android:theme, or app theme if that is absent, with force on top of the overlay, so the
 * view's own theme wins. When no overlay is set, or the context already wraps that same overlay,
 * the original context is returned, so repeated calls do not stack identical wrappers.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlayHelper {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    @NonNull
    public static Context applyThemeOverlay(
            @NonNull Context context,
            @Nullable AttributeSet set,
            @AttrRes int defStyleAttrs,
            @StyleRes int defStyleRes
    ) {
        TypedArray attributes = context.obtainStyledAttributes(set, overlayAttrs, defStyleAttrs, defStyleRes);
        // Returns 0 when no overlay attribute resolves, which leads to the unchanged-context
        // branch.
        int themeOverlay = attributes.getResourceId(0, 0);
        attributes.recycle();

        boolean sameOverlay = false;
        if (context instanceof ContextThemeWrapper) {
            sameOverlay = ((ContextThemeWrapper) context).getThemeResId() == themeOverlay;
        }

        if (themeOverlay != 0 && !sameOverlay) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeOverlay);
            // Read from the set alone, with no default style, so only themes declared on the view
            // itself are reapplied.
            attributes = context.obtainStyledAttributes(set, themeAttrs);
            int androidTheme = attributes.getResourceId(0, 0);
            int theme = attributes.getResourceId(1, 0);
            attributes.recycle();
            // android:theme takes precedence; the app theme is used only when android:theme is
            // absent.
            if (androidTheme == 0) {
                androidTheme = theme;
            }

            if (androidTheme != 0) {
                // Force is true, so values in the view's theme overwrite those from the overlay.
                contextThemeWrapper.getTheme().applyStyle(androidTheme, true);
            }

            return contextThemeWrapper;
        } else {
            return context;
        }
    }
}
