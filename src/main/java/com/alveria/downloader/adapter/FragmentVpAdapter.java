/*
 * Serves a caller-supplied list of fragments to a classic ViewPager through the given
 * FragmentManager, one page per element.
 */
package com.alveria.downloader.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FragmentVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentVpAdapter(@NonNull @NotNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Does not call notifyDataSetChanged, so set the list before the pager first asks for pages.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @NonNull
    @NotNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Reports zero pages while no list is set, so getItem is not reached with a null list.
        return fragments == null ? 0 : fragments.size();
    }
}
