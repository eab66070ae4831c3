/*
 * Base presenter that keeps its view in a public field and gets the Android context through that
 * view.
 */
package lib.mvp;

import android.content.Context;

import app.presenter.Presenter;

public class BasePresenter<V extends BaseView> implements Presenter {

    public V view;

    public BasePresenter() {
    }

    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * Returns null while no view is attached, for example after the no-argument constructor.
     */
    public Context getContext() {
        return view != null ? view.getContext() : null;
    }

    @Override
    public void onDestroy() {
    }
}
