/*
 * Creates a channel's data source; every channel currently gets a NewsDataSource.
 */
package app.datasource;

import app.feed.NewsRequest;
import app.feed.NewsResponse;
import news.channel.Channel;

public class DataSourceFactory {

    public static DataSource<NewsRequest, NewsResponse> create(Channel channel) {
        return new NewsDataSource(channel);
    }
}
