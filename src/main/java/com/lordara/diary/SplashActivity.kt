/*
 * Runs the app's launch screen: it checks whether the privacy policy has already been accepted,
 * shows a consent dialog when it has not, asks for runtime permissions, then loads a splash ad and
 * moves to MainActivity. Consent, permission results and ad callbacks all lead to loadSplashAd and
 * then toMain. The isAgreePolicy and mPaused flags are shared by these callbacks and the
 * pause/resume lifecycle, and they decide whether a return to this screen skips straight to the
 * main screen.
 */
package com.lordara.diary

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import ad.adapter.AdManager
import ad.adapter.SplashLoadTask
import app.ui.UserAgreementSpan
import app.ui.PrivacyPolicySpan
import app.diary.util.PrivacyPolicyHelper

import com.happy.notebook.R
import com.lordara.diary.base.BaseActivity
import com.lordara.diary.utils.CancelSureDialog

import sdk.config.DebugChecker
import sdk.util.IdGenerator

class SplashActivity : BaseActivity() {

    /**
     * Becomes true once consent is known, either read from preferences or given in a dialog. Until
     * then onResume never leaves for the main screen, so the consent dialog stays up.
     */
    private var isAgreePolicy = false
    /**
     * Set by onPause and cleared by onResume and onRequestPermissionsResult. While it is true,
     * onAdDismiss does not navigate, and the next onResume does instead.
     */
    private var mPaused: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val privacyPolicyHelper = PrivacyPolicyHelper(this)
        // 读取是否已同意隐私政策
        val agreedPreference = privacyPolicyHelper.agreedPreference
        val preferences = agreedPreference.getPrefs()
        // The type of the stored default decides which preferences getter is used, so the key is
        // read with the same type it was written with.
        val isAgree = when (val defaultValue = agreedPreference.defaultValue) {
            is Long -> preferences.getLong(agreedPreference.key, defaultValue)
            is Int -> preferences.getInt(agreedPreference.key, defaultValue)
            is Boolean -> preferences.getBoolean(agreedPreference.key, defaultValue)
            is Float -> preferences.getFloat(agreedPreference.key, defaultValue)
            is String -> preferences.getString(agreedPreference.key, defaultValue)
            else -> defaultValue
        }
        // The cast expects the value read above to be a Boolean; any other type throws
        // ClassCastException here. If consent is already stored, no dialog is shown, and the ad
        // waits for the permission result when a prompt was needed.
        if (isAgree as Boolean) {
            isAgreePolicy = true
            if (checkAndRequestPermission()) {
                loadSplashAd()
            }
            return
        }
        // Declared var because the cancel callback reuses it for the second dialog's text.
        var content = App.instance.getString(R.string.content_user_privacy_policy_tip)
        // The span offsets below are fixed character positions in the string resource. If the text
        // changes, they must move with it, and text shorter than an end offset makes setSpan
        // throw.
        val contentSB = SpannableString(content)
        //设置高亮
        contentSB.setSpan(
            UserAgreementSpan(R.color.primary, privacyPolicyHelper),
            53,
            58,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentSB.setSpan(
            PrivacyPolicySpan(R.color.primary, privacyPolicyHelper),
            59,
            64,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val builder = CancelSureDialog.Builder(privacyPolicyHelper.activity)
        builder.titleRes = R.string.title_user_privacy_policy
        builder.content = contentSB
        builder.cancelText = R.string.not_agree
        builder.sureText = R.string.agree
        builder.cancelable = false
        builder.cancelableOnTouchOutside = false
        builder.gravity = Gravity.START
        // Called with the dialog so the helper can style its content.
        builder.dismissCallback = { dialog ->
            privacyPolicyHelper.styleContent(dialog)
        }
        // Declining once does not exit. It opens a second consent dialog with the same layout and
        // its own clickable spans. Only declining that one finishes the activity and kills the
        // process, and accepting it follows the same steps as the first dialog's agree button.
        builder.cancelCallback = {
            content = App.instance.getString(R.string.content_user_privacy_policy_tip_again)
            val againContentSB = SpannableString(content)
            againContentSB.setSpan(object :
                ClickableSpan() {//可点击字体
                override fun onClick(widget: View) {
                    WebActivity.Companion.open(
                        privacyPolicyHelper.activity,
                        "https://docs.example/policy-one/"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(App.instance, R.color.primary)
                    ds.isUnderlineText = false//设置不显示下划线
                }
            }, 53, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            againContentSB.setSpan(object :
                ClickableSpan() {//可点击字体
                override fun onClick(widget: View) {
                    WebActivity.Companion.open(
                        privacyPolicyHelper.activity,
                        "https://docs.example/policy-two/"
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(App.instance, R.color.primary)
                    ds.isUnderlineText = false//设置不显示下划线
                }
            }, 60, 65, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val againBuilder = CancelSureDialog.Builder(privacyPolicyHelper.activity)
            againBuilder.titleRes = R.string.title_user_privacy_policy
            againBuilder.content = againContentSB
            againBuilder.cancelText = R.string.not_agree_and_exit
            againBuilder.sureText = R.string.agree_and_continue
            againBuilder.cancelable = false
            againBuilder.cancelableOnTouchOutside = false
            againBuilder.gravity = Gravity.START
            againBuilder.dismissCallback = { dialog ->
                privacyPolicyHelper.styleContent(dialog)
            }
            againBuilder.cancelCallback = {
                //结束进程
                privacyPolicyHelper.activity.finish()
                Process.killProcess(Process.myPid())
            }
            againBuilder.sureCallback = {
                //保存是否同意标志
                privacyPolicyHelper.setAgreed(true)
                isAgreePolicy = true
                // 权限请求
                if (checkAndRequestPermission()) {
                    loadSplashAd()
                }
            }
            againBuilder.show()
        }
        // Consent is saved before permissions are requested, so the next launch takes the
        // early-return path above even if the user leaves during the permission prompt.
        builder.sureCallback = {
            //保存是否同意标志
            privacyPolicyHelper.setAgreed(true)
            isAgreePolicy = true
            // 权限请求
            if (checkAndRequestPermission()) {
                loadSplashAd()
            }
        }
        builder.show()
    }

    /**
     * The ad loads whatever the user chose, so refusing a permission does not block startup.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // The permission prompt pauses the activity. Clearing the flag here means that pause
            // is not taken as a reason to jump to the main screen, and onAdDismiss still
            // navigates.
            mPaused = false
            loadSplashAd()
        }
    }

    /**
     * 加载开屏广告，广告结束或出错后进入主页
     */
    fun loadSplashAd() {
        val adManager = AdManager.getInstance()
        val container = findViewById<FrameLayout>(R.id.container)

        // onAdDismiss navigates only when the activity is not paused. When the user left, for
        // example through an ad click, onResume does the navigation. onError always navigates.
        val splashCallback = object : AdManager.SplashCallback {
            override fun onAdDismiss(id: String) {
                if (!mPaused) {
                    toMain()
                }
            }

            override fun onAdClick(id: String) {

            }

            override fun onAdShow(id: String) {

            }

            override fun onError(id: String?, code: Int, message: String?) {
                toMain()
            }

        }
        // The start time and SPLASH_LOAD_TIMEOUT are both handed to SplashLoadTask.
        val startTime = System.currentTimeMillis()
        val splashId = IdGenerator.next()
        // This only reports the missing container in debug builds, and loading is still handed off
        // below.
        if (container == null && DebugChecker.isDebug(this)) {
            splashCallback.onError(splashId, -10002, "container 不能为 null")
        }
        adManager.runAfterInit(this, splashId, splashCallback,
            SplashLoadTask(adManager, SPLASH_LOAD_TIMEOUT, startTime,
                splashCallback,
                this, splashId, "s1", container)
        )

    }

    /**
     * Returns true when no prompt is needed: below API 23, or when all three permissions are
     * already granted. Otherwise it requests only the missing ones and returns false, and the
     * caller leaves loading to onRequestPermissionsResult. For example, if only location is
     * denied, the request is [ACCESS_FINE_LOCATION] with code 1.
     */
    fun checkAndRequestPermission(): Boolean {
        var lackedPermission = mutableListOf<String>()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).forEach {
            if (checkSelfPermission(it) == PackageManager.PERMISSION_DENIED) {
                lackedPermission.add(it)
            }
        }

        val lacked = lackedPermission.toTypedArray()
        if (lacked.isEmpty()) {
            return true
        }
        requestPermissions(lacked, PERMISSIONS_REQUEST_CODE)
        return false
    }

    /**
     * Finishing removes the splash from the back stack, so Back from the main screen does not
     * return here.
     */
    private fun toMain() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    /**
     * Returns true for Back and Home, consuming them, and passes every other key to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) return true
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        mPaused = true
    }

    override fun onResume() {
        super.onResume()
        // Coming back after any pause, such as from an ad page, goes straight to the main screen,
        // once the policy is agreed; before that the consent dialog stays, e.g. after a policy page.
        if (mPaused && isAgreePolicy) {
            toMain()
        }
        // Cleared on every resume, so only a pause that comes after this one is counted.
        mPaused = false
    }

    companion object {
        /**
         * 开屏加载超时的最长时间
         */
        const val SPLASH_LOAD_TIMEOUT = 5000

        /**
         * Only results carrying this code trigger loadSplashAd in onRequestPermissionsResult.
         */
        const val PERMISSIONS_REQUEST_CODE = 1
    }

}
