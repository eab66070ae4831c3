/*
 * Stand-in for the providers' servers that the ad, video and news parts of the app call, which
 * can't be had here: the config server (paramCodes 610100 news, 610200 ad policy, 610300 video),
 * the report servers (/data-report/reportData/upload and the reward check /open/report), the news
 * feed with its article pages, the video list with its media, and the policy pages on docs.example.
 * It answers from the data files in stubs/server/data (folder set by -Dstubserver.dir, default
 * stubs/server), on http://127.0.0.1:80 and https://127.0.0.1:443 for every host name; the product's
 * host names reach it through -Djdk.net.hosts.file=stubs/server/hosts and
 * -Djavax.net.ssl.trustStore=stubs/server/truststore.p12 -Djavax.net.ssl.trustStorePassword=stubserver.
 *
 * The certificate (self-signed, one SAN per host name) was made in stubs/server with:
 *   SAN="dns:cdn.adserver.example,dns:api.adserver.example,dns:api-qa.adserver.example,\
 *   dns:cdn.provider.example,dns:api.provider.example,dns:api-qa.provider.example,\
 *   dns:cdn.videoserver.example,dns:api.videoserver.example,dns:api-qa.videoserver.example,\
 *   dns:docs.example,dns:localhost,ip:127.0.0.1"
 *   keytool -genkeypair -alias stubserver -keyalg RSA -keysize 2048 -startdate 2020/01/01 \
 *     -validity 18250 -dname "CN=stubserver" -ext "SAN=$SAN" -storetype PKCS12 \
 *     -keystore server.p12 -storepass stubserver
 *   keytool -exportcert -rfc -alias stubserver -keystore server.p12 -storepass stubserver \
 *     -file /tmp/stubserver.crt
 *   keytool -importcert -noprompt -alias stubserver -file /tmp/stubserver.crt -storetype PKCS12 \
 *     -keystore truststore.p12 -storepass stubserver
 * A new host name goes into hosts and the SAN list; then both stores are made again.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer implements HttpHandler {

    /** Password of server.p12 and truststore.p12 (a local stand-in). */
    public static final String PASSWORD = "stubserver";
    private static final int VIDEO_PAGE_SIZE = 10;

    private static StubServer instance;

    /** One report as received: the path it was posted to and its decoded body. */
    public static final class Received {
        public final String path;
        public final String body;

        Received(String path, String body) {
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + body;
        }
    }

    private final File dir;
    private final File data;
    private final File log = new File(System.getProperty("java.io.tmpdir"), "stubserver-reports.log");
    private final List<Received> reports = new ArrayList<>();

    private StubServer(File dir) {
        this.dir = dir;
        this.data = new File(dir, "data");
    }

    /** Starts the server once per JVM (ports 80 and 443 on 127.0.0.1) and returns it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            StubServer server = new StubServer(new File(System.getProperty("stubserver.dir", "stubs/server")));
            Exception[] failure = new Exception[1];
            // The servers' dispatcher threads inherit daemon from the thread that starts them, so
            // a daemon starter keeps them from holding the JVM open once the tests are done.
            Thread starter = new Thread(() -> {
                try {
                    server.listen();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }, "stubserver-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("stub server start interrupted", e);
            }
            if (failure[0] != null) {
                throw new IllegalStateException("stub server could not start on 127.0.0.1:80/443", failure[0]);
            }
            instance = server;
        }
        return instance;
    }

    private void listen() throws Exception {
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on http://127.0.0.1:80 and https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    /** Reports received so far, oldest first. */
    public List<Received> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    public void clearReports() {
        synchronized (reports) {
            reports.clear();
        }
    }

    private SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean get = "GET".equals(ex.getRequestMethod());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (get && path.matches("/config/[^/]+/getConfigs/cache")) {
                config(ex, path.split("/")[2], q.get("paramCodes"));
            } else if (post && (path.equals("/data-report/reportData/upload") || path.equals("/open/report"))) {
                report(ex, path, readAll(ex.getRequestBody()));
            } else if (get && path.equals("/news/feed")) {
                newsFeed(ex, q);
            } else if (get && path.matches("/video/[^/]+/list")) {
                videoList(ex, q.get("page"));
            } else if (get) {
                file(ex, path);
            } else {
                send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** {"errCode":0,"errMsg":"","data":{"<code>":[{"paramValue":<config-code.json>}]}}. */
    /** Configs of the apps listed in data/apps.json; another app id is answered errCode 2. */
    private void config(HttpExchange ex, String appId, String code) throws IOException {
        if (!readJson("apps.json").getAsJsonArray().contains(new JsonPrimitive(appId))) {
            sendJson(ex, envelope(2, "unknown appId"));
            return;
        }
        File file = code != null && code.matches("\\d+") ? new File(data, "config-" + code + ".json") : null;
        if (file == null || !file.isFile()) {
            sendJson(ex, envelope(1, "unknown paramCode"));
            return;
        }
        JsonObject item = new JsonObject();
        item.add("paramValue", readJson(file.getName()));
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject values = new JsonObject();
        values.add(code, list);
        JsonObject res = envelope(0, "");
        res.add("data", values);
        sendJson(ex, res);
    }

    /** Upload: a JSON object; /open/report: Base64 of UTF-8 text. Kept decoded, else errCode 1. */
    private void report(HttpExchange ex, String path, byte[] body) throws IOException {
        String text = null;
        if (path.equals("/open/report")) {
            try {
                text = utf8(Base64.getDecoder().decode(new String(body, StandardCharsets.US_ASCII).replaceAll("\\s", "")));
            } catch (IllegalArgumentException e) {
                text = null;
            }
        } else {
            text = utf8(body);
            try {
                if (text != null && !JsonParser.parseString(text).isJsonObject()) text = null;
            } catch (RuntimeException e) {
                text = null;
            }
        }
        if (text == null || text.isEmpty()) {
            sendJson(ex, envelope(1, "malformed report"));
            return;
        }
        synchronized (reports) {
            reports.add(new Received(path, text));
            try (OutputStream out = new FileOutputStream(log, true)) {
                out.write((path + " " + text + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        sendJson(ex, envelope(0, ""));
    }

    /**
     * type=refresh: the count newest documents; type=page_down: the count newest documents older
     * than cursor (epoch seconds of "date", read in this JVM's time zone). Other params are ignored.
     */
    private void newsFeed(HttpExchange ex, Map<String, String> q) throws IOException {
        String type = q.get("type");
        JsonObject res = new JsonObject();
        int count;
        long cursor;
        try {
            count = q.containsKey("count") ? Integer.parseInt(q.get("count")) : 10;
            cursor = q.containsKey("cursor") ? Long.parseLong(q.get("cursor")) : Long.MAX_VALUE;
        } catch (NumberFormatException e) {
            type = null;
            count = 0;
            cursor = 0;
        }
        if (!"refresh".equals(type) && !"page_down".equals(type)) {
            res.addProperty("code", 1);
            res.addProperty("status", "bad request");
            sendJson(ex, res);
            return;
        }
        List<JsonObject> docs = new ArrayList<>();
        for (JsonElement e : readJson("news.json").getAsJsonArray()) docs.add(e.getAsJsonObject());
        docs.sort((a, b) -> Long.compare(seconds(b), seconds(a)));
        JsonArray page = new JsonArray();
        for (JsonObject doc : docs) {
            if (page.size() >= count) break;
            if (type.equals("refresh") || seconds(doc) < cursor) page.add(doc);
        }
        res.addProperty("code", 0);
        res.addProperty("status", "success");
        res.add("documents", page);
        sendJson(ex, res);
    }

    /** {"errCode":0,"errMsg":"","data":[videos page*5 .. page*5+4]} (an empty list past the end). */
    private void videoList(HttpExchange ex, String pageParam) throws IOException {
        int page;
        try {
            page = pageParam == null ? 0 : Integer.parseInt(pageParam);
        } catch (NumberFormatException e) {
            page = -1;
        }
        if (page < 0) {
            sendJson(ex, envelope(1, "bad page"));
            return;
        }
        JsonArray videos = readJson("videos.json").getAsJsonArray();
        JsonArray list = new JsonArray();
        for (int i = page * VIDEO_PAGE_SIZE; i < Math.min(videos.size(), (page + 1) * VIDEO_PAGE_SIZE); i++) {
            list.add(videos.get(i));
        }
        JsonObject res = envelope(0, "");
        res.add("data", list);
        sendJson(ex, res);
    }

    /** GET of a URL named in the data: a news article, a video's media, or a page of pages.json. */
    private void file(HttpExchange ex, String path) throws IOException {
        for (JsonElement e : readJson("news.json").getAsJsonArray()) {
            JsonObject doc = e.getAsJsonObject();
            if (path.equals(urlPath(doc.get("url")))) {
                sendPage(ex, doc.get("title").getAsString(),
                        doc.get("source").getAsString() + ", " + doc.get("date").getAsString());
                return;
            }
        }
        for (JsonElement e : readJson("videos.json").getAsJsonArray()) {
            JsonObject video = e.getAsJsonObject();
            if (path.equals(urlPath(video.getAsJsonObject("content").get("url")))) {
                send(ex, 200, "video/mp4", mp4(video.get("id").getAsString()));
                return;
            }
        }
        JsonObject pages = readJson("pages.json").getAsJsonObject();
        if (pages.has(path)) {
            sendPage(ex, pages.get(path).getAsString(), pages.get(path).getAsString());
            return;
        }
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A small MP4-shaped file: an ftyp box and an mdat box holding the video id. */
    private static byte[] mp4(String id) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(24);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isommp41");
        byte[] payload = id.getBytes(StandardCharsets.UTF_8);
        out.writeInt(8 + payload.length);
        out.writeBytes("mdat");
        out.write(payload);
        return bytes.toByteArray();
    }

    private static long seconds(JsonObject doc) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(doc.get("date").getAsString()).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in news.json: " + doc, e);
        }
    }

    private static String urlPath(JsonElement url) {
        return url == null ? null : URI.create(url.getAsString()).getPath();
    }

    private JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
    }

    private static JsonObject envelope(int errCode, String errMsg) {
        JsonObject res = new JsonObject();
        res.addProperty("errCode", errCode);
        res.addProperty("errMsg", errMsg);
        return res;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /** The bytes as UTF-8 text, or null when they are not valid UTF-8. */
    private static String utf8(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void sendPage(HttpExchange ex, String title, String text) throws IOException {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head>\n<body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>\n";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange ex, JsonObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
