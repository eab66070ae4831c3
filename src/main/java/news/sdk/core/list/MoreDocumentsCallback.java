/*
 * Handles a next-page response: appends each parsed document to the end of the presenter's list in
 * response order and sets pageStatus to 1, or to -1 on failure, before refreshing the view.
 */
package news.sdk.core.list;

import lib.parser.NewsParser;
import lib.request.JsonCallback;
import news.feed.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreDocumentsCallback extends JsonCallback {

    private final DocumentsPresenter presenter;

    public MoreDocumentsCallback(DocumentsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (data != null) {
            JSONArray documents = data.optJSONArray("documents");
            if (documents != null) {
                for (int i = 0; i < documents.length(); i++) {
                    JSONObject json = documents.optJSONObject(i);
                    NewsItem document = NewsParser.parse(json);
                    presenter.news.add(document);
                }
            }
        }
        // Set even when the response has no documents, because refreshView needs a non-zero
        // pageStatus before it shows the list.
        presenter.pageStatus = 1;
        DocumentsPresenter.refreshView(presenter);
    }

    @Override
    public void onFailure(Throwable t) {
        presenter.pageStatus = -1;
        DocumentsPresenter.refreshView(presenter);
    }
}
