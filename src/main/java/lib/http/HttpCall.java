/*
 * Wraps the Future of a running request so callers can ask whether it was cancelled. A null future
 * counts as not cancelled.
 */
package lib.http;

import java.util.concurrent.Future;

/**
 * One request run by HttpClient.
 */
public class HttpCall {

    public final Future<?> future;

    public HttpCall(Future<?> future) {
        this.future = future;
    }

    public boolean isCanceled() {
        return future != null && future.isCancelled();
    }
}
