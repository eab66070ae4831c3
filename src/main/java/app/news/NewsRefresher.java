/*
 * Presenter contract adding a data refresh whose mode a boolean selects.
 */
package app.news;

import app.presenter.Presenter;

public interface NewsRefresher extends Presenter {
    void refreshData(boolean refreshSilently);
}
