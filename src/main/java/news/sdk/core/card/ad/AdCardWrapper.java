/*
 * Presenter for an AdCard, handing the view straight to BasePresenter.
 */
package news.sdk.core.card.ad;

import lib.mvp.BasePresenter;

public class AdCardWrapper extends BasePresenter<AdCard> {

    public AdCardWrapper(AdCard view) {
        super(view);
    }
}
