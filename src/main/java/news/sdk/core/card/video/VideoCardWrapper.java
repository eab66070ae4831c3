/*
 * Presenter for a VideoCard, handing the view straight to BasePresenter.
 */
package news.sdk.core.card.video;

import lib.mvp.BasePresenter;

public class VideoCardWrapper extends BasePresenter<VideoCard> {

    public VideoCardWrapper(VideoCard view) {
        super(view);
    }
}
