package com.lordara.diary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Test support: runs the app as Android starts it and reads what its screens show. */
public final class Screens {

    private Screens() {
    }

    /** Lets the main looper run for ms of app time while background threads (HTTP, Room) do their work. */
    public static void pump(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the stand-in server and the launcher activity of the manifest. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Answers a pending permission request as a person granting it would. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The activity that activity started last, built and shown. */
    public static ActivityController<? extends Activity> next(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The dialog fragment showing on top of the activity, or null. */
    public static DialogFragment dialog(FragmentActivity activity) {
        DialogFragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                top = (DialogFragment) f;
            }
        }
        return top;
    }

    /** Texts a person sees: the shown text views of the top dialog, or else of the activity (current pager page only). */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        FragmentActivity fa = (FragmentActivity) activity;
        Dialog dialog = ShadowDialog.getLatestDialog();
        collect(fa, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(FragmentActivity activity, View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewPager) {
            // a pager shows one page: the fragment of its current item
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + view.getId() + ":" + ((ViewPager) view).getCurrentItem());
            collect(activity, page == null ? null : page.getView(), out);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(activity, group.getChildAt(i), out);
            }
        }
    }
}
