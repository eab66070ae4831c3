/*
 * Lazily builds one shared ProxyCache, capped through maxSize at 1L << 29 (536,870,912), and
 * returns that same cache on every later call.
 */
package app.preload;

import android.content.Context;

import app.cache.ProxyCache;

public class ProxyCacheFactory {

    public static ProxyCache proxyCache;

    public static ProxyCache getProxyCache(Context context) {
        if (proxyCache == null) {
            proxyCache = createProxyCache(context);
        }
        return proxyCache;
    }

    public static ProxyCache createProxyCache(Context context) {
        return new ProxyCache.Builder(context)
                .maxSize(1L << 29)
                .build();
    }
}
