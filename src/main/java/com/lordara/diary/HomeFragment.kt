/*
 * Shows the user's notes in a pull-to-refresh list, with a banner ad above it and two buttons: one
 * for search, behind a reward-video prompt, and one for writing a new note. Refresh and load-more
 * are handed to a NoteRangeLoader, which is built lazily from the refresh layout and the adapter.
 * Event-bus events keep the list in step with changes made elsewhere. They can reload it, replace
 * one note, or remove a note by id. Collect taps flip a note's flag on a background thread, then
 * rebind the row on the main thread.
 */
package com.lordara.diary

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ad.adapter.AdManager
import ad.adapter.BannerLoadTask
import ad.adapter.RewardVideoLoadTask
import app.diary.util.NoteLongClickListener
import app.notes.paging.NoteRangeLoader
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.happy.notebook.R
import com.lordara.diary.base.BaseFragment
import com.lordara.diary.bean.BindEventBus
import com.lordara.diary.bean.Event
import com.lordara.diary.bean.NoteBean
import com.lordara.diary.bean.NoteEventBean
import com.lordara.diary.bean.NoteItemBean
import com.lordara.diary.utils.CancelSureDialog
import com.lordara.diary.widget.CustomLinearItemDecoration
import android.widget.RelativeLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import sdk.util.IdGenerator
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

@BindEventBus
class HomeFragment : BaseFragment() {

    /**
     * Created in initView. The lazy note loader, the row click handlers and handleEvent all use
     * this one adapter instance, so it must exist before any of them runs.
     */
    lateinit var mNoteAdapter: NoteAdapter

    var mDisposable: Disposable? = null

    /**
     * Set when a banner finishes loading and destroyed in onDestroy; it stays null if loading
     * fails.
     */
    var bannerAd: AdManager.BannerAd? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because it creates the adapter that the lazy loader and event
        // handling depend on.
        initView()
        initListener()
        loadBannerAd()
    }

    private fun initView() {
        //初始化rv
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val decoration = CustomLinearItemDecoration(LinearLayout.VERTICAL, SmartUtil.dp2px(10f), 0, 0, 0, false, 0, null)
        recyclerView.addItemDecoration(decoration)
        // Starts with no data, so the empty-state layout set below shows until the loader fills
        // the list. Rows are NoteItemBean, and some of them are headers.
        mNoteAdapter = NoteAdapter(null)
        recyclerView.adapter = mNoteAdapter
        mNoteAdapter.setEmptyView(R.layout.layout_no_data)
        mNoteAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as NoteItemBean
            // Header rows are skipped, so only note rows open the editor, which is given the note
            // and its index in this list.
            if (!item.isHeader)
                WriteNoteActivity.start(context, item.obj as NoteBean, position)
        }
        mNoteAdapter.setOnItemChildClickListener(CollectClickListener.COLLECT_CLICK_LISTENER)
        mNoteAdapter.setOnItemLongClickListener(NoteLongClickListener(activity!!))

        //刷新控件
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mHomeNoteModel.refresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            mHomeNoteModel.loadMore()
        }
    }

    private fun loadBannerAd() {
        val context = requireActivity()
        val dm = App.instance.resources.displayMetrics
        val screenWidthPx = dm.widthPixels
        val screenWidthDp = SmartUtil.px2dp(screenWidthPx)
        // Keeps the banner at a fixed width-to-height ratio: a 360dp wide screen gives a 56.25dp
        // tall banner.
        val expressViewHeightDp = (screenWidthDp / 6.4F)
        val manager = AdManager.getInstance()
        val container = requireView().findViewById<RelativeLayout>(R.id.container)
        val listener = object : AdManager.BannerListener {
            override fun onError(slotKey: String?, code: Int, msg: String?) {
                //加载失败要做的事
                // The container the banner was loading into is hidden, so no blank slot remains;
                // it is held here, since the fragment's view may be gone by the time this runs.
                container.visibility = View.GONE
            }

            override fun onAdShow(slotKey: String?) {
            }

            override fun onAdClose(slotKey: String?) {

            }

            override fun onAdClick(slotKey: String?) {
            }

            override fun onAdLoad(slotKey: String?, ad: AdManager.BannerAd?) {
                ad?.setRefreshInterval(30) //每30秒加载一次
                // Kept so that onDestroy can release the banner together with the fragment.
                bannerAd = ad
            }
        }
        // A new key for each request; the same key is passed to both the task and runAfterInit.
        val slotKey = IdGenerator.next()
        val task =
            BannerLoadTask(
                manager,
                context,
                slotKey,
                "b1",
                container,
                screenWidthDp,
                expressViewHeightDp,
                listener
            )
        manager.runAfterInit(
            context,
            slotKey,
            listener,
            task
        )
    }

    /**
     * Every way this attempt can end (a closed video, a load error, or a refusal by the checks
     * below) leads to toSearch, so the search screen opens whether or not the video plays.
     */
    private fun loadRewardVideo() {

        val manager = AdManager.getInstance()
        val context = requireActivity()

        val listener = object : AdManager.RewardVideoListener {
            override fun onAdShow(id: String) {
            }

            override fun onAdReward(id: String) {
            }

            override fun onAdClose(id: String) {
                //观看奖励视频关闭跳转搜索界面
                toSearch()
            }

            override fun onAdClick(id: String) {

            }

            override fun onVideoComplete(id: String) {
            }

            override fun onVideoCached(id: String) {

            }

            override fun onAdLoad(id: String) {

            }

            override fun onError(id: String?, code: Int, message: String?) {
                //激励视频加载失败，跳转搜索界面
                toSearch()
            }

        }
        val slotKey = IdGenerator.next()

        var isError = false
        var errorCode: Int = -1
        var errorMsg = ""
        val currentTime = System.currentTimeMillis()

        // The throttle state lives on the shared manager instance. With lastLoadTime at t, a call
        // at t+3000 is refused with -10003. A call at t+20000 while loading is still true is
        // refused with -10004. A call at t+70000 proceeds even if loading is still true, and it
        // resets lastLoadTime.
        if (currentTime - manager.lastLoadTime < 5000) {
            //两次加载需要间隔5秒
            isError = true
            errorCode = -10003
            errorMsg = "操作太频繁"
        } else if (manager.loading && currentTime - manager.lastLoadTime < 60000) { //如果60秒内正在请求，则返回
            isError = true
            errorCode = -10004
            errorMsg = "已在加载"
        } else {
            // Recorded before the request is handed off, so a second tap while loading hits the
            // checks above.
            manager.lastLoadTime = currentTime
            manager.loading = true

            //初始化后加载
            val task =
                RewardVideoLoadTask(
                    manager,
                    context,
                    slotKey,
                    "rv1",
                    false,
                    listener
                )
            manager.runAfterInit(
                context,
                slotKey,
                listener,
                task
            )
        }
        // Refusals are reported through the same listener as real load errors, so they also reach
        // toSearch.
        if (isError) {
            listener.onError(
                slotKey,
                errorCode,
                errorMsg
            )
        }

    }

    /**
     * Public because HomeButtonClickListener calls it. The dialog cannot be dismissed by back or
     * by a tap outside it, so the user must choose: agreeing loads the video and declining does
     * nothing.
     */
    fun tipRewardVideo() {
        val context = requireActivity()
        val builder = CancelSureDialog.Builder(context)
        builder.setTitle(R.string.title_reward_video)
            .setContent(R.string.content_reward_video)
            .setCancelText(R.string.not_agree)
            .setSureText(R.string.agree)
            .setCancelable(false)
            .setCancelableOnTouchOutside(false)
            .setCancelCallback(EmptyDialogCallback)
            .setSureCallback {
                loadRewardVideo()
            }.show()
    }

    /**
     * A no-op callback, used for the decline button.
     */
    object EmptyDialogCallback : (CancelSureDialog) -> Unit {
        override fun invoke(dialog: CancelSureDialog) {
        }
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_search)
            .setOnClickListener(HomeButtonClickListener(0, this))
        requireView().findViewById<FloatingActionButton>(R.id.btn_add)
            .setOnClickListener(HomeButtonClickListener(1, this))
    }

    /**
     * Index 0 is the search icon and index 1 is the add button; any other index does nothing.
     */
    class HomeButtonClickListener(private val index: Int, private val fragment: HomeFragment) :
        View.OnClickListener {

        override fun onClick(view: View?) {
            when (index) {
                0 -> {
                    fragment.tipRewardVideo()
                }
                1 -> {
                    // Passes no note and position -1, unlike a row click, which passes the tapped
                    // note and its index.
                    WriteNoteActivity.start(fragment.context, null, -1)
                }
            }
        }

    }

    /**
     * Built on the first refresh or load-more from the refresh layout and mNoteAdapter, so the
     * view must exist and initView must have run by then.
     */
    private val mHomeNoteModel: NoteRangeLoader by lazy {
        NoteRangeLoader(
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            mNoteAdapter
        )
    }

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        // Code 1 reloads the list, code 2 replaces one note's data in place, and code 3 removes a
        // note by id.
        when (event.code) {
            1 -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }
            2 -> {
                val eventBean = event.data as NoteEventBean
                // The position indexes the list the change came from (home, collect or search),
                // so the row is found by the note's id; a note not loaded here is left alone.
                val position = mNoteAdapter.data.indexOfFirst { !it.isHeader && (it.obj as NoteBean).id == eventBean.noteBean.id }
                if (position < 0) return
                val itemBean = mNoteAdapter.data[position]
                // Swaps in the event's note object and rebinds only that row.
                itemBean.obj = eventBean.noteBean
                mNoteAdapter.notifyItemChanged(position)
            }
            3 -> {
                val id = event.data as Long
                // The event data is a Long id, and removal is delegated to the helper on
                // NoteLongClickListener, keyed by that id.
                NoteLongClickListener.removeItemById(mNoteAdapter, id)
            }
        }
    }

    private fun toSearch() {
        startActivity(Intent(context, SearchActivity::class.java))
    }

    /**
     * Releases the banner, if one loaded, together with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mDisposable?.dispose()
        bannerAd?.destroy()
    }

    /**
     * Holds no state, so one shared instance serves the adapter; it acts only on taps on the
     * collect icon.
     */
    class CollectClickListener : OnItemChildClickListener {
        companion object {
            val COLLECT_CLICK_LISTENER = CollectClickListener()
        }

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
            val itemBean = adapter.data[position] as NoteItemBean
            val bean = itemBean.obj as NoteBean
            if (v.id == R.id.iv_collect) {
                // The toggle and database write run on the io scheduler, off the main thread.
                Completable.fromAction(CollectRunnable(bean, adapter, position))
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
        }

        class CollectRunnable(
            private val bean: NoteBean,
            private val adapter: BaseQuickAdapter<*, *>,
            private val position: Int
        ) :
            Action {
            override fun run() {
                // Flips the flag on the note object held by the row itself, so the rebind below
                // shows the new state, then saves it.
                bean.isCollected = !bean.isCollected
                App.noteDao().update(bean)
                // The adapter is notified back on the main thread through the app's main handler,
                // using the position captured at tap time.
                App.mainHandler.post {
                    adapter.notifyItemChanged(position)
                }
            }

        }

    }
}
