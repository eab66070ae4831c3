package app.diary.util

import android.text.method.LinkMovementMethod
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import c.c.a.m.f_2
import com.happy.notebook.R
import com.lordara.diary.App
import com.lordara.diary.utils.CancelSureDialog

class PrivacyPolicyHelper(
    private val activity: FragmentActivity
) {

    /**
     * Reads and writes of isAgree go through this item, under the key "agree_user_privacy_policy",
     * with a default of false.
     */
    private val agreePreference = PreferenceItem("agree_user_privacy_policy", false)
    private var isAgree by agreePreference


    fun setAgreed(isAgree: Boolean) {
        this.isAgree = isAgree
    }

    fun styleContent(dialog: CancelSureDialog) {
        dialog.contentTextView?.apply {
            // Makes links in the content tappable. The transparent highlight color hides the tap
            // highlight.
            movementMethod = LinkMovementMethod.getInstance()
            setHighlightColor(f_2.b(App.instance, R.color.transparent))
            gravity = Gravity.START
        }
    }

}
