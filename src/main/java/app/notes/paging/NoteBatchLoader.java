/*
 * A paging helper that fills NotePagingHelper's pages from the note DAO's getCollectedNotes query.
 */
package app.notes.paging;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lordara.diary.App;
import com.lordara.diary.bean.NoteBean;
import com.lordara.diary.bean.NoteItemBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Single;

import java.util.List;

public final class NoteBatchLoader extends NotePagingHelper {

    public NoteBatchLoader(RefreshLayout refreshLayout, BaseQuickAdapter<NoteItemBean, BaseViewHolder> adapter) {
        super(refreshLayout, adapter);
    }

    @Override
    public Single<List<NoteBean>> fetchPage() {
        // Passes pageSize and page * pageSize. With pageSize 10, page 0 gives (10, 0) and page 2
        // gives (10, 20), so the second argument grows by 10 per loaded page.
        return App.noteDao().getCollectedNotes(
                pageSize,
                page * pageSize
        );
    }
}
