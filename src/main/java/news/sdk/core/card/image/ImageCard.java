/*
 * Empty view contract for image cards, adding nothing to BaseView.
 */
package news.sdk.core.card.image;

import lib.mvp.BaseView;

public interface ImageCard extends BaseView {
}
