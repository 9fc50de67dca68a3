/*
 * Serves a caller-supplied list of fragments to a ViewPager2, one page per list element in list
 * order.
 */
package com.alveria.downloader.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FragmentVp2Adapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    public FragmentVp2Adapter(@NonNull @NotNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Does not notify the adapter, so set the list before attaching the adapter to the pager or
     * refresh it afterwards.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @NonNull
    @NotNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // Reports zero pages until a list is set, which keeps createFragment from being reached
        // with a null list.
        return fragments == null ? 0 : fragments.size();
    }
}
