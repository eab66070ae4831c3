package app.http;

/**
 * The video SDK's name for the HTTP status plus the parsed body (null when the response has none).
 */
public class HttpResponse<T> extends adsdk.http.Response<T> {

    public HttpResponse(int code, T body) {
        super(code, body);
    }
}
