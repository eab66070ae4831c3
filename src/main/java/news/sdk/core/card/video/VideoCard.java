/*
 * Empty view contract for video cards, adding nothing to BaseView.
 */
package news.sdk.core.card.video;

import lib.mvp.BaseView;

public interface VideoCard extends BaseView {
}
