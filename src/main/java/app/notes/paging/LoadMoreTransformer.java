package app.notes.paging;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class LoadMoreTransformer<Upstream, Downstream> implements SingleTransformer {
    /**
     * Shared stateless instance; loadMore runs every page query on the io scheduler and gets the
     * result on the main thread.
     */
    public static final LoadMoreTransformer INSTANCE = new LoadMoreTransformer();

    @Override
    public SingleSource apply(Single upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
