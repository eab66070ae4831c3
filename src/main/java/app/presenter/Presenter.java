/*
 * Presenters expose a single teardown call, onDestroy.
 */
package app.presenter;

public interface Presenter {

    void onDestroy();
}
