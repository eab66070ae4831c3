/*
 * Searches notes by text and by a single day, showing the results in pages through NoteAdapter. A
 * refresh or load-more from refresh_layout calls loadData. It builds a millisecond time range from
 * the selected year, month and day, picks the text or non-text DAO query for the current page, and
 * hands it to CustomNoteLoader. Confirming a date, pressing search on the keyboard and the reset
 * button all end in autoRefresh, so every search takes that same path. Collect toggles run on an
 * io thread and report back through the main handler, while event code 3 removes a note from the
 * list.
 */
package com.lordara.diary

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.happy.notebook.R
import com.lordara.diary.base.BaseActivity
import com.lordara.diary.bean.BindEventBus
import com.lordara.diary.bean.Event
import com.lordara.diary.bean.NoteBean
import com.lordara.diary.bean.NoteEventBean
import com.lordara.diary.bean.NoteItemBean
import com.lordara.diary.utils.CancelSureDialog
import com.lordara.diary.widget.CustomLinearItemDecoration
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import com.common.app.utils.AppUtils
import com.scwang.smart.refresh.layout.util.SmartUtil
import app.diary.util.NoteLongClickListener
import app.notes.paging.CustomNoteLoader
import java.util.Calendar

@BindEventBus
class SearchActivity : BaseActivity() {
    /**
     * Created in initView, and it must exist before mSearchNoteModel is first read, since the lazy
     * loader captures it.
     */
    lateinit var mNoteAdapter: NoteAdapter
    /**
     * Text put into tv_date after a confirmed pick. loadData decides "any time" from tv_date's
     * text, not from this field.
     */
    private lateinit var mSelectedDate: String
    private var mSelectedYear: Int = 0
    /**
     * Zero-based like Calendar.MONTH, so January is 0.
     */
    private var mSelectedMonth: Int = 0
    private var mSelectedDay: Int = 0
    var mDisposable: Disposable? = null
    /**
     * Lazy, so the loader is built on the first loadData, after initView has created the adapter.
     */
    private val mSearchNoteModel: CustomNoteLoader by lazy {
        CustomNoteLoader(findViewById(R.id.refresh_layout), mNoteAdapter)
    }

    private fun initView() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.addItemDecoration(CustomLinearItemDecoration(LinearLayout.VERTICAL, SmartUtil.dp2px(10f), 0, 0, 0, false))
        mNoteAdapter = NoteAdapter(null)
        recycler_view.adapter = mNoteAdapter
        mNoteAdapter.setEmptyView(R.layout.layout_no_data)
        mNoteAdapter.setOnItemClickListener { adapter, _, position ->
            val itemBean = adapter.data[position] as NoteItemBean
            if (!itemBean.isHeader) {
                WriteNoteActivity.start(this, itemBean.obj as NoteBean, position)
            }
        }
        mNoteAdapter.setOnItemChildClickListener(CollectClickListener)
        mNoteAdapter.setOnItemLongClickListener(NoteLongClickListener(this))
        refresh_layout.setOnRefreshListener { loadData(true) }
        refresh_layout.setOnLoadMoreListener { loadData(false) }
    }

    private fun loadData(init: Boolean) {
        mDisposable?.dispose()
        // The date filter is off while tv_date still shows the placeholder string, meaning no day
        // was confirmed or the reset button cleared it.
        val isAnytime = tv_date.text == getString(R.string.select_date)
        val searchContent = et_search.text.toString().trim()
        val calendar = Calendar.getInstance()
        // Without a selected date, the range spans a hundred years on either side
        calendar.set(Calendar.YEAR, if (isAnytime) mSelectedYear - 100 else mSelectedYear)
        calendar.set(Calendar.MONTH, mSelectedMonth)
        calendar.set(Calendar.DAY_OF_MONTH, mSelectedDay)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        // For a selected day 15, startTime is 00:00:00.000 local time on the 15th (or the same day
        // a hundred years earlier in any-time mode).
        val startTime = calendar.time.time
        // In any-time mode the end year moves to the selected year plus 100, so the range is about
        // two centuries wide.
        if (isAnytime) calendar.set(Calendar.YEAR, mSelectedYear + 100)
        // The end is midnight of the next day, so the range [startTime, endTime) covers one whole day.
        // Calendar is lenient, so day 31 + 1 rolls over, e.g. Jan 31 becomes Feb 1.
        calendar.set(Calendar.DAY_OF_MONTH, mSelectedDay + 1)
        val endTime = calendar.time.time
        val model = mSearchNoteModel
        // A refresh restarts from page 0, while load-more keeps the loader's current page.
        if (init) model.page = 0
        val limit = model.pageSize
        // For example, page 2 with a pageSize of 20 gives offset 40, skipping the first 40 rows.
        val offset = model.page * limit
        // Whitespace-only text counts as empty after trim and uses the query without a text
        // filter.
        model.realSingle = if (searchContent.isEmpty()) {
            App.noteDao().query(startTime, endTime, limit, offset)
        } else {
            App.noteDao().query(searchContent, startTime, endTime, limit, offset)
        }
        // The query is assigned first, and then the loader is told whether this is a fresh load or
        // the next page.
        if (init) model.refresh() else model.loadMore()
    }

    fun selectDate() {
        // The date turned to in the picker is kept here and taken only on confirm, so a cancelled
        // pick leaves the search as it was.
        var pickedYear = mSelectedYear
        var pickedMonth = mSelectedMonth
        var pickedDay = mSelectedDay
        CancelSureDialog.Builder(this).apply {
            titleRes = R.string.title_select_time
            layoutRes = R.layout.dialog_content_date_picker
            // This callback gets the dialog and prepares its picker content and margins.
            dismissCallback = {
                val datePicker = it.contentLayout.findViewById<DatePicker>(R.id.date_picker)
                datePicker.init(mSelectedYear, mSelectedMonth, mSelectedDay) { _, year, monthOfYear, dayOfMonth ->
                    pickedYear = year
                    pickedMonth = monthOfYear
                    pickedDay = dayOfMonth
                }
                (it.bottomDivider.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = 0
                    it.bottomDivider.layoutParams = this
                }
                (it.contentLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = 0
                    it.contentLayout.layoutParams = this
                }
            }
            sureCallback = {
                mSelectedYear = pickedYear
                mSelectedMonth = pickedMonth
                mSelectedDay = pickedDay
                mSelectedDate = "${AppUtils.twoDigits(pickedYear)}-${AppUtils.twoDigits(pickedMonth + 1)}-${AppUtils.twoDigits(pickedDay)}"
                tv_date.text = mSelectedDate
                refresh_layout.autoRefresh()
            }
        }.show()
    }

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        when (event.code) {
            // Event code 3 carries a note id as a Long, and the row with that id is removed. Other
            // codes are handled only by super.
            3 -> NoteLongClickListener.removeItemById(mNoteAdapter, event.data as Long)
        }
    }

    private fun initData() {
        // Seeds the selection with the current day, so the picker opens on today and loadData has
        // a day to centre its range on.
        mSelectedDate = AppUtils.formatDate(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        mSelectedYear = calendar.get(Calendar.YEAR)
        mSelectedMonth = calendar.get(Calendar.MONTH)
        mSelectedDay = calendar.get(Calendar.DAY_OF_MONTH)
    }

    private fun initListener() {
        layout_time.setOnClickListener(SearchClickListener(0, this))
        iv_back.setOnClickListener(SearchClickListener(1, this))
        // Only the keyboard's search action starts a search. Returning true marks it handled, and
        // other actions return false.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtils.hideKeyboard(et_search)
                refresh_layout.autoRefresh()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        tv_reset_time.setOnClickListener(SearchClickListener(2, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // initView must run first, because the adapter and refresh listeners are created there.
        // Nothing loads until a refresh fires.
        initView()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending work held in mDisposable when the screen goes away.
        mDisposable?.dispose()
    }

    object CollectClickListener : OnItemChildClickListener {

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The cast happens before the view id is checked, and iv_collect is the only child
            // view NoteAdapter registers.
            val noteBean = (adapter.data[position] as NoteItemBean).obj as NoteBean
            when (view.id) {
                R.id.iv_collect -> {
                    // Runs the toggle on the io scheduler, and subscribe() is called with no
                    // handlers.
                    Completable.fromAction(CollectAction(noteBean, adapter, position))
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                }
            }
        }

        private class CollectAction(val noteBean: NoteBean,
                                    val adapter: BaseQuickAdapter<*, *>,
                                    val position: Int) : Action {
            override fun run() {
                // The flip and the DAO update run on the background thread. The list update is
                // posted to the main thread, where view changes must happen.
                noteBean.isCollected = !noteBean.isCollected
                App.noteDao().update(noteBean)
                App.mainHandler.post {
                    adapter.notifyItemChanged(position)
                    // Event code 2 carries the row position and the updated bean.
                    EventBus.getDefault().post(Event(2, NoteEventBean(position, noteBean)))
                }
            }
        }
    }

    /**
     * kind selects the action: 0 opens the date picker, 1 goes back and 2 resets the search.
     */
    private class SearchClickListener(private val kind: Int, private val activity: SearchActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            when (kind) {
                0 -> activity.selectDate()
                1 -> activity.onBackPressed()
                // The reset runs only when a date or search text is set, which skips a needless
                // reload. Putting the placeholder back in tv_date switches loadData to any-time
                // mode.
                2 -> if (activity.tv_date.text != activity.getString(R.string.select_date) || activity.et_search.text.toString().trim().isNotEmpty()) {
                    activity.et_search.setText("")
                    activity.tv_date.setText(R.string.select_date)
                    activity.refresh_layout.autoRefresh()
                }
            }
        }
    }
}
