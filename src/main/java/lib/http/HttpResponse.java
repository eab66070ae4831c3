package lib.http;

/**
 * The news SDK's name for the HTTP status and the body parsed into T (null when the status is not 2xx).
 */
public class HttpResponse<T> extends adsdk.http.Response<T> {

    public HttpResponse(int code, T body) {
        super(code, body);
    }
}
