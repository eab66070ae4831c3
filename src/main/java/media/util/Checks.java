/*
 * State and null guards; requireNonNull returns its argument, so it can be used inline in an
 * assignment.
 */
package media.util;

public class Checks {
    public static void checkState(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
