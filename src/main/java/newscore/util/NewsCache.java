package newscore.util;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import lib.util.ContextHolder;

/**
 * The image loader of the news list; set up with defaults unless the app already did it.
 */
public class NewsCache {

    public static void init() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ContextHolder.getContext()));
        }
    }
}
