package app.news;

import lib.mvp.BaseView;

import java.util.List;

/**
 * NewsListPresenter calls these from its load callbacks, after a request finishes; handleAllNews
 * receives the presenter's live item list.
 */
public interface NewsListView extends BaseView {

    /**
     *  异常 MSG 显示
     * @param msg 异常信息
     */
    void onShowError(String msg);

    /**
     * 设置提示信息
     * @param tip
     */
    void showRefreshTip(String tip);

    /**
     * 处理所有新闻数据
     * @param notifyAll 是否刷新所有
     * @param items 新闻数据
     */
    void handleAllNews(boolean notifyAll, List items);

    /**
     * 处理刷新时，提示有新增新闻
     * @param freshCount 新增新闻数
     */
    void handleRefreshTab(int freshCount);

    /**
     * 返回没有了更多的新闻
     */
    void noLoadMore();

    /**
     * 执行加载更多失败回调
     */
    void loadMoreFailed();

    /**
     * 设置下拉更新是否生效
     * @param enable
     */
    void setRefeshEnable(boolean enable);

    /**
     * 设置上拉加载更多是否生效
     * @param enable
     */
    void setLoadMoreEnable(boolean enable);

}
