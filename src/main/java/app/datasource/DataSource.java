/*
 * Loads a response of type R for a request Q through a callback.
 */
package app.datasource;

import android.content.Context;

import app.callback.Callback;

public interface DataSource<Q, R> {

    void load(Context context, Q request, Callback<R> callback);
}
