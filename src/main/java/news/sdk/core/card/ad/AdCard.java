/*
 * Empty view contract for ad cards, adding nothing to BaseView.
 */
package news.sdk.core.card.ad;

import lib.mvp.BaseView;

public interface AdCard extends BaseView {
}
