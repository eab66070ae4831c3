/*
 * Turns one feed document's JSON object into a NewsItem, using opt accessors so that a missing key
 * never throws.
 */
package lib.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import news.feed.NewsItem;

import java.util.ArrayList;

public class NewsParser {

    /**
     * Reads docid, title, url, source, date, images and ctype of a feed document.
     */
    public static NewsItem parse(JSONObject json) {
        // A null object gives null, not an empty item.
        if (json == null) {
            return null;
        }
        NewsItem item = new NewsItem();
        // An absent key gives an empty string, so these fields are never null for a missing key.
        item.docId = json.optString("docid");
        item.title = json.optString("title");
        item.url = json.optString("url");
        item.source = json.optString("source");
        item.publishTime = json.optString("date");
        item.ctype = json.optString("ctype");
        // images is never null after parsing, so an absent array gives an empty list and
        // NewsItem.getType returns 1.
        item.images = new ArrayList<>();
        JSONArray images = json.optJSONArray("images");
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                item.images.add(images.optString(i));
            }
        }
        return item;
    }
}
