/*
 * Pairs each page kind with its item layout and the holder class created for it, so one view type
 * gives both.
 */
package media.feed;

import com.lordara.videosdk.R;

import video.holder.AdHolder;
import video.holder.BaseHolder;
import video.holder.LoadingHolder;
import video.holder.VideoHolder;

/**
 * Page kinds; the ordinal is the adapter's view type.
 */
public enum FeedType {
    /**
     * Reordering these constants changes their ordinals, and with them the adapter's view type
     * numbers.
     */
    VIDEO(R.layout.bv_item_video, VideoHolder.class),
    AD(R.layout.bv_item_ad, AdHolder.class),
    LOADING(R.layout.bv_item_loading, LoadingHolder.class);

    public final int layoutResId;
    public final Class<? extends BaseHolder> viewHolderClass;

    FeedType(int layoutResId, Class<? extends BaseHolder> viewHolderClass) {
        this.layoutResId = layoutResId;
        this.viewHolderClass = viewHolderClass;
    }
}
