/*
 * Screen for writing a new note or editing an existing one. A caller launches it through start
 * with an optional NoteBean and a list position. onCreate reads those extras, fills the title,
 * content, date and star icon, wires the three toolbar images to ToolbarClickListener and requests
 * an interstitial ad. The star toggle only flips isCollected in memory. saveNote checks the
 * fields, writes the note to the database off the main thread, then reports the result through
 * EventBus and closes the screen.
 */
package com.lordara.diary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.common.app.utils.AppUtils
import com.scwang.smart.refresh.layout.util.SmartUtil

import com.happy.notebook.R
import com.lordara.diary.base.BaseActivity
import com.lordara.diary.bean.Event
import com.lordara.diary.bean.NoteBean
import com.lordara.diary.bean.NoteEventBean

import ad.adapter.AdManager

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class WriteNoteActivity : BaseActivity() {

    companion object {
        /**
         * A null bean makes onCreate fall back to an empty NoteBean; saveNote picks its event from
         * the sign of position, so a negative value marks a note that is not in the caller's list.
         */
        fun start(context: Context?, bean: NoteBean?, position: Int){
            context?.let {
                val intent = Intent(it, WriteNoteActivity::class.java)
                intent.putExtra("bean", bean)
                intent.putExtra("position", position)
                it.startActivity(intent)
            }
        }
    }

    /**
     * One listener class serves the back, star and save icons; index selects the action, and
     * target must be a WriteNoteActivity or the cast fails.
     */
    class ToolbarClickListener(private val index: Int, private val target: Any) : View.OnClickListener{
        override fun onClick(v: View?) {
            when(index){
                0 -> {
                    (target as WriteNoteActivity).finish()
                }
                1 -> {
                    (target as WriteNoteActivity).apply {
                        // The toggle lives only in mNoteBean and reaches the database only when
                        // saveNote runs.
                        mNoteBean.isCollected = !mNoteBean.isCollected
                        findViewById<ImageView>(R.id.iv_collect).setImageResource(if(mNoteBean.isCollected)
                            R.mipmap.ic_collected else R.mipmap.ic_uncollected)
                    }
                }
                2 -> {
                    (target as WriteNoteActivity).saveNote()
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }

    }

    /**
     * Assigned in onCreate before initView, and every other method reads it, so nothing may touch
     * it earlier.
     */
    lateinit var mNoteBean: NoteBean
    /**
     * Stays -1 when the launching intent carries no position.
     */
    var mPosition = 0

    fun saveNote(){
        val title = findViewById<EditText>(R.id.et_title).text.toString().trim()
        val hint = getString(R.string.title)
        // A title equal to the placeholder that initView inserts counts as missing.
        if(TextUtils.isEmpty(title) || title == hint){
            AppUtils.showToast(getString(R.string.input_title))
            return
        }
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(getString(R.string.input_content))
            return
        }

        // The database write runs on the IO scheduler, and the UI work is posted back to the main
        // thread through App.mainHandler once the write returns.
        Completable.fromAction {
            mNoteBean.title = title
            mNoteBean.content = content
            // A null id marks a note that was never stored: it gets its creation time and is
            // inserted so Room assigns the id; otherwise the row is updated and its original time
            // kept.
            if(mNoteBean.id == null) {
                mNoteBean.time = System.currentTimeMillis()
                App.noteDao().insert(mNoteBean)
            }else{
                App.noteDao().update(mNoteBean)
            }
            App.mainHandler.post {
                // A note opened from position 3 posts Event 2 with a NoteEventBean for position 3,
                // while the default -1 posts Event 1 with no payload.
                if(mPosition>=0){
                    EventBus.getDefault().post(Event(2, NoteEventBean(mPosition, mNoteBean)))
                }else {
                    EventBus.getDefault().post(Event(1, null))
                }
                AppUtils.hideKeyboard(findViewById(R.id.et_content))
                finish()
            }
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    private fun initListener(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(ToolbarClickListener(0, this))
        findViewById<ImageView>(R.id.iv_collect).setOnClickListener(ToolbarClickListener(1, this))
        findViewById<ImageView>(R.id.iv_save).setOnClickListener(ToolbarClickListener(2, this))
    }

    private fun initView(){
        findViewById<TextView>(R.id.tv_title).setText(R.string.title_write_note)

        if(!TextUtils.isEmpty(mNoteBean.title)){
            findViewById<EditText>(R.id.et_title).setText(mNoteBean.title)
        }else {
            findViewById<EditText>(R.id.et_title).setText(R.string.title)
        }
        AppUtils.showKeyboard(findViewById(R.id.et_title))
        findViewById<EditText>(R.id.et_title).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Drop the placeholder title once the user types after it
                val title = findViewById<EditText>(R.id.et_title).text.toString()
                val hint = getString(R.string.title)
                // With placeholder H, typing "a" after it gives H plus "a", so the field becomes
                // "a"; text typed before the placeholder fails startsWith and is left alone.
                if(title != hint && title.startsWith(hint)){
                    // Detaching first keeps the following setText from re-entering this watcher;
                    // it is never attached again, so the cleanup happens at most once per screen.
                    findViewById<EditText>(R.id.et_title).removeTextChangedListener(this)
                    findViewById<EditText>(R.id.et_title).setText(title.substring(hint.length))
                    AppUtils.showKeyboard(findViewById(R.id.et_title))
                }
            }

        })

        findViewById<EditText>(R.id.et_content).setText(mNoteBean.content)
        AppUtils.showKeyboard(findViewById(R.id.et_content))

        // A zero time means the note was never saved, so the current time is shown; saveNote
        // stores a time only on insert.
        val time = mNoteBean.time
        findViewById<TextView>(R.id.tv_date).setText(
            AppUtils.formatDate(if(time == 0L) System.currentTimeMillis() else mNoteBean.time))

        findViewById<ImageView>(R.id.iv_collect).setImageResource(if(mNoteBean.isCollected)
            R.mipmap.ic_collected else R.mipmap.ic_uncollected)
    }

    private fun loadInterstitialAd() {
        // The ad width is the screen width converted from pixels to dp, minus 80.
        val screenWidthDp = SmartUtil.px2dp(App.instance.resources.displayMetrics.widthPixels)
        val interstitialWidth = (screenWidthDp - 80);

        AdManager.getInstance().loadInterstitial(this,
            "i1", interstitialWidth, null);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_note)

        // A missing extra gives a fresh NoteBean with a null id, which saveNote later inserts
        // rather than updates.
        mNoteBean = intent.getParcelableExtra<NoteBean>("bean") ?: NoteBean()
        mPosition = intent.getIntExtra("position", -1)

        // These calls need setContentView and mNoteBean in place first.
        initView()
        initListener()
        loadInterstitialAd();
    }
}
