/*
 * Checked exception that carries an integer error code alongside its message.
 */
package d.ads;

public class AdException extends Exception {

  public int code;

  public AdException(int code, String message) {
    super(message);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
