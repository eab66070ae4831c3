/*
 * Backs a Kotlin delegated property with one SharedPreferences key. getValue picks the typed
 * getter from the runtime type of defaultValue, and setValue picks the typed putter from the
 * runtime type of the new value. The preferences file comes from AppSharedPrefsLazy.
 */
package app.diary.util;

import android.content.SharedPreferences;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

/**
 * SharedPreferences工具
 */
public final class PreferenceItem {
    public final String key;
    public final Object defaultValue;
    /**
     * Each item has its own Lazy, so the file is fetched on its first getValue or setValue, not in
     * the constructor.
     */
    public final Lazy<SharedPreferences> prefsLazy = LazyKt.lazy(AppSharedPrefsLazy.INSTANCE);

    public final SharedPreferences getPrefs() {
        return this.prefsLazy.getValue();
    }

    public PreferenceItem(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Kotlin property delegate: reads the stored value with the getter that matches the type of
     * defaultValue.
     */
    public Object getValue(Object thisRef, KProperty<?> property) {
        SharedPreferences prefs = getPrefs();
        // Only Long, Integer, Boolean, Float and String are read from storage. A Double default,
        // for example, falls through and is returned as is, without reading the key.
        if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        }
        return defaultValue;
    }

    /**
     * Kotlin property delegate: stores the value with the putter that matches its type.
     */
    public void setValue(Object thisRef, KProperty<?> property, Object value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // A value of any other type, or null, matches no branch, so apply commits an empty edit
        // and the key keeps its stored value.
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following getValue already sees the new value.
        editor.apply();
    }
}
