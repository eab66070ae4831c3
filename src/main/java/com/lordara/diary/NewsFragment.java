/*
 * Tab page that inflates a layout with a container and places a fresh NewsPortalFragment in it
 * each time its view is created.
 */
package com.lordara.diary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.happy.notebook.R;
import com.lordara.diary.base.BaseFragment;
import com.lordara.newssdk.NewsPortalFragment;

import kotlin.jvm.internal.Intrinsics;

public final class NewsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (inflater == null) {
            Intrinsics.throwJavaNpe("inflater");
            throw null;
        }

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);

            // Replacing, rather than adding, keeps a single portal in the container when the view
            // is recreated. commitNow runs the transaction before returning, and the state-loss
            // variant does not throw after state has been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.container, NewsPortalFragment.newInstance()).commitNowAllowingStateLoss();
        } else {
            Intrinsics.throwJavaNpe("view");
            throw null;
        }
    }
}
