/*
 * A news channel with a fixed id and display name.
 */
package news.channel;

public class Channel {

    public final String id;
    public final String name;

    public Channel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Stats event of a channel.
     */
    public static String eventOf(String name) {
        // Built from the name, not the id: "sports" gives "news_channel_sports".
        return "news_channel_" + name;
    }
}
