package app.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * Used from Java 9 on; makes the member accessible with setAccessible(true).
 */
public final class ModernAccessor extends ReflectionAccessor {

    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
