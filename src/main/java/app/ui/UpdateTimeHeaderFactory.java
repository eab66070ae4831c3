package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

/**
 * Creates the default refresh HEADER: the classic header, which shows the last update time.
 */
public final class UpdateTimeHeaderFactory implements DefaultRefreshHeaderCreator {

    public static final UpdateTimeHeaderFactory INSTANCE = new UpdateTimeHeaderFactory();

    @NonNull
    @Override
    public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
        return new ClassicsHeader(context);
    }
}
