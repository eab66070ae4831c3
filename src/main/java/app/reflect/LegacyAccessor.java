package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Used below Java 9; makes the member accessible with a plain setAccessible(true).
 */
public final class LegacyAccessor extends ReflectionAccessor {

    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
