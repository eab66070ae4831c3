/*
 * Shows the collected notes in a header-grouped list with pull-to-refresh and load-more, both
 * handed to a NoteBatchLoader bound to the refresh layout and mNoteAdapter. initView must run
 * before the loader is first used, since its lazy creation reads the view and the adapter;
 * onResume then starts an auto refresh each time. Tapping a note opens it for editing, and a long
 * press offers deletion. Tapping its collect icon flips isCollected in the dao on an io thread,
 * then on the main thread removes the row if the note is no longer collected. Delete events with
 * code 3 arrive in handleEvent and drop the deleted note's row.
 */
package com.lordara.diary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.diary.util.NoteLongClickListener
import app.notes.paging.NoteBatchLoader
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.happy.notebook.R
import com.lordara.diary.base.BaseFragment
import com.lordara.diary.bean.BindEventBus
import com.lordara.diary.bean.Event
import com.lordara.diary.bean.NoteBean
import com.lordara.diary.bean.NoteEventBean
import com.lordara.diary.bean.NoteItemBean
import com.lordara.diary.widget.CustomLinearItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import io.reactivex.functions.Action
import io.reactivex.disposables.Disposable
import com.scwang.smart.refresh.layout.api.RefreshLayout

@BindEventBus
class CollectFragment : BaseFragment() {

    lateinit var mNoteAdapter: NoteAdapter
    /**
     * Lazy because requireView() only works after onCreateView; the first use comes from the
     * refresh listeners set in initView.
     */
    private val mCollectNoteModel: NoteBatchLoader by lazy {
        NoteBatchLoader(
            requireView().findViewById(R.id.refresh_layout),
            mNoteAdapter
        )
    }

    var mDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_collect, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        val divider = SmartUtil.dp2px(10f)
        val itemDecoration = CustomLinearItemDecoration(
            orientation = LinearLayout.VERTICAL,
            headerDivider = divider,
            headerLeft = 0,
            headerRight = 0,
            bottomDivider = 0,
            isHeaderPadding = false
        )
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(itemDecoration)

        mNoteAdapter = NoteAdapter(null)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mNoteAdapter

        mNoteAdapter.setEmptyView(R.layout.layout_no_data)
        mNoteAdapter.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener {
            override fun onItemClick(
                adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position] as NoteItemBean
                // Header rows open nothing; notes open WriteNoteActivity with their adapter
                // position.
                if (item.isHeader) {
                    return
                }
                WriteNoteActivity.Companion.start(context, item.obj as NoteBean, position)
            }
        })
        mNoteAdapter.setOnItemChildClickListener(CollectIconClickListener(this))
        // activity!! relies on the fragment being attached, which holds while onViewCreated runs.
        mNoteAdapter.setOnItemLongClickListener(NoteLongClickListener(activity!!))

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object :
            com.scwang.smart.refresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mCollectNoteModel.refresh()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mCollectNoteModel.loadMore()
            }
        })
    }

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        // Code 3 is posted by DeleteConfirmAction with the deleted note's id as data.
        if (event.code == 3) {
            val noteId = event.data as Long
            NoteLongClickListener.removeItemById(mNoteAdapter, noteId)
        }
    }

    class CollectIconClickListener constructor(
        private val fragment: CollectFragment
    ) : OnItemChildClickListener {

        override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
            val noteItem = adapter.data[position] as NoteItemBean
            val noteBean = noteItem.obj as NoteBean
            // Only the collect icon triggers a toggle; other child clicks are ignored.
            if (view.id == R.id.iv_collect) {
                io.reactivex.Completable.fromAction(CollectToggleAction(this, noteBean, position))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe()
            }
        }

        class CollectToggleAction constructor(
            private val listener: CollectIconClickListener,
            private val bean: NoteBean,
            private val position: Int
        ) : Action {

            /**
             * Runs on an io scheduler thread through Completable.fromAction.
             */
            override fun run() {
                // Two quick taps run on two io threads; the lock keeps both flips.
                synchronized(bean) {
                    bean.isCollected = !bean.isCollected
                    App.noteDao().update(bean)
                }

                // The adapter is changed on the main thread, after the dao update has finished.
                App.mainHandler.post(RemoveChildItemTask(this))
            }

            class RemoveChildItemTask constructor(private val action: CollectToggleAction) : Runnable {

                override fun run() {
                    // A tap that re-collects the note leaves its row in place; only uncollecting
                    // removes it.
                    if (!action.bean.isCollected) {
                        action.listener.fragment.removeChildItem(action.bean, action.position)
                    }
                }

            }
        }
    }

    /**
     * index is the adapter position captured at click time; the list may have changed since, so
     * the note's row is looked up again by id, and a note no longer listed is left alone.
     */
    internal fun removeChildItem(bean: NoteBean, index: Int) {
        val data = mNoteAdapter.data
        val index = data.indexOfFirst { !it.isHeader && (it.obj as NoteBean).id == bean.id }
        if (index < 0) return
        data.removeAt(index)


        // a header left without notes below it is removed as well
        val titleItem = data[index - 1]
        // Here index is the row after the removed note; e.g. [H, A, B, H2, C] minus C at 4 leaves
        // size 4, so lastChildItem is true, H2 at 3 is a header, and rows 3 and 4 are reported
        // removed.
        val lastChildItem = data.size <= index || data[index].isHeader
        var itemRemoved = 1
        var firstRemoved = index
        if (titleItem.isHeader && lastChildItem) {
            data.removeAt(index - 1)
            itemRemoved = 2
            firstRemoved = index - 1
        }
        // A range notify updates only the removed rows, unlike removeItemById, which redraws the
        // whole list.
        mNoteAdapter.notifyItemRangeRemoved(firstRemoved, itemRemoved)
        // Code 2 carries the note's former row index and the bean for other subscribers.
        val event = Event(
            2,
            NoteEventBean(index, bean)
        )
        org.greenrobot.eventbus.EventBus.getDefault().post(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads the list through onRefresh, so notes changed elsewhere show up.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }
}
