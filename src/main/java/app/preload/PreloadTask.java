/*
 * Streams one URL to a temp file on an executor thread and renames the file to the cache file only
 * when the whole body arrives without a cancel. Any failure is only logged.
 */
package app.preload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

import app.cache.ProxyCache;
import app.log.Logger;

/**
 * Downloads one URL into the cache: bytes go to the temp file, which becomes the cache file when
 * complete. cancel() stops it at the next chunk; it may be called from any thread.
 */
public class PreloadTask implements Runnable {
    public String url;
    public int priority;
    public ProxyCache proxyCache;

    private volatile boolean canceled;
    private boolean started;

    /**
     * The started flag makes repeated start calls submit the task only once.
     */
    public void start(ExecutorService executor) {
        if (started) {
            return;
        }
        started = true;
        executor.submit(this);
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        // A task canceled before the executor runs it opens no connection.
        if (canceled) {
            return;
        }
        File temp = proxyCache.getTempFile(url);
        HttpURLConnection conn = null;
        try {
            temp.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Stays true unless a cancel interrupts the copy.
            boolean complete = true;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Reads chunks of up to 8192 bytes and checks for a cancel after each read, before
                // that chunk is written.
                while ((n = in.read(buf)) != -1) {
                    if (canceled) {
                        complete = false;
                        break;
                    }
                    out.write(buf, 0, n);
                }
            } finally {
                // The finally block closes both streams even when a read or write throws.
                out.close();
                in.close();
            }
            // A canceled download leaves the partial temp file in place and never touches the
            // cache file.
            if (complete) {
                temp.renameTo(proxyCache.getCacheFile(url));
            }
        } catch (Exception e) {
            // Errors, including the 10-second connect and read timeouts, are logged at debug level
            // and not rethrown.
            Logger.debug("videosdk", "preload " + url + ": " + e.getMessage());
        } finally {
            // Disconnects whether the copy finished, was canceled or failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
