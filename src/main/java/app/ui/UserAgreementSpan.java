package app.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.diary.util.PrivacyPolicyHelper;

import com.lordara.diary.App;
import com.lordara.diary.WebActivity;

/**
 * The user agreement link of the consent dialog: opens policy one, drawn in the given colour
 * without an underline.
 */
public final class UserAgreementSpan extends ClickableSpan {

    private final int colorRes;
    private final PrivacyPolicyHelper helper;

    public UserAgreementSpan(@ColorRes int colorRes, PrivacyPolicyHelper helper) {
        this.colorRes = colorRes;
        this.helper = helper;
    }

    @Override
    public void onClick(@NonNull View widget) {
        WebActivity.Companion.open(helper.getActivity(), "https://docs.example/policy-one/");
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ContextCompat.getColor(App.instance, colorRes));
        ds.setUnderlineText(false);
    }
}
