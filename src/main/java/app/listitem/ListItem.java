package app.listitem;

/**
 * A row of the news list: 1 text, 2 image, 3 video, 200 feed ad, 201 draw entry.
 */
public interface ListItem {

    int getType();
}
