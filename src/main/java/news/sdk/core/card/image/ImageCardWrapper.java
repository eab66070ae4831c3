/*
 * Presenter for an ImageCard, handing the view straight to BasePresenter.
 */
package news.sdk.core.card.image;

import lib.mvp.BasePresenter;

public class ImageCardWrapper extends BasePresenter<ImageCard> {

    public ImageCardWrapper(ImageCard view) {
        super(view);
    }
}
