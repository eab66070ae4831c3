/*
 * Makes a Single subscribe on the RxJava io scheduler and deliver its result on the Android main
 * thread. refresh uses the stateless shared INSTANCE.
 */
package app.notes.paging;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RefreshTransformer<Upstream, Downstream> implements SingleTransformer {
    public static final RefreshTransformer INSTANCE = new RefreshTransformer();

    @Override
    public SingleSource apply(Single upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
