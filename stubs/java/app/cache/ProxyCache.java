// Stand-in for the video cache proxy (videocache's HttpProxyCacheServer), which is not served:
// no local proxy, getProxyUrl hands back the URL itself. The cache file and the partial (temp) file
// of a URL are named by the URL's MD5 in the app's cache folder.
package app.cache;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class ProxyCache {
    private final File dir;

    private ProxyCache(Builder builder) {
        this.dir = new File(builder.context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public File getCacheFile(String url) {
        return new File(dir, md5(url));
    }

    public File getTempFile(String url) {
        return new File(dir, md5(url) + ".download");
    }

    private static String md5(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * The stand-in keeps no size limit.
         */
        public Builder maxSize(long maxSize) {
            return this;
        }

        public ProxyCache build() {
            return new ProxyCache(this);
        }
    }
}
