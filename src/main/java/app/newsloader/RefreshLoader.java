/*
 * Wraps a data source so that only the most recent refresh reports back, by stamping each load
 * with a counter.
 */
package app.newsloader;

import android.content.Context;

import app.callback.Callback;
import app.datasource.DataSource;

/**
 * Refresh loads: a newer load replaces an older one still running, whose result is dropped.
 */
public class RefreshLoader<Q, R> {

    public final DataSource<Q, R> dataSource;
    public int generation;

    public RefreshLoader(DataSource<Q, R> dataSource) {
        this.dataSource = dataSource;
    }

    public void load(Context context, Q request, final Callback<R> callback) {
        // Each load takes the next number. For example, if loads 1 and 2 overlap, generation is 2
        // when load 1 finishes, so load 1's result is dropped and only load 2's is delivered.
        final int current = ++generation;
        dataSource.load(context, request, new Callback<R>() {
            @Override
            public void onSuccess(R data) {
                if (current == generation) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Errors follow the same rule, so an older load's failure cannot override a newer
                // load.
                if (current == generation) {
                    callback.onError(error);
                }
            }
        });
    }
}
