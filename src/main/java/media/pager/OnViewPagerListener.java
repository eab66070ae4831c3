package media.pager;

public interface OnViewPagerListener {
    /**
     * The first page was attached.
     */
    void onInitComplete();

    /**
     * A page settled as the current one; isBottom when it is the last.
     */
    void onPageSelected(int position, boolean isBottom);

    /**
     * A page left the screen; isNext when the list was moving forward.
     */
    void onPageRelease(boolean isNext, int position);
}
