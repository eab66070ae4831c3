/*
 * Keeps one preload task per video URL, running them through a shared proxy cache, and skips URLs
 * whose cache already holds enough data. getInstance builds the sole instance from the application
 * context. Callers then add, remove or cancel tasks, and getProxyUrl stops any preload for a URL
 * before returning the address the player should load.
 */
package app.preload;

import android.content.Context;

import xyz.doikki.videoplayer.util.L;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache.ProxyCache;

public class PreloadManager {

    public static volatile PreloadManager instance;

    /**
     * A single-thread executor runs whatever is submitted to it one task at a time.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public LinkedHashMap<String, PreloadTask> tasks = new LinkedHashMap<>();

    public ProxyCache proxyCache;

    public boolean enabled = true;

    public static PreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public PreloadManager(Context context) {
        proxyCache = ProxyCacheFactory.getProxyCache(context);
    }

    public String getProxyUrl(String url) {
        PreloadTask task = tasks.get(url);
        if (task != null) {
            // The task is cancelled but stays in the map until removePreloadTask or cancelAll
            // removes it.
            task.cancel();
        }
        return proxyCache.getProxyUrl(url);
    }

    public void cancelAll() {
        Iterator<Map.Entry<String, PreloadTask>> ite = tasks.entrySet().iterator();
        while (ite.hasNext()) {
            PreloadTask task = ite.next().getValue();
            task.cancel();
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the map.
            ite.remove();
        }
    }

    public void addPreloadTask(String url, int position) {
        if (isCached(url)) {
            return;
        }
        PreloadTask task = new PreloadTask();
        task.url = url;
        task.priority = position;
        task.proxyCache = proxyCache;

        L.i("addPreloadTask: " + position);
        // A task already kept for this URL is cancelled, since it can no longer be reached.
        PreloadTask old = tasks.put(url, task);
        if (old != null) {
            old.cancel();
        }
        // When disabled, the task is still recorded but not started.
        if (enabled) {
            task.start(executor);
        }
    }

    public final boolean isCached(String url) {
        File file = proxyCache.getCacheFile(url);
        if (file.exists()) {
            // A complete cache file under 1 KB is treated as broken and removed
            if (file.length() < (1 << 10)) {
                file.delete();
                return false;
            } else {
                return true;
            }
        }
        // A partial download counts once it holds at least 512 KB
        file = proxyCache.getTempFile(url);
        // For example, a 300,000-byte temp file is below 524,288, so a task is queued for that
        // URL.
        return file.exists() && file.length() >= 524288L;
    }

    public void removePreloadTask(String url) {
        PreloadTask task = tasks.get(url);
        if (task != null) {
            task.cancel();
            tasks.remove(url);
        }
    }
}
