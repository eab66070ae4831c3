package app.reflect;

import java.lang.reflect.AccessibleObject;

import app.util.AndroidVersion;

public abstract class ReflectionAccessor {

    /**
     * Picked once when the class loads: LegacyAccessor below SDK 9, ModernAccessor otherwise.
     */
    public static final ReflectionAccessor instance =
            AndroidVersion.getSdkInt() < 9 ? new LegacyAccessor() : new ModernAccessor();

    public static ReflectionAccessor getInstance() {
        return instance;
    }

    public abstract void makeAccessible(AccessibleObject ao);

}
