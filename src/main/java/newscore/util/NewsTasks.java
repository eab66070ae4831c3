package newscore.util;

/**
 * Background work of the news SDK at start-up; there is none here.
 */
public class NewsTasks {

    public static void start() {
    }
}
