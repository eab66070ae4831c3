/*
 * A zero-argument function whose shared INSTANCE PreferenceItem hands to Kotlin's lazy, so the
 * "sp" file is opened from the application context on first use.
 */
package app.diary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordara.diary.App;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppSharedPrefsLazy extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public static final AppSharedPrefsLazy INSTANCE;

    public AppSharedPrefsLazy() {
        // The 0 is the arity that Kotlin's Lambda base records for a function with no parameters.
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        // Private mode: the "sp" file is readable only by this app.
        return App.Companion.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    static {
        INSTANCE = new AppSharedPrefsLazy();
    }
}
