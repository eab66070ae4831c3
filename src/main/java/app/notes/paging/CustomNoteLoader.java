/*
 * A paging helper whose page query is whatever Single the caller has assigned to realSingle.
 * fetchPage returns that same instance on every refresh and loadMore, so page advances while the
 * query stays fixed until the caller replaces it.
 */
package app.notes.paging;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lordara.diary.bean.NoteBean;
import com.lordara.diary.bean.NoteItemBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Single;

import java.util.List;

public final class CustomNoteLoader extends NotePagingHelper {
    public Single<List<NoteBean>> realSingle;

    public CustomNoteLoader(RefreshLayout refreshLayout, BaseQuickAdapter<NoteItemBean, BaseViewHolder> adapter) {
        super(refreshLayout, adapter);
    }

    @Override
    public Single<List<NoteBean>> fetchPage() {
        return realSingle;
    }
}
