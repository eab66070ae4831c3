/*
 * Settings page that shows the app version and wires three rows. The agreement and policy rows
 * open WebActivity with a fixed address, and the version row shows the version in a toast.
 * onViewCreated fills the version text and then calls initListener, which looks up the rows
 * through getView().
 */
package com.lordara.diary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.happy.notebook.R;
import com.lordara.diary.base.BaseFragment;

import kotlin.jvm.internal.Intrinsics;

import com.common.app.utils.AppUtils;

public final class SettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.throwJavaNpe("inflater");
            throw null;
        }
        View inflate = inflater.inflate(R.layout.fragment_setting, container, false);
        // Throws if the inflater returned null, so callers never receive a null view.
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026etting, container, false)");

        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);

            {
                TextView textView;
                // getView() returns the view just created in onCreateView, which is the same view
                // passed in here.
                textView = (TextView) this.getView().findViewById(R.id.tv_version);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_version");
                textView.setText(AppUtils.getVersionName());
            }
            // Must run after super.onViewCreated, since getView() has to be available.
            this.initListener();
        } else {
            Intrinsics.throwJavaNpe("view");
            throw null;
        }
    }

    /**
     * Each lookup assumes the inflated layout contains the row id. A missing id would make the
     * setOnClickListener call fail.
     */
    private final void initListener() {
        {
            LinearLayout linearLayout;
            linearLayout = (LinearLayout) this.getView().findViewById(R.id.layout_agreement);
            // Index 0 selects the agreement page in SettingClickListener.
            linearLayout.setOnClickListener(new SettingClickListener(0, this));
        }
        {
            LinearLayout linearLayout;
            linearLayout = (LinearLayout) this.getView().findViewById(R.id.layout_policy);
            // Index 1 selects the policy page.
            linearLayout.setOnClickListener(new SettingClickListener(1, this));
        }
        {
            LinearLayout linearLayout;
            linearLayout = (LinearLayout) this.getView().findViewById(R.id.layout_version);
            // One shared listener instance serves the version row. It holds no state.
            linearLayout.setOnClickListener(VersionClickListener.INSTANCE);
        }
    }

    /**
     * One class serves both web rows, with index choosing the page. owner must be a
     * SettingFragment, because onClick casts it.
     */
    public static final class SettingClickListener implements View.OnClickListener {

        public final int index;
        public final Object owner;

        public SettingClickListener(int index, Object owner) {
            this.index = index;
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            switch (index) {
                case 0:
                    WebActivity.WebLauncher companion = WebActivity.Companion;
                    Context context = ((SettingFragment) owner).getContext();
                    // getContext() is null when the fragment is detached. A click in that state
                    // throws NullPointerException instead of opening the page.
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(context, "context!!");
                    // Opens WebActivity through its launcher, which passes the address as the
                    // "url" extra.
                    companion.open(context, "https://docs.example/agreement/");
                    return;
                case 1:
                    WebActivity.WebLauncher companion2 = WebActivity.Companion;
                    Context context2 = ((SettingFragment) owner).getContext();
                    if (context2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(context2, "context!!");
                    companion2.open(context2, "https://docs.example/policy/");
                    return;
                default:
                    // Any index other than 0 or 1 ends in a NullPointerException, since throw null
                    // throws one.
                    throw null;
            }
        }
    }

    public static final class VersionClickListener implements View.OnClickListener {

        public static final VersionClickListener INSTANCE;

        static {
            INSTANCE = new VersionClickListener();
        }

        @Override
        public final void onClick(View view) {
            // Shows the same version text as the tv_version label.
            AppUtils.showToast(AppUtils.getVersionName());
        }
    }
}
