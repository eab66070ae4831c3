/*
 * Lazily creates one shared instance using double-checked locking on a volatile field; it holds
 * the display density read at creation and a default theme style resource.
 */
package news.sdk.core;

import androidx.annotation.StyleRes;

import com.lordara.newssdk.R;

import lib.util.DisplayUtil;

public class ThemeConfig {
    public float density = DisplayUtil.getDensity();
    public @StyleRes int themeRes = R.style.news_DefaultTheme;

    public static ThemeConfig getInstance() {
        if (instance == null) {
            synchronized (ThemeConfig.class) {
                if (instance == null) {
                    instance = new ThemeConfig();
                }
            }
        }
        return instance;
    }

    public static volatile ThemeConfig instance;
}
