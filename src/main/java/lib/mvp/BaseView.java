package lib.mvp;

import android.content.Context;

/**
 * View side of a presenter; the loading, empty and error states are optional.
 */
public interface BaseView {

    Context getContext();

    default void onShowLoading() {
    }

    default void onHideLoading() {
    }

    default void onShowEmpty() {
    }

    default void onShowError() {
    }
}
