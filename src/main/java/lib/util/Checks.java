/*
 * Argument guards that throw IllegalArgumentException on a false expression, or
 * NullPointerException on a null object, with the given message.
 */
package lib.util;

public class Checks {

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }
}
