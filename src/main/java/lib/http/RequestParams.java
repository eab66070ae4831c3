package lib.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a GET, in the order they are put.
 */
public class RequestParams {

    public final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }
}
