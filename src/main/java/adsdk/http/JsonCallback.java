package adsdk.http;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives the answer of one request, parsed from JSON into T. T is read from the subclass's
 * type argument, so callers subclass it (usually anonymously).
 */
public abstract class JsonCallback<T> {
    /**
     * Where the callbacks run; null means the request's worker thread.
     */
    public final Handler handler;
    public final Type type;

    public JsonCallback(Looper looper) {
        this.handler = new Handler(looper);
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * true delivers on the main thread, false on the worker thread.
     */
    public JsonCallback(boolean mainThread) {
        this.handler = mainThread ? new Handler(Looper.getMainLooper()) : null;
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onResponse(Call call, Response<T> response);

    public abstract void onFailure(Call call, Throwable t);
}
