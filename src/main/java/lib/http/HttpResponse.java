package lib.http;

/**
 * HTTP status and the body parsed into T (null when the status is not 2xx).
 */
public class HttpResponse<T> {

    public final int code;
    public final T body;

    public HttpResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }
}
