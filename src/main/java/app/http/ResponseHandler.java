package app.http;

import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a request's result on the given looper. The body is parsed into the type argument the
 * subclass gives, e.g. ApiResponse&lt;List&lt;VideoItem&gt;&gt;.
 */
public abstract class ResponseHandler<T> {
    public final Looper looper;

    public ResponseHandler(Looper looper) {
        this.looper = looper;
    }

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(HttpRequest request, HttpResponse<T> response);

    public abstract void onFailure(HttpRequest request, Throwable throwable);
}
