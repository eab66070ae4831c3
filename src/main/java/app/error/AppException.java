/*
 * Checked exception built from a code and a message; super receives the message.
 */
package app.error;

public class AppException extends Exception {
    public AppException(int code, String msg) {
        super(msg);
    }
}
