/*
 * Wraps a data source so that only one load-more request runs at a time, using a busy flag that
 * the callbacks clear.
 */
package app.newsloader;

import android.content.Context;

import app.callback.Callback;
import app.datasource.DataSource;

/**
 * Load-more loads: a call made while one is running is ignored.
 */
public class LoadMoreLoader<Q, R> {

    public final DataSource<Q, R> dataSource;
    public boolean loading;

    public LoadMoreLoader(DataSource<Q, R> dataSource) {
        this.dataSource = dataSource;
    }

    public void load(Context context, Q request, final Callback<R> callback) {
        if (loading) {
            return;
        }
        // Set before the data source is called, so a repeat call that arrives before either
        // callback returns early.
        loading = true;
        dataSource.load(context, request, new Callback<R>() {
            @Override
            public void onSuccess(R data) {
                // Cleared before forwarding, so the caller can start the next page from inside its
                // own callback.
                loading = false;
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable error) {
                loading = false;
                callback.onError(error);
            }
        });
    }
}
