package app.notes.paging;

import c.c.a.m.f_2;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public final class LoadMoreTransformer<Upstream, Downstream> implements SingleTransformer {
    /**
     * Shared stateless instance; loadMore routes every page query through f_2.a.
     */
    public static final LoadMoreTransformer INSTANCE = new LoadMoreTransformer();

    @Override
    public SingleSource apply(Single upstream) {
        return f_2.a(upstream);
    }
}
