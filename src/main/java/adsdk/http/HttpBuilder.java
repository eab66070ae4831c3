/*
 * Sends GET or POST requests, each on a new daemon thread, and hands the status and the
 * Gson-parsed body to a JsonCallback, either inline on that thread or posted to the callback's
 * Handler. Common query parameters are staged with put and take effect on commit; every request
 * copies the live set when it is called and lays its own query over it, so a later commit does not
 * change a request already built. Thrown errors reach onFailure, while every HTTP status the
 * server answers with, 4xx and 5xx included, reaches onResponse.
 */
package adsdk.http;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's HTTP client over HttpURLConnection. Common parameters (staged with put, applied by
 * commit) are added to the query of every request; a request's own parameter of the same name
 * wins. Each request runs on its own worker thread.
 */
public class HttpBuilder {

    public final Gson gson = new Gson();
    /**
     * Pending parameters; requests ignore them until commit moves them into commonParams.
     */
    public final Map<String, String> staged = new LinkedHashMap<>();
    /**
     * commit replaces this reference with a fully built map instead of editing it, so a request
     * copying it reads either the old set or the new one.
     */
    public volatile Map<String, String> commonParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        staged.put(key, value);
    }

    /**
     * Applies the staged parameters: true replaces the common parameters, false merges into them.
     */
    public void commit(boolean replace) {
        // Example: common {a=1, b=2} with staged {b=3, c=4} gives {a=1, b=3, c=4} on merge and
        // {b=3, c=4} on replace; staged is emptied either way.
        Map<String, String> params = replace ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(commonParams);
        params.putAll(staged);
        staged.clear();
        commonParams = params;
    }

    /**
     * GET with the given query.
     */
    public <T> Call request(String url, Params query, JsonCallback<T> callback) {
        // A null body makes the full overload send a GET.
        return request(null, url, query, null, null, null, callback);
    }

    /**
     * POST of body as JSON.
     */
    public <T> Call request(String url, Object body, JsonCallback<T> callback) {
        // The JSON text is sent as UTF-8 bytes, matching the charset in the content type.
        byte[] json = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        return request(null, url, null, null, json, "application/json; charset=utf-8", callback);
    }

    /**
     * POST of the raw body when it is not null, else GET.
     */
    public <T> Call request(Object tag, final String url, Params query, final Map<String, String> headers,
                            final byte[] body, final String contentType, final JsonCallback<T> callback) {
        final Call call = new Call();
        // The request's query is applied after the copy, so on a shared name it wins: common {v=1}
        // with query {v=2} sends v=2.
        Map<String, String> params = new LinkedHashMap<>(commonParams);
        if (query != null) {
            params.putAll(query);
        }
        // The URL is fixed on the calling thread, before the worker starts.
        final String fullUrl = withQuery(url, params);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
                    // Both connect and read give up after 15 s, and the exception goes to
                    // onFailure.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (body != null) {
                        // Only a non-null body switches to POST and sets the content type.
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", contentType);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // From 400 up the body is read from the error stream, so error answers are
                    // still parsed and delivered through onResponse.
                    String text = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                    conn.disconnect();
                    T parsed = null;
                    try {
                        // An empty answer, including a missing stream, parses to null, as does
                        // anything Gson rejects.
                        parsed = gson.fromJson(text, callback.type);
                    } catch (Exception ignored) {
                        // an unparsable answer is delivered with a null body
                    }
                    final Response<T> response = new Response<T>(code, parsed);
                    deliver(callback, new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(call, response);
                        }
                    });
                } catch (final Throwable t) {
                    deliver(callback, new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(call, t);
                        }
                    });
                }
            }
        });
        // A daemon thread does not keep the process alive for an unfinished request.
        thread.setDaemon(true);
        thread.start();
        return call;
    }

    public static void deliver(JsonCallback<?> callback, Runnable runnable) {
        // With a Handler the callback runs on that Handler's looper; without one it runs right
        // here on the request's worker thread.
        if (callback.handler != null) {
            callback.handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static String withQuery(String url, Map<String, String> params) {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped entirely, not sent as empty.
            if (entry.getValue() == null) continue;
            if (!first) sb.append('&');
            first = false;
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    public static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at end of stream, which ends the loop; the bytes are decoded as UTF-8
        // only once all have arrived.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
