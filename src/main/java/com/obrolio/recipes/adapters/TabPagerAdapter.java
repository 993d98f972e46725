/*
 * Supplies the pages of a tabbed pager, building a fresh fragment each time a page position is
 * requested.
 */
package com.obrolio.recipes.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obrolio.recipes.activitys.BalanceHistoryFragment;
import com.obrolio.recipes.fragments.PaytmRequestFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Number of pages reported to the pager, taken as given from the constructor.
     */
    int tabCount;

    public TabPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Position 0 gets the request fragment and position 1 the balance history fragment; a
        // state pager adapter may call this again for a page whose fragment was removed off
        // screen.
        switch (position) {
            case 0:
                fragment = new PaytmRequestFragment();
                break;
            case 1:
                fragment = new BalanceHistoryFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
