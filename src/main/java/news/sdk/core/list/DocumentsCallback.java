/*
 * Handles a refresh response: parses each entry of the documents array into a NewsItem, puts it at
 * the front of the presenter's list, and sets loadStatus to 1, or to -1 on failure, before
 * refreshing the view.
 */
package news.sdk.core.list;

import lib.parser.NewsParser;
import lib.request.JsonCallback;
import news.feed.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentsCallback extends JsonCallback {

    private final DocumentsPresenter presenter;

    public DocumentsCallback(DocumentsPresenter presenter) {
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
                    // Inserting each at index 0 reverses the batch: documents A, B, C end up as C,
                    // B, A ahead of the older items.
                    presenter.news.add(0, document);
                }
            }
        }
        // Set even when data or documents is missing, so an empty response still counts as loaded.
        presenter.loadStatus = 1;
        DocumentsPresenter.refreshView(presenter);
    }

    @Override
    public void onFailure(Throwable t) {
        presenter.loadStatus = -1;
        DocumentsPresenter.refreshView(presenter);
    }
}
