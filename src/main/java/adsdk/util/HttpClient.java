package adsdk.util;

import adsdk.http.HttpBuilder;

/**
 * Holds the one HTTP client the SDK shares, so common parameters set once reach every request.
 */
public class HttpClient {

    public static final HttpBuilder instance = new HttpBuilder();

    public static HttpBuilder getInstance() {
        return instance;
    }
}
