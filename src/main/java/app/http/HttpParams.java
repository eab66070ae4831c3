package app.http;

import java.util.LinkedHashMap;

/**
 * Query parameters, sent in the order they were put.
 */
public class HttpParams extends LinkedHashMap<String, String> {
}
