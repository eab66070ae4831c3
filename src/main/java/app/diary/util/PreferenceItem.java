package app.diary.util;

import android.content.SharedPreferences;

import c.c.a.m.f_2;

import kotlin.Lazy;

/**
 * SharedPreferences工具
 */
public final class PreferenceItem {
    public final String key;
    public final Object defaultValue;
    /**
     * Each item holds its own Lazy built over the shared AppSharedPrefsLazy; getPrefs returns its
     * value.
     */
    public final Lazy prefsLazy = f_2.a(AppSharedPrefsLazy.INSTANCE);

    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefsLazy.getValue();
    }

    public PreferenceItem(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
