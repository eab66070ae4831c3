/*
 * Outcome of an asynchronous load: the data on success, or the error.
 */
package app.callback;

public interface Callback<T> {

    void onSuccess(T data);

    void onError(Throwable error);
}
