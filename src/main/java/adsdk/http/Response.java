package adsdk.http;

/**
 * HTTP status plus the parsed body; the body is null when the answer was empty or not the JSON
 * the callback asked for.
 */
public class Response<T> {
    public final int code;
    public final T body;

    public Response(int code, T body) {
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
