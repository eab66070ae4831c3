package com.common.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lordara.diary.App;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide helpers. They use App.instance, so they work only after App.onCreate.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static void showToast(String message) {
        Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Focuses the view, puts an EditText's cursor after its text, and opens the soft keyboard.
     */
    public static void showKeyboard(View view) {
        view.requestFocus();
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setSelection(editText.getText().length());
        }
        InputMethodManager imm = (InputMethodManager) App.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) App.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The one day format of the app ("yyyy-MM-dd"): day headers, the editor date and the search
     * date label.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    /**
     * versionName of the installed app, or "" when the package info cannot be read.
     */
    public static String getVersionName() {
        try {
            return App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Zero-padded to at least two digits, e.g. 7 gives "07".
     */
    public static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
