/*
 * Holds a request's URL and a cancel flag that one thread sets and another polls.
 */
package app.http;

/**
 * Handle of a request in flight.
 */
public class HttpRequest {
    public final String url;
    /**
     * Volatile, so a cancel from another thread is seen by the polling thread.
     */
    private volatile boolean canceled;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
