/*
 * Serves a ViewPager a caller-supplied list of fragments, one page per element in list order. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to the resumed state.
 */
package com.lordara.diary;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MainAdapter extends FragmentPagerAdapter {

    public final List<Fragment> list;

    public MainAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (fm == null) {
            Intrinsics.throwJavaNpe("fm");
            throw null;
        }
        if (list == null) {
            Intrinsics.throwJavaNpe("list");
            throw null;
        }
        // Keeps the caller's list by reference without copying it, so the page count always
        // follows that list.
        this.list = (List<Fragment>) list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException.
        return this.list.get(position);
    }
}
