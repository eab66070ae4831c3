/*
 * Empty view contract for text cards, adding nothing to BaseView.
 */
package news.sdk.core.card.text;

import lib.mvp.BaseView;

public interface TextCard extends BaseView {
}
