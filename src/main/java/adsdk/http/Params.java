package adsdk.http;

import java.util.LinkedHashMap;

/**
 * Query parameters of one request, in insertion order.
 */
public class Params extends LinkedHashMap<String, String> {
}
