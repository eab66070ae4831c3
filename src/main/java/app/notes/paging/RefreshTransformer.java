package app.notes.paging;

import c.c.a.m.f_2;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public final class RefreshTransformer<Upstream, Downstream> implements SingleTransformer {
    /**
     * Shared stateless instance that refresh applies to the first page query.
     */
    public static final RefreshTransformer INSTANCE = new RefreshTransformer();

    @Override
    public SingleSource apply(Single it) {
        return f_2.a(it);
    }

}
