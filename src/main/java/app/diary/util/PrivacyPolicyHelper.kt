/*
 * Holds the user's privacy-policy consent flag and styles the dialog text that shows the policy.
 */
package app.diary.util

import android.text.method.LinkMovementMethod
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat
import com.happy.notebook.R
import com.lordara.diary.App
import com.lordara.diary.utils.CancelSureDialog

class PrivacyPolicyHelper(
    val activity: FragmentActivity
) {

    val agreedPreference = PreferenceItem("agree_user_privacy_policy", false)
    /**
     * Reads and writes of isAgree go through agreedPreference's delegate, keyed
     * agree_user_privacy_policy with default false.
     */
    private var isAgree by agreedPreference


    fun setAgreed(isAgree: Boolean) {
        this.isAgree = isAgree
    }

    fun styleContent(dialog: CancelSureDialog) {
        dialog.contentTextView?.apply {
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the tap flash on links made clickable by
            // LinkMovementMethod.
            setHighlightColor(ContextCompat.getColor(App.instance, R.color.transparent))
            gravity = Gravity.START
        }
    }

}
