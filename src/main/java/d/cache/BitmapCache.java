package d.cache;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Contract for a bitmap cache keyed by URL, with listing of keys.
 */
public interface BitmapCache {

  boolean put(String url, Bitmap bitmap);

  Bitmap get(String url);

  Bitmap remove(String url);

  Collection<String> keys();
}
