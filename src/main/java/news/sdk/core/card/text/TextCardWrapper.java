/*
 * Presenter for a TextCard, handing the view straight to BasePresenter.
 */
package news.sdk.core.card.text;

import lib.mvp.BasePresenter;

public class TextCardWrapper extends BasePresenter<TextCard> {

    public TextCardWrapper(TextCard view) {
        super(view);
    }
}
