package lib.http;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result of an HttpClient call, delivered on the given looper (or the main looper). The body is
 * parsed from JSON into the type argument of the subclass.
 */
public abstract class HttpCallback<T> {

    public final Handler handler;

    public HttpCallback(Looper looper) {
        handler = new Handler(looper);
    }

    public HttpCallback(boolean isCheckAlive) {
        this(Looper.getMainLooper());
    }

    public Type getType() {
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onResponse(HttpCall call, HttpResponse<T> response);

    public abstract void onFailure(HttpCall call, Throwable throwable);
}
