/*
 * Runs HTTP requests on a pool of daemon worker threads. get and post wrap a typed HttpCallback
 * and deliver a Gson-parsed HttpResponse on that callback's handler, while request returns the raw
 * JSON body on the main thread. Every call goes through open, which adds the committed common
 * params to the query, sets timeouts and headers, and writes any body. Common params are first
 * staged with put and take effect only after commit, which builds a new map and swaps it in
 * through a volatile field.
 */
package lib.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONObject;

import app.error.AppException;
import app.request.RequestInfo;
import lib.http.HttpCall;
import lib.http.HttpCallback;
import lib.http.HttpResponse;
import lib.http.RequestParams;
import lib.request.JsonCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP for the news SDK (HttpURLConnection on a worker pool, Gson for bodies). The common params
 * put and committed at start-up are added to every query, except keys the URL already has.
 */
public class HttpClient {

    /**
     * Eagerly created single instance; getInstance returns it, so pending and common params are
     * shared by all callers.
     */
    private static final HttpClient INSTANCE = new HttpClient();

    /**
     * The cached pool creates threads on demand and reuses idle ones; the threads are daemons, so
     * a pending request does not keep the process alive.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "newssdk-http");
            thread.setDaemon(true);
            return thread;
        }
    });
    public final Gson gson = new Gson();
    /**
     * put stages entries here; requests never read this map until commit moves the entries into
     * commonParams and clears it.
     */
    public final Map<String, String> pending = new LinkedHashMap<>();
    /**
     * commit replaces this map as a whole and never changes it in place, so a worker can iterate
     * the current map while a new one is built.
     */
    public volatile Map<String, String> commonParams = new LinkedHashMap<>();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        pending.put(key, value);
    }

    /**
     * Copies the current params, overlays the pending ones, then swaps the reference; for example,
     * common {a=1} with pending {a=2,b=3} becomes {a=2,b=3}.
     */
    public void commit(boolean sync) {
        Map<String, String> params = new LinkedHashMap<>(commonParams);
        params.putAll(pending);
        pending.clear();
        commonParams = params;
    }

    /**
     * Appends params in insertion order; a key the URL already has is appended a second time, not
     * replaced.
     */
    public <T> HttpCall get(String url, RequestParams params, HttpCallback<T> callback) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return execute(builder.build().toString(), null, callback);
    }

    /**
     * Serializes jsonBody with Gson; because the body is not null, open sends a POST.
     */
    public <T> HttpCall post(String url, Object jsonBody, HttpCallback<T> callback) {
        return execute(url, gson.toJson(jsonBody), callback);
    }

    private <T> HttpCall execute(final String url, final String body, final HttpCallback<T> callback) {
        // A one-element array lets the posted runnables reach the HttpCall, which is created after
        // the task; it is assigned before the task is submitted, so the callbacks never see null.
        final HttpCall[] call = new HttpCall[1];
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url, body, null);
                    final int code = conn.getResponseCode();
                    T result = null;
                    // Only a 2xx body is parsed; any other status reaches onResponse with a null
                    // body, so a 404 gives code 404 and body null.
                    if (code >= 200 && code < 300) {
                        result = gson.fromJson(read(conn.getInputStream()), callback.getType());
                    }
                    conn.disconnect();
                    final HttpResponse<T> response = new HttpResponse<>(code, result);
                    // Posting to the callback's handler makes onResponse run on that handler's
                    // thread, not on a pool thread.
                    callback.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(call[0], response);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception, including a timeout or a Gson parse error, goes to onFailure
                    // instead of onResponse.
                    callback.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(call[0], e);
                        }
                    });
                }
            }
        }, null);
        call[0] = new HttpCall(task);
        executor.execute(task);
        return call[0];
    }

    /**
     * GET of info.getUrl() (POST when it has a body). A body whose "code" is not 0 fails with
     * AppException(code, status). Results arrive on the main thread.
     */
    public HttpCall request(final RequestInfo info, final JsonCallback callback) {
        // A new main-looper Handler for each call, so JsonCallback always runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        final String url = info.getUrl();
        final String body = info.getBody();
        final Map<String, String> headers = info.getHeaders();
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                Throwable error;
                JSONObject json = null;
                try {
                    HttpURLConnection conn = open(url, body, headers);
                    int code = conn.getResponseCode();
                    // Throwing here sends a non-2xx status down the same path as I/O errors; a 500
                    // reports IOException "HTTP 500".
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code);
                    }
                    json = new JSONObject(read(conn.getInputStream()));
                    conn.disconnect();
                    // A body without "code" counts as success; {"code":3,"status":"busy"} fails
                    // with AppException(3, "busy").
                    int resultCode = json.optInt("code", 0);
                    error = resultCode == 0 ? null : new AppException(resultCode, json.optString("status"));
                } catch (Exception e) {
                    error = e;
                }
                // Copied into final locals so the posted runnable can capture them.
                final Throwable failure = error;
                final JSONObject result = json;
                // Only one of onFailure and onSuccess runs for each request.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFailure(failure);
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        }, null);
        executor.execute(task);
        return new HttpCall(task);
    }

    /**
     * Prepares the connection: common params fill only the keys missing from the URL, headers are
     * applied, and a non-null body switches the method to POST and is written before returning.
     */
    private HttpURLConnection open(String url, String body, Map<String, String> headers) throws IOException {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> e : commonParams.entrySet()) {
            // The caller's key wins: a URL with ?ch=a and common ch=b keeps ch=a. Common params
            // with null values are skipped.
            if (uri.getQueryParameter(e.getKey()) == null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        // Connect and read each time out after 10 seconds; the timeout reaches the caller through
        // the failure callbacks.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        // The body is written here, so a POST is sent before open returns; a GET goes out when
        // getResponseCode is called.
        if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        return conn;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Closes the stream once it is drained, then decodes the bytes as UTF-8 whatever charset
        // the response declares.
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
