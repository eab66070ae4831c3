package app.diary.util;

import android.content.SharedPreferences;

import com.lordara.diary.App;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppSharedPrefsLazy extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
    public static final AppSharedPrefsLazy INSTANCE;

    public AppSharedPrefsLazy() {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        // Mode 0 is Context.MODE_PRIVATE, so the "sp" file is readable only by this app.
        return App.Companion.getApplication().getSharedPreferences("sp", 0);
    }

    static {
        AppSharedPrefsLazy instance = new AppSharedPrefsLazy();
        INSTANCE = instance;
    }
}
