/*
 * Loads notes page by page into a sectioned adapter, adding a date header row the first time a day
 * appears. refresh clears the page count and cache, then replaces the list. loadMore appends the
 * next page. Both run the subclass's fetchPage, which reads page, through an io-to-main-thread
 * transformer and increment page only on success.
 */
package app.notes.paging;

import com.common.app.utils.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lordara.diary.bean.NoteBean;
import com.lordara.diary.bean.NoteItemBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class NotePagingHelper {
    public final RefreshLayout refreshLayout;
    public final int pageSize = 10;
    public final BaseQuickAdapter<NoteItemBean, BaseViewHolder> adapter;
    /**
     * Holds the in-flight request. Each new load disposes it first, so only the newest result
     * reaches the adapter.
     */
    public Disposable disposable;
    public int page;

    /**
     * Notes already shown, keyed by the AppUtils.formatDate value of their time. A key here means
     * that day's header is already in the adapter.
     */
    public HashMap<String, List<NoteBean>> cache = new HashMap<>();

    public NotePagingHelper(RefreshLayout refreshLayout, BaseQuickAdapter<NoteItemBean, BaseViewHolder> adapter) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
    }

    /**
     * 分页
     */
    public abstract Single<List<NoteBean>> fetchPage();

    /**
     * 按天分组
     */
    public static List<NoteItemBean> groupByDay(NotePagingHelper helper, List<NoteBean> list) {
        ArrayList<NoteItemBean> arrayList = new ArrayList<>();
        // LinkedHashMap keeps days in the order their first note appears in the batch, and the
        // rows follow that order.
        LinkedHashMap<String, List<NoteBean>> groups = new LinkedHashMap<>();

        for (NoteBean entity : list) {
            String date = AppUtils.formatDate(entity.getTime());
            List<NoteBean> group = groups.get(date);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(date, group);
            }
            group.add(entity);
        }

        // 日期标题
        for (Map.Entry<String, List<NoteBean>> entry : groups.entrySet()) {
            // Example: the cache holds day A from an earlier page, and a new page has notes from A
            // and B. The result is A's notes with no header, then header B and B's notes.
            if (!helper.cache.containsKey(entry.getKey())) {
                arrayList.add(new NoteItemBean(true, entry.getKey()));
            }
            ArrayList<NoteItemBean> items = new ArrayList<>(entry.getValue().size());
            for (NoteBean noteBean : entry.getValue()) {
                items.add(new NoteItemBean(false, noteBean));
            }
            arrayList.addAll(items);
        }

        // 将新数据合并到已有分组
        for (Map.Entry<String, List<NoteBean>> entry : groups.entrySet()) {
            // This runs after the row loop, so a day that is new in this batch still got its
            // header above.
            if (helper.cache.containsKey(entry.getKey())) {
                helper.cache.get(entry.getKey()).addAll(entry.getValue());
            } else {
                helper.cache.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }

        return arrayList;
    }

    public final void refresh() {
       page = 0;
        // Clearing the cache makes the first page emit a header for every day again.
        cache.clear();
        if (disposable != null) disposable.dispose();

        disposable = ((Single<List<NoteBean>>) fetchPage().compose(RefreshTransformer.INSTANCE)).subscribe(
            list -> {
                adapter.setNewInstance(groupByDay(this, list));
                page++;
                // A short page ends paging. For example, 7 notes with pageSize 10 disables
                // load-more, while exactly 10 still allows one more pull.
                if (list.size() < pageSize) {
                    refreshLayout.finishRefreshWithNoMoreData();
                } else {
                    refreshLayout.finishRefresh();
                }
            },
            // A failed query ends the spinner as failed; page stays, so the next pull asks again.
            error -> refreshLayout.finishRefresh(false)
        );
    }

    public final void loadMore() {
        if (disposable != null) {
            disposable.dispose();
        }

        disposable = ((Single<List<NoteBean>>) fetchPage().compose(LoadMoreTransformer.INSTANCE)).subscribe(
            list -> {
                // Appends below existing rows. A day split across pages continues under its
                // earlier header.
                adapter.addData(groupByDay(this, list));
                page++;
                if (list.size() < pageSize) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }

            },
            error -> refreshLayout.finishLoadMore(false)
        );
    }
}
