package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /**
     * Milliseconds stay milliseconds.
     */
    public static long toTimestamp(long millis) {
        return millis;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the device time zone to epoch seconds; 0 when it does not parse.
     */
    public static long toTimestamp(String publishTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(publishTime).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
